/*
 * Backs a smart reminder settings list with two row kinds. Items that are WristItemData are shown
 * by a WristCommonHolderView, and any other item is treated as a Boolean and shown as a header
 * with a description and an allow-notifications switch. The view type factory and the holder
 * converter factory must agree on the numbering: type 1 for item rows and type 0 for the header.
 * Every switch change is passed to the presenter. The adapter starts with an empty list.
 */
package com.torravel.foreign.wristband.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import com.torravel.health.R
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font2
import com.torravel.health.extension.font3
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.view.presenter.SmartReminderPresenter
import com.torravel.health.wristband.view.widget.WristCommonHolderView
import com.torravel.health.wristband.view.widget.WristItemData
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import com.torravel.health.extension.horizontalLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

class SmartReminderAdapter(val themeColor:Int,val presenter: SmartReminderPresenter):AmazingAdapter<Any,Any>(sectionViewTypeFactory = { data, i ->
   if (data is WristItemData){
       // A WristItemData item gets type 1; anything else, such as a Boolean, gets type 0.
       1
   } else{
       0
   }
},holderConverterFactory = { i ->
    when(i){
       // Only type 0 builds the header holder; type 1 and any other type fall through to the else
       // branch.
       0->{
           object : HolderConverter<Boolean>() {
               /**
                * This is set only inside createView, so createView must run before initData or the
                * access throws.
                */
               lateinit var switchBtn:SwitchButton

               override fun initData(data: Boolean, index: Int) {
                   switchBtn.setChecked(data)
               }

               override fun createView(context: Context): LinearLayout {
                   return context.verticalLayout {
                       textView {
                           font3()
                           textResource = R.string.smartRemindersDescription
                       }.lparams(width = wrapContent){
                           verticalMargin = dip(5)
                           marginStart = dip(20)
                       }
                       horizontalLayout {
                           backgroundColor = Color.WHITE
                           gravity = Gravity.CENTER_VERTICAL
                           textView {
                               font2()
                               textResource = R.string.smartRemindersAllowNotification
                           }.lparams(width = wrapContent){
                               marginStart = dip(20)
                           }
                           // The weighted space takes up the leftover width, which pushes the
                           // switch to the row's end.
                           space().lparams(width = 0, height = matchParent){
                               weight = 1f
                           }
                           switchBtn = SwitchButton(context).apply {
                               setThemeColor(themeColor)
                               // The switch stays off until initData applies the bound value.
                               setChecked(false)
                               // A change by the user goes to the presenter's masterSwitchChange.
                               setChangeListener({ checkState ->
                                   presenter.masterSwitchChange(checkState)
                               })
                           }.lparams(width = wrapContent){
                               gravity = Gravity.END or Gravity.CENTER_VERTICAL
                               marginEnd = dip(20)
                           }
                           // The switch is built directly, not through an Anko factory, so it is added by hand
                           addView(switchBtn)
                       }.lparams(width = matchParent,height = dip(50))
                   }
               }
           }
        }
        else ->{
            WristCommonHolderView(themeColor).apply {
                // Inside this listener, `this` is the holder, so the presenter stores the state
                // and then the holder's own switch is set from the second argument.
                switchBtnChangeListener = { state, switchBtn ->
                    presenter.saveSwitchBtnState(state,switchBtn)
                    this.switchBtn.setChecked(switchBtn)
                }
            }
        }
    }
}, datas = emptyList()){

}
