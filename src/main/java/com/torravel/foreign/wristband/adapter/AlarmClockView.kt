/*
 * Builds and binds one alarm-clock row for a RecyclerView list through HolderConverter. createView
 * builds a white 55dp RelativeLayout with an icon, a bold time, a name/date line below it and a
 * themed switch on the end. It then wraps that layout in a SwipeItemView that reports slides to
 * the given listener. initData fills the views from an AlarmClockBean, so createView must run
 * first. Switch toggles and row clicks go to the presenter.
 */
package com.torravel.foreign.wristband.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.swipeitemview.SwipeItemView
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.model.AlarmClockBean
import com.torravel.health.wristband.view.presenter.AlarmClockPresenter
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class AlarmClockView(val themeColor: Int, presenter: AlarmClockPresenter, itemListener: SwipeOnItemListener) : HolderConverter<AlarmClockBean>() {

    val alarmClockPresenter: AlarmClockPresenter = presenter
    val swipeOnItemListener: SwipeOnItemListener = itemListener

    /**
     * These are assigned only inside createView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var switchBtn: SwitchButton
    lateinit var timeTv: TextView
    lateinit var showDateTv: TextView
    lateinit var swipeItemView: SwipeItemView

    override fun createView(context: Context): View {
        val rly = context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(55))
            backgroundColor = Color.WHITE

            imageView(R.drawable.intelligent_alarm_clock_reminder_image) {

            }.lparams(dip(20), dip(20)) {
                centerVertically()
                marginStart = dip(20)
            }

            timeTv = textView {
                // A generated id is needed so showDateTv can be placed below this view.
                id = viewId()
                textSize = 18f
                // initData replaces this text with data.showTime.
                text = "7:30"
                textColor = Color.BLACK
                paint.isFakeBoldText = true
            }.lparams {
                topMargin = dip(5)
                // 50dp clears the icon: 20dp start margin plus 20dp width leaves a 10dp gap before
                // the text.
                marginStart = dip(50)
            }

            showDateTv = textView {
                id = viewId()
            }.lparams {
                below(timeTv)
                topMargin = dip(3)
                bottomMargin = dip(5)
                marginStart = dip(50)
            }

            switchBtn = ankoView({ SwitchButton(it) }) {
                id = viewId()
                // The qualifier makes this read the converter's constructor value rather than
                // resolving against the SwitchButton receiver.
                setThemeColor(this@AlarmClockView.themeColor)
            }.lparams {
                alignParentEnd()
                centerVertically()
                marginEnd = dip(20)
            }
        }
        swipeItemView=SwipeItemView(context)
        // The returned view is the item root, so it gets RecyclerView.LayoutParams; its height
        // wraps the 55dp content.
        swipeItemView.layoutParams=RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        swipeItemView.contentView= rly
        swipeItemView.setOnSlideListener(swipeOnItemListener)
        swipeItemView.itemCanSlide=true
        return swipeItemView



    }

    override fun initData(data: AlarmClockBean, index: Int) {
        timeTv.text = data.showTime
        // For example, alarmName "Work" shows as "Work " followed by the bean's date text.
        showDateTv.text = data.alarmName + " " + data.getShowData(context)
        switchBtn.setChecked(data.status)
        // A new listener is set on each bind, so a toggle always reports the bean most recently
        // bound to this row.
        switchBtn.setChangeListener { checkState ->
            alarmClockPresenter.switchAlarmClock(data, checkState)
        }
        // The tag holds the bean's own index, not the adapter position, so the slide listener can
        // tell which alarm was swiped.
        swipeItemView.tag=data.index
    }

    override fun onClick(data: AlarmClockBean, index: Int) {
        alarmClockPresenter.editAlarmClock(data)
    }
}
