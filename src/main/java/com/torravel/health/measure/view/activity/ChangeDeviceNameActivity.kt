/*
 * Lets the user edit a bound device's alias. initView reads the device from the intent and builds
 * an edit field and a save button. initData prefills the field with the current display name. save
 * trims the input, refuses empty text, sets the alias on the model and sends it through
 * BleCase.saveDevice. Only on success does it broadcast the changed device locally and finish; on
 * failure it shows a toast and keeps the screen open for another try.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.widget.EditText
import android.widget.Toast
import com.google.gson.JsonObject
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.KotlinActivity
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.model.TorraVelDeviceModel
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 修改设备备注名: 保存到服务器后发出 intent_device_alis_change 广播 (设备列表据此刷新) 并关闭
 */
class ChangeDeviceNameActivity : KotlinActivity() {
    companion object {
        const val KEY_DEVICE = "key_torravel_device_model"

        fun getCallIntent(context: Context, model: TorraVelDeviceModel): Intent =
                Intent(context, ChangeDeviceNameActivity::class.java).putExtra(KEY_DEVICE, model)
    }

    /**
     * Nullable because the extra may be missing; initData and save both return early without it,
     * so the screen then does nothing on save.
     */
    private var model: TorraVelDeviceModel? = null
    private lateinit var nameEt: EditText

    override fun initView() {
        model = intent.getParcelableExtra(KEY_DEVICE)
        verticalLayout {
            mTitleBar = titleBar {}
            mTitleBar.titleTv.text = "修改设备备注"
            nameEt = editText {
                setSingleLine(true)
                hint = "请输入设备备注"
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(15)
                horizontalMargin = dip(15)
            }
            button {
                text = "保存"
                onClick { save() }
            }.lparams(width = matchParent, height = dip(44)) {
                topMargin = dip(20)
                horizontalMargin = dip(15)
            }
        }
    }

    override fun initData() {
        val device = model ?: return
        nameEt.setText(device.showName)
        // Puts the cursor at the end of the prefilled name.
        nameEt.setSelection(nameEt.text.length)
    }

    private fun save() {
        val device = model ?: return
        val name = nameEt.text.toString().trim()
        // A name of only spaces trims to empty and is refused before any request is sent.
        if (name.isEmpty()) {
            Toast.makeText(this, "备注不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // The alias is set on the model before the request, so this same object holds the new name
        // whether or not the save succeeds.
        device.alias = name
        BleCase().saveDevice(device).subscribe(object : DefaultSubscriber<JsonObject>() {
            override fun onNext(t: JsonObject?) {
                // LocalBroadcastManager reaches only receivers registered in this app process.
                // They must filter on INTENT_DEVICE_ALIS_CHANGE and read the device from
                // KEY_ALIAS_CHANGE_DEVICE.
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                        Intent(DeviceDetailActivity.INTENT_DEVICE_ALIS_CHANGE).putExtra(DeviceDetailActivity.KEY_ALIAS_CHANGE_DEVICE, device))
                finish()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // The screen stays open on failure, so the edited text is kept for another try.
                Toast.makeText(ctx, "修改设备备注失败", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
