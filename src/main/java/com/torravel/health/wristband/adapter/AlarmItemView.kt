/*
 * Builds and binds one alarm row in a RecyclerView list: a 55dp white row with an icon, the alarm
 * time, a label-and-repeat line and an on/off switch, wrapped in a SwipeItemView that reports
 * slides to the given SlideHelper. createView must run before setData, because it assigns the
 * lateinit views that setData fills. Switch changes and row clicks both go to the AlertPresenter
 * together with the bound alarm.
 */
package com.torravel.health.wristband.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.di.CommonUtils
import com.torravel.health.other.widget.swipe.SlideHelper
import com.torravel.health.other.widget.swipe.SwipeItemView
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.model.WristAlarm
import com.torravel.health.wristband.view.settings.AlertPresenter
import com.dravanex.health.R
import org.jetbrains.anko.*

/**
- 智能闹钟提醒项
 */
class AlarmItemView(val themeColor: Int, val presenter: AlertPresenter, val itemListener: SlideHelper): BaseItemView<WristAlarm>(){

    lateinit var timeTv: TextView
    lateinit var showDateTv: TextView
    lateinit var switchBtn: SwitchButton
    lateinit var swipeItemView: SwipeItemView

    override fun createView(context: Context): View = with(context){
        val view  =   relativeLayout{
            layoutParams   =   ViewGroup.LayoutParams(matchParent, dip(55))
            backgroundColor =   0xffffffff.toInt()
            imageView{
                imageResource  =  R.drawable.intelligent_alarm_clock_reminder_image
            }.lparams(
                    width       =   dip(20)
                    ,height     =   dip(20)
            ){
                centerVertically()
                setMarginStart(dip(20))
            }
            timeTv = textView {
                // A generated id lets the RelativeLayout rule below() refer to this view; without
                // it showDateTv could not be placed under the time.
                id  =   CommonUtils.generateViewId()
                textSize    =   18F
                textColor   =   0xFF000000.toInt()
                // Placeholder only; setData overwrites it with the alarm's timeText.
                text      =   "7:30"
                paint.isFakeBoldText = true
            }.lparams {
                topMargin   =   dip(5)
                setMarginStart(dip(50))
            }

            showDateTv = textView{
                id = CommonUtils.generateViewId()


            }.lparams {
                below(timeTv.id)
                topMargin   =   dip(3)
                bottomMargin   =   dip(5)
                setMarginStart(dip(50))
            }
            switchBtn  =  switchButton {
                id  =   CommonUtils.generateViewId()
                // Tints the switch with the colour passed to the constructor, so every row built
                // by this instance shares one theme.
                setThemeColor(themeColor)
            }.lparams {
                alignParentEnd()
                centerVertically()
                setMarginEnd(dip(20))
            }

        }

        //滑动删除相关设置
        swipeItemView   =   SwipeItemView(context).apply {
            // Uses RecyclerView layout params because the swipe container, not the inner row, is
            // the view the list holds as the item.
            layoutParams   =   RecyclerView.LayoutParams(matchParent, wrapContent)
            setContentView(view)
            setOnSlideListener(itemListener)
            setItemCanSlide(true)

        }
        return swipeItemView
    }


    override fun setData(item: WristAlarm, position: Int) {
        timeTv.text =   item.timeText
        showDateTv.text =  "${item.label} ${item.getRepeatText(context)}"
        switchBtn.isChecked    =   item.enabled
        // A new listener is set on every bind so that a recycled row reports changes for the alarm
        // it now shows, not the one it showed before.
        switchBtn.setChangeListener(object : SwitchButton.OnCheckedChangeListener{
            override fun onChanged(isChecked: Boolean) {
                presenter.showModel(item,isChecked)
            }
        })
        swipeItemView.tag   =   item.index
    }

    override fun setOnListener(item: WristAlarm, position: Int) {
        presenter.showModel(item)
    }
}
