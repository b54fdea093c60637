/*
 * Builds and binds one permission row: a name on the left and a themed SwitchButton on the right,
 * both centred vertically in a RelativeLayout. initData stores the PurViewModel in boundData,
 * shows its name and sets the switch from hasPurview. A toggle then writes 1 or 0 into that
 * model's value, so the listener edits whichever item was bound last. createView must run before
 * initData so the lateinit views exist.
 */
package com.torravel.health.clubcircle.view.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.extension.switchButton
import com.torravel.health.other.widget.switchbutton.SwitchButton
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView

class ClubCirclePurViewHolderConvert(val themeColor:Int) : HolderConverter<PurViewModel>() {

    lateinit var nameTv: TextView
    lateinit var mySwitchButton: SwitchButton
    /**
     * Stays null until the first initData; a toggle before then updates no model and only sets the
     * switch state again.
     */
    private var boundData: PurViewModel? = null


    override fun createView(context: Context): View {
        return with (context){
            relativeLayout {
                nameTv = textView{
                    textSize = 14f
                }.lparams{
                    marginStart = dip(20)
                    centerVertically()
                }
                mySwitchButton = switchButton {
                    // themeColor comes from the constructor, so every row built by one converter
                    // instance shares the same switch colour.
                    setThemeColor(this@ClubCirclePurViewHolderConvert.themeColor)
                    // The listener writes the new state back to this button and to the
                    // bound PurViewModel.
                    setChangeListener(object : SwitchButton.ChangeStateListener{
                        override fun onChangeState(isChecked: Boolean) {
                            boundData?.value = if (isChecked) 1 else 0
                            mySwitchButton.setChecked(isChecked)
                        }
                    })
                }.lparams{
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                    alignParentEnd()
                    centerVertically()
                    marginEnd = dip(20)
                }
            }
        }
    }

    override fun initData(data: PurViewModel, index: Int) {
        boundData = data
        nameTv.text = data.name
        mySwitchButton.setChecked(data.hasPurview)
    }

    /**
     * A click sets the same write-back listener again, which also updates the bound data.
     */
    override fun onClick(data: PurViewModel, index: Int) {
        mySwitchButton.setChangeListener(object : SwitchButton.ChangeStateListener{
            override fun onChangeState(isChecked: Boolean) {
                boundData?.value = if (isChecked) 1 else 0
                mySwitchButton.setChecked(isChecked)
            }
        })
    }
}
