/*
 * Shows a firmware warning dialog whose confirm button starts an update check. Clicking sureBtn
 * calls doUpdate, which picks the current firmware version. getUpdate then sends that version and
 * the device model to WristBandStore. If a newer version comes back, NewDeviceUpdateActivity opens
 * with its download URL and version. The dialog is dismissed right after the request is
 * subscribed, so the subscriber's callbacks run later using the dialog's context.
 */
package com.torravel.health.wristband.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.torravel.health.R
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.domain.base.exception.CodeErrorException
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.repository.WristBandInfoRepositoryImpl
import com.torravel.health.wristband.result.NewVersionResult
import com.torravel.health.wristband.stroe.WristBandStore
import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity

class WristWarnDialog(context: Context, val themeColor: Int) : Dialog(context, R.style.normalDialog) {
    companion object {
        val BROADCAST_SHOW_WARN = "broadcast_show_warn"
    }

    // The back key does not close this dialog
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wrist_warn)
        // Together with the empty onBackPressed, this means only the cancel icon or the confirm
        // button closes the dialog.
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.cancel_iv).setOnClickListener {
            dismiss()
        }

        val sureBtn = findViewById(R.id.sureBtn) as Button
        // The button's background is drawn from themeColor.
        sureBtn.background = GradientDrawableUtils.getDrawable(themeColor)
        sureBtn.setOnClickListener {
            LogUtils.log(this.javaClass.simpleName,"dfu_btn")
            doUpdate()
            this.dismiss()
        }
    }

    private fun doUpdate() {
        val oldVersion = SpHelper.getInstance().getString("sp_wrist_band_version_new", "")
        // The !! throws NullPointerException when no master user is set.
        val bean = WristBandInfoRepositoryImpl.fetchWristBandInfo(CurUser.masterUser!!.serverId)
        // The fetched band info is preferred, and the stored preference (default empty) is used
        // only when the fetch returns null.
        val firmwareVersion = if (bean != null) {
            "${bean.getFirmwareVersion()}"
        } else oldVersion

        // An empty value means neither source had a version, so the user is asked to sync the band
        // first.
        if (firmwareVersion.isEmpty()) {
            ToastMaker.show(context, "请先同步手环后再升级固件")
        } else {
            // needJump is true so that a found update opens the update screen, and toasts stay on
            // by default.
            getUpdate(firmwareVersion, true)
        }
    }

    private fun getUpdate(oldVersion:String,needJump:Boolean,needShowToast:Boolean=true){
        val bleCase = BleCase()
        var deviceInfo:TorraVelDeviceModel? = bleCase.getCurrentDevice(1)
        // When no current device is found, the model falls back to "0001".
        var model = if(deviceInfo==null)"0001" else deviceInfo.internalModel

        WristBandStore.getUpdate("示例应用",model,oldVersion). subscribe (object: ProgressBarSubscriber<NewVersionResult>(context) {
            override fun onError(e: Throwable?) {
                dismissProgress()
                if(needShowToast){
                    // The comparison is case-sensitive because ignoreCase is false. Only a
                    // CodeErrorException with exactly this message shows a toast, and every other
                    // error just closes the progress bar.
                    if(e is CodeErrorException&&e.message!=null&&e.message.equals("登录信息过期",false)){
                        ToastMaker.show(this@WristWarnDialog.context,"下载固件失败，请重新连接手环")
                    }
                }
            }
            override fun onNext(newVersionResult: NewVersionResult) {
                dismissProgress()
                // A null or empty version means no newer firmware exists, so processing stops
                // here.
                if (newVersionResult.version.isNullOrEmpty()) {
                    if(needShowToast){
                        ToastMaker.show(this@WristWarnDialog.context, "已经是最新版本")
                    }
                    return
                }
                LogUtils.log(javaClass.simpleName, "getUpdate:" + newVersionResult)

                if(needJump){
                    this@WristWarnDialog.context.startActivity(NewDeviceUpdateActivity.getCallIntent(this@WristWarnDialog.context, newVersionResult.downloadUrl, newVersionResult.version))
                }
            }
        })
    }
}
