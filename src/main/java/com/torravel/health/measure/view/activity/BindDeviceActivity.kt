/*
 * Shows a Bluetooth device-binding screen whose layout is a title bar, an instruction text and a
 * BleWaveView filling the space below it. The activity acts as the IBindDeviceView for
 * BindDevicePresenterImpl: the presenter's callbacks start or stop the wave animation, add found
 * devices and redraw it, and taps on a device go back through presenter.clickDevice. The intent
 * flag isFromMain decides whether leaving the screen brings up MainActivity or only finishes.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup

import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.viewId
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.measure.model.ble.ScanDevice
import com.torravel.health.measure.presentation.impl.BindDevicePresenterImpl
import com.torravel.health.measure.view.behavior.IBindDeviceView
import com.torravel.health.measure.widget.BleWaveView

import org.jetbrains.anko.*

class BindDeviceActivity : KotlinActivityWithPresenter<BindDevicePresenterImpl,IBindDeviceView>(), IBindDeviceView {
    // Assigned only inside initView, so any presenter callback that reaches it before initView has
    // run throws UninitializedPropertyAccessException.
    lateinit var bleWaveView:BleWaveView

    /**
     *是否要回到main里，在onBackPressed（）时判断
     */
    var isFromMain = true

    // Built during construction with this activity as its view, before any layout exists; scan_id
    // is set on it right away.
    override val presenter: BindDevicePresenterImpl =
            BindDevicePresenterImpl(this).apply { scan_id = "BindDeviceActivity_Scan" }

    override fun initView() {
        relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            val title = titleBar {
                setCaptionText("添加设备")
            }
            val text = textView {
                id = viewId()
                text = "请踩亮秤或点亮手环\n\n再点击搜索到的设备进行绑定\n\n使用过程中请保持网络畅通\n"
                textSize = 16f
                gravity = Gravity.CENTER_HORIZONTAL
                setLineSpacing(0f, 1.0f)
            }.lparams(matchParent){
                below(title)
                horizontalMargin = dip(20)
                topMargin = dip(10)
                centerHorizontally()
            }
            // The wave view gets its layout params before addView, and sits below the text while
            // also aligned to the parent bottom, so it stretches over the rest of the screen.
            bleWaveView = BleWaveView(context, themeColor).lparams(matchParent, matchParent) {
                alignParentBottom()
                below(text)
            }
            // A tap on a device in the wave view is handed to the presenter unchanged.
            bleWaveView.clickListener = { presenter.clickDevice(it)}
            // 直接构造的视图需要手动加入布局
            addView(bleWaveView)

        }

    }

    override fun initData() {
        // Falls back to true when the extra is missing, matching the default in getCallIntent.
        isFromMain =  this.intent.getBooleanExtra("key_is_from_main", true)
        // Mirrors the flag into SpHelper's config editor under the same key the intent uses.
        SpHelper.getInstance().configEditor.putBoolean("key_is_from_main", isFromMain)
        presenter.initData()
        // Unlike onBackPressed, the title-bar back button always finishes, after starting
        // MainActivity with index 0 and CLEAR_TOP when isFromMain is true.
        mTitleBar?.backBtn?.onClick {
            if(isFromMain){
                startActivity(MainActivity.getCallIntent(this@BindDeviceActivity, 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            finish()
        }
    }


    override fun startScan() {
        bleWaveView.startWare()
    }

    override fun stopScan() {
        bleWaveView.stopWare()
    }

    // Besides stopping the animation, asks the presenter to turn Bluetooth back on.
    override fun bleClosed() {
        bleWaveView.stopWare()
        presenter.openBle()
    }

    override fun deviceAppear(scanDevice: ScanDevice) {
        bleWaveView.addDevice(scanDevice)
    }

    override fun updateView() {
        bleWaveView.invalidate()
    }

    override fun end() {
        finish()
    }

    override fun onBackPressed() {
        //从main里进入
        if(isFromMain){
            val intent = MainActivity.getCallIntent(this)
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // This path starts MainActivity with CLEAR_TOP but does not call finish itself.
            startActivity(intent)
        }else{//否则从桌面进入
            finish()
        }
    }

    companion object {

        /**
         * 尚未使用app界面从桌面进入绑定界面时，onBackPressed（）不回到Main，直接finish（）
         * 添加多个设备需要的判断
         */
        fun getCallIntent(context:Context, isFromMain:Boolean = true):Intent{
            return Intent(context, BindDeviceActivity::class.java).putExtra("key_is_from_main", isFromMain)
        }

    }
}
