/*
 * Shows a help dialog that lists likely reasons a Bluetooth scan finds no device, built with Anko
 * as a vertical column of text rows inside the frame that BaseCustomDialog passes to initContent.
 * Two rows work as links: one opens this app's system details page and the other opens the
 * location settings, and each then dismisses the dialog. The dialog is also its own button
 * listener, so a tap on the second of its two bottom buttons reaches onButtonClick and opens the
 * help page.
 */
package com.torravel.health.measure.widget.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.widget.FrameLayout
import com.torravel.health.base.BaseApplication
import com.torravel.health.extension.nextViewId
import com.torravel.health.di.setBodyTextStyle
import com.torravel.health.di.setSubTextStyle
import com.torravel.health.measure.model.PermissionUtils
import com.torravel.health.other.widget.dialog.BaseCustomDialog
import com.torravel.health.other.widget.dialog.BaseDialog
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding

/**
 * Description: 蓝牙扫描帮助对话框
 */
class BluetoothTipDialog(context: Context) : BaseCustomDialog(context), BaseDialog.OnButtonClickListener {
    init {
        // The order of the labels fixes the button indexes: index 0 is the cancel label and index
        // 1 is the help label that onButtonClick checks.
        setButtons(arrayOf("取消", "更多帮助"))
        listener = this
    }

    override fun initContent(parent: FrameLayout) {
        // The theme color is read once here, so both link rows below share the same color.
        val themeColor = BaseApplication.getInstance().themeColor
        parent.addView(context.verticalLayout {
            horizontalPadding = dip(20)
            verticalPadding = dip(8)

            // 扫描不到设备提示文本
            textView {
                id = nextViewId()
                setBodyTextStyle()
                text = "扫描不到设备?"
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // 提示文本
            textView {
                id = nextViewId()
                setSubTextStyle()
                text = "可能原因如下："
            }.lparams {
                topMargin = dip(5)
            }

            // 原因1
            textView {
                id = nextViewId()
                text = "1. 设备未安装电池或未亮屏"
            }.lparams {
                topMargin = dip(5)
            }

            // 原因2
            textView {
                id = nextViewId()
                text = "2. 未授予轻牛定位权限（安卓6.0及以上版本的手机需要定位权限才能使用蓝牙）"
            }.lparams {
                topMargin = dip(8)
            }

            // 权限现在设置>>
            textView {
                text = "现在设置>>"
                textColor = themeColor
                onClick {
                    // A "package:" URI built from this app's package name makes the settings
                    // intent open this app's own details page, where its permissions are listed.
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.packageName)
                    )
                    context.startActivity(intent)
                    // The dialog is dismissed only after startActivity returns. If no activity
                    // handles the intent, startActivity throws and the dialog stays open.
                    dismiss()
                }
            }.lparams {
                leftMargin = dip(5)
                topMargin = dip(3)
            }

            // 原因3
            textView {
                id = nextViewId()
                text = "3. 未打开GPS（安卓6.0及以上版本的手机需要开启GPS才能使用蓝牙）"
            }.lparams {
                topMargin = dip(8)
            }

            // GPS设置>>
            textView {
                text = "现在设置>>"
                textColor = themeColor
                onClick {
                    // This intent carries no data and only opens the system location settings
                    // screen where GPS is switched on.
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    context.startActivity(intent)
                    dismiss()
                }
            }.lparams {
                leftMargin = dip(5)
                topMargin = dip(3)
            }
        })
    }

    /**
     * The value of which is the index into the array given to setButtons. Only index 1 has an
     * action in this method, so index 0, the cancel button, does nothing here.
     */
    override fun onButtonClick(which: Int) {
        if (which == 1) {
            PermissionUtils.openHelpPage(context)
        }
    }
}
