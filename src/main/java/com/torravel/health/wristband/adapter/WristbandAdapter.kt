/*
 * Builds the wristband settings list from mixed data. Each item's class picks a view type (String
 * to 0, WristAlarm to 1, anything else to 2), and that number picks the item view.
 */
package com.torravel.health.wristband.adapter

import com.torravel.health.base.adapter.BaseListAdapter
import com.torravel.health.other.widget.slide.SlideHelper
import com.torravel.health.wristband.model.WristAlarm
import com.torravel.health.wristband.view.settings.AlertPresenter

/**
 * 智能手环 adapter
 */
class WristbandAdapter(type: Int, presenter: AlertPresenter, itemListener: SlideHelper) :
        BaseListAdapter<Any, Any>(
                view = {
                    when (it) {
                        0 -> StringItemView()
                        // Only alarm rows receive the SlideHelper listener.
                        1 -> AlarmItemView(type, presenter, itemListener)
                        else -> OtherItemView(presenter, type)
                    }
                },
                viewType = { data, _ ->
                    when (data) {
                        is String -> 0
                        is WristAlarm -> 1
                        else -> 2
                    }
                }
        )
