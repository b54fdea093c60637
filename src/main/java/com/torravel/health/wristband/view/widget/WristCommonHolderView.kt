/*
 * Builds one 50dp row holding an icon, a label and a toggle switch, then binds a WristItemData to
 * it. Toggle changes go to switchBtnChangeListener, keyed by the item's name resource. createView
 * must run before initData, because initData writes to the lateinit views that createView assigns.
 * On API 23 and later, switching the SMS item on goes through a permission dialog first.
 */
package com.torravel.health.wristband.view.widget

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font3
import com.torravel.health.extension.viewId
import com.torravel.health.measure.model.AndroidPermissionCenter
import com.torravel.health.other.widget.switchbutton.SwitchButton
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView

/**
 * themeColor is used only once, to tint the switch when the view is created.
 */
class WristCommonHolderView(val themeColor: Int) : HolderConverter<WristItemData>() {

    /**
     * Called with the item's nameRes as the key and the resulting switch state; changes are
     * dropped while it is null.
     */
    var switchBtnChangeListener: ((resId: Int, bool: Boolean) -> Unit)? = null

    lateinit var nameTv: TextView
    lateinit var iconIv: ImageView
    lateinit var switchBtn: SwitchButton

    override fun createView(context: Context): RelativeLayout {
        return context.relativeLayout {
            backgroundColor = Color.WHITE
            layoutParams = ViewGroup.LayoutParams(matchParent, context.dip(50))
            // The icon is created and given an id first because the label's RIGHT_OF rule refers
            // to that id.
            iconIv=imageView {
                id=viewId()
            }.lparams {
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart=context.dip(20)
            }
            nameTv = textView {
                id=viewId()
                font3()
            }.lparams {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.RIGHT_OF,iconIv.id)
                marginStart=context.dip(10)
            }
            // The switch is built with its constructor instead of an Anko builder, so it is not
            // attached automatically; hence the explicit addView below.
            switchBtn = SwitchButton(context).apply {
                setChecked(false)
                setThemeColor(themeColor)
            }.lparams {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd=context.dip(20)
            }
            addView(switchBtn)
        }
    }

    /**
     * A new listener is installed on every bind, so a reused row reports changes for the item it
     * currently shows.
     */
    override fun initData(data: WristItemData, index: Int) {
        iconIv.setImageResource(data.imageRes)
        nameTv.setText(data.nameRes)
        switchBtn.apply {
            setChecked(data.checked)
            setChangeListener(object : SwitchButton.ChangeStateListener{
                override fun onChangeState(checkState: Boolean) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Turning on SMS reminders needs the READ_SMS runtime permission
                        if (data.nameRes == R.string.sms && checkState) {
                            // The callback passes on checkState only when its boolean is true.
                            // Otherwise it reports false, e.g. a refused request gives
                            // (R.string.sms, false).
                            AndroidPermissionCenter.showPermissionDialog(
                                    Manifest.permission.READ_SMS,
                                    this@WristCommonHolderView.context,
                                    "短信提醒需要读取短信的权限！！！\n",
                                    "您未授予读取短信的权限，无法使用短信提醒功能! \n",
                                    { switchBtnChangeListener?.invoke(data.nameRes, if (it) checkState else false) }
                            )
                        } else {
                            // Other items, and switching SMS off, pass straight through.
                            switchBtnChangeListener?.invoke(data.nameRes, checkState)
                        }
                    } else {
                        // Below API 23 no runtime permission is requested, so every change passes
                        // through unchanged.
                        switchBtnChangeListener?.invoke(data.nameRes, checkState)
                    }
                }
            })
        }
    }
}
