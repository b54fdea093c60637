/*
 * Shows help when a device scan finds nothing. It lists three likely causes, and two of them come
 * with tappable shortcuts into system settings. The init block sets the two button labels and
 * registers the dialog as its own button listener, so onClick receives each press as a button
 * index. initContentView fills the frame it is given with a padded vertical column of text rows.
 */
package com.torravel.health.measure.widget.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.widget.FrameLayout

import com.torravel.health.base.BaseApplication
import com.torravel.health.extension.font3
import com.torravel.health.extension.font4
import com.torravel.health.extension.viewId
import com.torravel.health.measure.model.AndroidPermissionCenter
import com.torravel.health.other.widget.dialog.BaseCustomDialog
import com.torravel.health.other.widget.dialog.BaseDialog

import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class ScanHelpDialog(context: Context) : BaseCustomDialog(context), BaseDialog.DialogButtonClickListener {
    init {
        // Order matters: index 0 is the cancel label and index 1 is the more-help label, which
        // onClick checks for.
        setButtonTexts(arrayOf("取消", "更多帮助"))
        // The dialog handles its own button presses, so the index arrives in onClick below.
        dialogButtonClickListener = this
    }

    override fun initContentView(parent: FrameLayout) {
        // Read once so both "set now" links share the app theme colour.
        val themeColor = BaseApplication.getAppContext().themeColor
        parent.addView(context.verticalLayout {
            horizontalPadding = dip(20)
            bottomPadding = dip(8)

            textView {
                id = viewId()
                font3()
                text = "扫描不到设备?"
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
            }

            textView {
                id = viewId()
                font4()
                text = "可能原因如下："
            }.lparams {
                topMargin = dip(5)
            }

            textView {
                id = viewId()
                text = "1. 设备未安装电池或未亮屏"
            }.lparams {
                topMargin = dip(5)
            }

            textView {
                id = viewId()
                text = "2. 未授予轻牛定位权限（安卓6.0及以上版本的手机需要定位权限才能使用蓝牙）"
            }.lparams {
                topMargin = dip(8)
            }

            // Link for the second cause: it opens this app's system details page, addressed by a
            // package: URI built from the package name, where location permission can be granted.
            textView {
                text = "现在设置>>"
                textColor = themeColor
                onClick {
                    val packageURI = Uri.parse("package:${context.packageName}")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    context.startActivity(intent)
                    // Dismissed after launching settings, so the dialog is gone when the user
                    // returns.
                    this@ScanHelpDialog.dismiss()
                }
            }.lparams {
                leftMargin = dip(5)
                topMargin = dip(3)
            }

            textView {
                id = viewId()
                text = "3. 未打开GPS（安卓6.0及以上版本的手机需要开启GPS才能使用蓝牙）"
            }.lparams {
                topMargin = dip(8)
            }

            // Link for the third cause: it opens the system location settings to turn GPS on.
            textView {
                text = "现在设置>>"
                textColor = themeColor
                onClick {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    context.startActivity(intent)
                    this@ScanHelpDialog.dismiss()
                }
            }.lparams {
                leftMargin = dip(5)
                topMargin = dip(3)
            }
        })
    }

    /**
     * Only index 1, the more-help button, triggers anything in this method; index 0 does nothing
     * here.
     */
    override fun onClick(index: Int) {
        if (index == 1)
            AndroidPermissionCenter.gotoScanHelp(context)
    }
}
