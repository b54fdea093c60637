/*
 * Shows the alarm list in one adapter. Each item is mapped to a view-type code, and that code
 * picks the row view: headers, alarm entries or the add-alarm row.
 */
package com.torravel.foreign.wristband.adapter

import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
import com.torravel.health.wristband.model.AlarmClockBean
import com.torravel.health.wristband.view.presenter.AlarmClockPresenter

/**
 * 闹钟的适配器
 */
class AlarmAdapter(themeColor: Int, presenter: AlarmClockPresenter, itemListener: SwipeOnItemListener) : AmazingAdapter<Any, Any>(
        holderConverterFactory = {
            when (it) {
                // These codes match sectionViewTypeFactory below: a String item gives 0
                // (HeadView), an AlarmClockBean gives 1 (AlarmClockView), and anything else gives
                // 2 (AddAlarmView).
                0 -> HeadView()
                1 -> AlarmClockView(themeColor, presenter, itemListener)
                else -> AddAlarmView(presenter, themeColor)
            }
        },
        sectionViewTypeFactory = { s, i ->
            when (s) {
                is String -> 0
                is AlarmClockBean -> 1
                else -> 2
            }
        })
