/*
 * Builds the alarm list adapter by mapping each item to a view type and each view type to a holder
 * converter. Strings become headers, AlarmClockBean entries become alarm rows, and any other item
 * becomes the add-alarm row.
 */
package com.torravel.health.wristband.adapter

import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
import com.torravel.health.wristband.model.AlarmClockBean
import com.torravel.health.wristband.view.presenter.NewAlarmClockPresenter

class NewAlarmAdapter(themeColor: Int, presenter: NewAlarmClockPresenter, itemListener: SwipeOnItemListener)
    : AmazingAdapter<Any, Any>(holderConverterFactory = { type ->
    when (type) {
        // These integers must match the ones returned by sectionViewTypeFactory below, and type 2
        // falls through to else.
        0 -> HeadView()
        // Alarm rows receive the swipe listener, while the add row gets only the presenter and the
        // theme colour.
        1 -> AlarmClockView(themeColor, presenter, itemListener)
        else -> AddAlarmView(presenter, themeColor)
    }
}, sectionViewTypeFactory = { data, _ ->
    // Header strings, alarm entries, and the trailing "add" item each get their own view type
    when (data) {
        is String -> 0
        is AlarmClockBean -> 1
        else -> 2
    }
})
