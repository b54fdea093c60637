/*
 * A full-screen page shown while Bluetooth is off. It points the user to the system Bluetooth
 * settings and closes itself once the adapter reports STATE_ON. initData builds the view, then
 * registers a broadcast receiver for adapter state changes, and onDestroy unregisters it. Every
 * way out uses the same fade-out transition: the back button, the back key, and the Bluetooth
 * broadcast.
 */
package com.torravel.health.measure.view.activity

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.other.image.ImageUtils

class PairExceptionActivity : BaseActivity() {
    private lateinit var bleIv: ImageView
    private lateinit var tvOpenBleTv: TextView


    override fun getResId(): Int {
        return R.layout.layout_ble_unable
    }

    fun initView() {
        val w = window
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        w?.setLayout(-1, -1)

        // The back icon appears only when the launcher asked for it; otherwise it is hidden.
        val isShowBack = intent.getBooleanExtra(FLAG_SHOW_BACK, false)
        this.titleBar?.apply {
            if (isShowBack) {
                this.backBtn.setImageResource(R.drawable.icon_back_x)
                this.backBtn.setOnClickListener {
                    finish()
                    overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
                }
            } else {
                this.backBtn.setVisibility(View.GONE)
            }
        }
        tvOpenBleTv = findViewById(R.id.tv_open_ble) as TextView
        tvOpenBleTv.setTextColor(themeColor)
        tvOpenBleTv.setOnClickListener { navigate(Intent(Settings.ACTION_BLUETOOTH_SETTINGS)) }

        bleIv = findViewById(R.id.ble_iv) as ImageView
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_bluetooth_big)
        // The bitmap decoded from resources goes through ImageUtils with themeColor before it is
        // shown.
        bleIv.setImageBitmap(ImageUtils.replaceColorPixExceptWhite(bitmap, themeColor))
    }

    override fun initData() {
        // initView is not an override, so this call is the only place it runs.
        initView()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(mBluetoothReceiver, filter)
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
    }

    /**
     * This unregisters the receiver that initData registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mBluetoothReceiver)
    }

    /**
     * This is created when the activity is constructed, so it already exists when initData
     * registers it.
     */
    private val mBluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.getAction()
            when (action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra gives 0, which is not STATE_ON, so the page stays open.
                    val blueState = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    if (blueState == BluetoothAdapter.STATE_ON) {
                        finish()
                        overridePendingTransition(R.anim.anim_default_none, R.anim.alpha_out)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * If isShowBackIv is left out, the page opens with no back button.
         */
        fun getCallIntent(context: Context, isShowBackIv: Boolean = false): Intent {
            return Intent(context, PairExceptionActivity::class.java).putExtra(FLAG_SHOW_BACK, isShowBackIv)
        }

        /**
         * initView reads this same key.
         */
        const val FLAG_SHOW_BACK = "flag_show_back"


    }
}
