/*
 * Supplies one list row with an icon, a name label to its right and a SwitchButton at the end, all
 * vertically centred. createView must run before bindData, because bindData writes into the
 * lateinit views that createLayout assigns. bindData fills the row from a WristItemData and
 * rewires the switch so that each toggle reports the item's nameRes and new state through
 * changeCallback.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.StyleHelpers
import com.torravel.health.other.widget.switchbutton.SwitchButton
import org.a.a.m
import org.a.a.q
import org.a.a.v

class WristItemView(private val themeColor: Int) :BaseItemView<WristItemData>(){

    /**
     * Receives (data.nameRes, checked) rather than a position, so listeners identify the row by
     * its name resource; while null, toggles are dropped.
     */
    var changeCallback :((Int,Boolean)-> Unit)? = null

    lateinit var iconIv:ImageView
    lateinit var nameTv:TextView
    lateinit var switchBtn: SwitchButton

    override fun createView(context: Context): View = createLayout(context)

    override fun bindData(data: WristItemData, position: Int) {
        iconIv.setImageResource(data.imageRes)
        v.c(nameTv, data.nameRes)
        switchBtn.isChecked = data.checked
        // The listener is replaced on every bind, so a reused row reports the data bound to it
        // last.
        switchBtn.setChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onChanged(checked: Boolean) {
                changeCallback?.invoke(data.nameRes, checked)
            }
        })
    }


    fun createLayout(context: Context): RelativeLayout {
        val view = org.a.a.c_2.a_5.c().invoke(context)
        with(view) {
            v.a(this, Color.WHITE)
            layoutParams = ViewGroup.LayoutParams(m.a(), q.a(this.context,50))
            iconIv =org.a.a.b_2.a_5.d().invoke(org.a.a.a.a_2.a.a(this)).apply {
                // A generated id is required because nameTv is placed RIGHT_OF the icon.
                id=CommonUtils.generateViewId()
                org.a.a.a.a_2.a.a(this@with, this)
            }.a{
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart=q.a(view.context,20)
            }
            nameTv = org.a.a.b_2.a_5.h().invoke(org.a.a.a.a_2.a.a(this)).apply {
                id=CommonUtils.generateViewId()
                StyleHelpers.setBodyTextStyle(this)
                org.a.a.a.a_2.a.a(this@with, this)
            }.a{
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.RIGHT_OF,iconIv.id)
                marginStart=q.a(view.context,10)
            }
            // Colour comes from the constructor's themeColor; the switch stays unchecked until
            // bindData sets it.
            switchBtn=SwitchButton(context).apply {
                isChecked =false
                setThemeColor(this@WristItemView.themeColor)
            }.a{
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd=q.a(view.context,20)
            }
            // Added explicitly after its rules; it gets no id because no sibling is positioned
            // against it.
            addView(switchBtn)

        }
        org.a.a.a.a_2.a.a(context, view)
        return view
    }

}
