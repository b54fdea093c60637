/*
 * Builds one alarm-clock row: a 55dp white layout with an icon, the time, a line with the name and
 * date, and a switch in the theme color. The row is wrapped in a SwipeItemView that is allowed to
 * slide and reports to the given SwipeOnItemListener. initData copies an AlarmClockBean into those
 * views and sends switch changes to the presenter's switchAlarmClock. onClick sends the bean to
 * editAlarmClock. createView must run before initData, since the lateinit view fields are only
 * assigned there.
 */
package com.torravel.health.wristband.adapter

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
import com.torravel.health.wristband.view.presenter.NewAlarmClockPresenter

import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class AlarmClockView(val themeColor:Int,presenter:NewAlarmClockPresenter,itemListener: SwipeOnItemListener):HolderConverter<AlarmClockBean>(){
    val alarmClockPresenter = presenter
    val swipeOnItemListener = itemListener

    override fun createView(context: Context):View{
        val rly = with(context){
            relativeLayout {
                // The fixed 55dp height is set on the inner content only. The returned
                // SwipeItemView wraps its height, so the row follows this value.
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(55))
                backgroundColor = Color.WHITE

                imageView {
                    setImageResource(R.drawable.intelligent_alarm_clock_reminder_image)
                }.lparams(dip(20), dip(20)) {
                    centerVertically()
                    marginStart = dip(20)
                }

                timeTv = textView {
                    // The generated id lets showDateTv be placed with below(timeTv.id). The "7:30"
                    // text is only a default until initData overwrites it.
                    id = viewId()
                    textSize = 18f
                    text = "7:30"
                    textColor = Color.BLACK
                    paint.isFakeBoldText = true
                }.lparams {
                    topMargin=dip(5)
                    // 50dp is the icon's 20dp start margin plus its 20dp width plus a 10dp gap.
                    // Both text lines use it so they line up.
                    marginStart = dip(50)
                }

                showDateTv = textView {
                    id = viewId()
                }.lparams {
                    below(timeTv.id)
                    topMargin=dip(3)
                    bottomMargin=dip(5)
                    marginStart = dip(50)
                }

                switchBtn = ankoView({ SwitchButton(it) }) {
                    id = viewId()
                    setThemeColor(themeColor)
                }.lparams {
                    alignParentEnd()
                    centerVertically()
                    marginEnd = dip(20)
                }
            }
        }
        // The swipe wrapper, not the RelativeLayout, is the view this method returns. It is also
        // kept in a field so initData can set its tag.
        swipeItemView = SwipeItemView(context)
        swipeItemView.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        swipeItemView.setContentView(rly)
        swipeItemView.setOnSlideListener(swipeOnItemListener)
        swipeItemView.setItemCanSlide(true)
        return swipeItemView
    }

    lateinit var switchBtn:SwitchButton
    lateinit var timeTv:TextView
    lateinit var showDateTv:TextView

    lateinit var swipeItemView:SwipeItemView
    override fun initData(data: AlarmClockBean, index: Int) {
        timeTv.text=data.showTime
        // The result is the alarm name, a single space, then the bean's getShowData text for the
        // converter's context.
        showDateTv.text="${data.alarmName} ${data.getShowData(context)}"
        switchBtn.setChecked(data.status)
        // The listener is set again on each bind, so the lambda captures this call's data. That
        // way a toggle switches the alarm currently shown in the row.
        switchBtn.setChangeListener {
            checkState->
            alarmClockPresenter.switchAlarmClock(data,checkState)
        }
        // The tag holds the bean's own index field, not the index parameter passed to initData.
        swipeItemView.tag=data.index

    }

    /**
     * A click on the row opens editing for the bean bound to it; the index argument is ignored.
     */
    override fun onClick(data: AlarmClockBean, index: Int) {
        alarmClockPresenter.editAlarmClock(data)
    }

}
