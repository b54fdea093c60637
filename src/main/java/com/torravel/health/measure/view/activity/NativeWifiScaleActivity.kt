/*
 * Collects the Wi-Fi network name and password that a device should use, then hands them to the
 * pairing screen. Each resume and each Wi-Fi state broadcast chooses between two panels. When
 * Wi-Fi is off, a closed panel with a settings button is shown. When Wi-Fi is on, a checking panel
 * is shown and the presenter's testNet is called with the device model. The presenter answers
 * through onNetOk, which shows the name and password entry panel, or onNetFailure, which goes back
 * to the closed panel. The device model is lateinit and set in initData, so it must be assigned
 * before showConnectingView runs.
 */
package com.torravel.health.measure.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.extension.style
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.mvp.presenter.NativeWifiScalePresenter
import com.torravel.health.measure.mvp.view.NativeWifiScaleView
import com.torravel.health.measure.nativeview.util.WifiUtils
import com.torravel.health.measure.nativeview.widget.CustomTextDialog
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.titlebar.TitleBar

class NativeWifiScaleActivity : KotlinActivityWithPresenter<NativeWifiScalePresenter, NativeWifiScaleView>() , NativeWifiScaleView {
    /**
     * Set only in onResume and read there once to choose the panel.
     */
    private var wifiIsOpen: Boolean = false
    private lateinit var nativeWifiCloseRl: RelativeLayout
    private lateinit var nativeWifiCloseText: TextView
    private lateinit var nativeWifiOpenLl: LinearLayout
    private lateinit var nativeSmallWifiIv: ImageView
    private lateinit var nativeWifiNameTv: TextView
    private lateinit var nativeWifiCheckoutTv: TextView
    private lateinit var nativeWifiPasswordEt: EditText
    private lateinit var nativeWifiNonsupport5gTv: TextView
    private lateinit var wifiBtn: Button
    private lateinit var torraVelDeviceModel: TorraVelDeviceModel
    private var m5GBuilder: CustomTextDialog.TextBuilder? = null
    private lateinit var changePswTypeIv: ImageView
    /**
     * True means the password is masked, which matches the closed-eye icon set in initView.
     */
    private var isInVisible = true

    companion object {
        const val EXTRA_MODEL = "extra_model"
        const val WIFI_NAME = "wifi_name"
        const val WIFI_PSW = "wifi_psw"
        /**
         * These equal InputType.TYPE_CLASS_TEXT (0x1) combined with the masked (0x80) or visible
         * (0x90) password variation.
         */
        const val TYPE_TEXT_VARIATION_PASSWORD = 0x00000081 //密码
        const val TYPE_TEXT_VARIATION_VISIBLE_PASSWORD = 0x00000091 //可见的密码

        /**
         * The model is sent as an extra and read back in initData with getParcelableExtra, so it
         * must be Parcelable.
         */
        fun getCallIntent(context: Context, torraVelDeviceModel: TorraVelDeviceModel): Intent {
            return Intent(context, NativeWifiScaleActivity::class.java).putExtra(EXTRA_MODEL, torraVelDeviceModel)
        }
    }

    /**
     * Built on first access, which is the first testNet call or any earlier use by the base class.
     */
    override val presenter: NativeWifiScalePresenter by lazy { NativeWifiScalePresenter(this) }

    override fun initView() {
        setContentView(R.layout.activity_native_wifi_scale)
        mTitleBar = findViewById(R.id.titleBar) as TitleBar

        // Styling is skipped when no title bar is available.
        val titleBar = titleBar
        if (titleBar != null) {
            val string = getString(R.string.wifi_config)
            titleBar.setCaptionText(string)
            titleBar.titleTv.setTextColor(Color.BLACK)
            titleBar.bottomLineView.setVisibility(View.VISIBLE)
            titleBar.backBtn.setImageResource(R.mipmap.title_bar_logo_back_gray)
            titleBar.setBackClickAction {
                finish()
            }
        }
        nativeWifiCloseRl = findViewById(R.id.native_wifi_close) as RelativeLayout
        nativeWifiCloseText = findViewById(R.id.native_wifi_close_text) as TextView
        nativeWifiOpenLl = findViewById(R.id.native_wifi_open) as LinearLayout
        nativeSmallWifiIv = findViewById(R.id.native_small_wifi) as ImageView
        nativeWifiNameTv = findViewById(R.id.native_wifi_name) as TextView
        nativeWifiCheckoutTv = findViewById(R.id.native_wifi_checkout) as TextView
        nativeWifiPasswordEt = findViewById(R.id.native_wifi_password) as EditText
        nativeWifiNonsupport5gTv = findViewById(R.id.native_wifi_nonsupport_5g) as TextView
        changePswTypeIv = findViewById(R.id.change_psw_type_iv) as ImageView
        // The icon is recoloured with the theme colour before it is shown.
        changePswTypeIv.setImageBitmap(transColorToDrawable(R.drawable.password_close))
        changePswTypeIv.setOnClickListener {
            // Each tap flips the mask state, then sets the matching input type and icon.
            isInVisible = !isInVisible
            nativeWifiPasswordEt.setInputType(if (isInVisible) TYPE_TEXT_VARIATION_PASSWORD else TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            if (isInVisible) changePswTypeIv.setImageBitmap(transColorToDrawable(R.drawable.password_close)) else changePswTypeIv.setImageBitmap(transColorToDrawable(R.drawable.password_open))
            // Moves the cursor to the end of the text, so "abc" puts it at index 3.
            nativeWifiPasswordEt.setSelection(nativeWifiPasswordEt.getText().toString().length)
        }

        nativeWifiCheckoutTv.setBackground(GradientDrawableUtils.getDrawable(60f, themeColor, 2))
        nativeWifiCheckoutTv.setTextColor(themeColor)
        nativeWifiCheckoutTv.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        wifiBtn = findViewById(R.id.wifi_btn) as Button
        // The same button serves both panels; its text and listener are reset every time the panel
        // switches.
        wifiBtn.style(themeColor, Color.WHITE, 16f, themeColor)
    }

    /**
     * Decodes the drawable and replaces its pixels with themeColor through
     * ImageUtils.replaceColorPix, so a new bitmap is built on every call.
     */
    private fun transColorToDrawable(drawableRes: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, drawableRes)
        return ImageUtils.replaceColorPix(themeColor, bitmap)
    }

    override fun initData() {
        // This is a precondition: the activity must be started with a TorraVelDeviceModel under
        // EXTRA_MODEL, as getCallIntent does. Otherwise this cast throws.
        torraVelDeviceModel = intent.getParcelableExtra<Parcelable>(EXTRA_MODEL) as TorraVelDeviceModel
        // Only Wi-Fi enable-state changes are listened for; onDestroy unregisters this receiver.
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        registerReceiver(wifiReceiver, filter)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from the system Wi-Fi settings refreshes the
        // panel.
        wifiIsOpen = WifiUtils.isWifiOpen(applicationContext)
        if (wifiIsOpen) {
            showConnectingView()
        } else {
            showWifiCloseView()
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                    // If the state extra is missing, the default DISABLING matches neither branch.
                    // Intermediate states such as ENABLING leave the current panel unchanged.
                    var intExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING)
                    when (intExtra) {
                        // This and onResume can each reach showConnectingView, and every call
                        // starts another testNet.
                        WifiManager.WIFI_STATE_ENABLED -> {
                           showConnectingView()
                        }
                        WifiManager.WIFI_STATE_DISABLED -> {
                            showWifiCloseView()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the checking text and hides the entry panel and the button while the presenter tests
     * the network. The result comes back through onNetOk or onNetFailure.
     */
    private fun showConnectingView() {
        nativeWifiCloseText.setText(resources.getString(R.string.wifi_device_check))
        nativeWifiCloseRl.setVisibility(View.VISIBLE)
        nativeWifiOpenLl.setVisibility(View.GONE)
        wifiBtn.setVisibility(View.GONE)
        val presenter = presenter
        presenter.testNet(torraVelDeviceModel)
    }

    /**
     * Replaces any confirm listener set by showWifiOpenView, so the button only opens the Wi-Fi
     * settings.
     */
    private fun showWifiCloseView() {
        nativeWifiCloseRl.setVisibility(View.VISIBLE)
        nativeWifiOpenLl.setVisibility(View.GONE)
        nativeWifiCloseText.setText(resources.getString(R.string.wifi_device_net))
        wifiBtn.setVisibility(View.VISIBLE)
        wifiBtn.setText(getString(R.string.setting_wifi))
        wifiBtn.setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /**
     * Reached only through onNetOk, after the presenter reports that the network works.
     */
    private fun showWifiOpenView() {
        nativeWifiCloseRl.setVisibility(View.GONE)
        nativeWifiOpenLl.setVisibility(View.VISIBLE)
        wifiBtn.setVisibility(View.VISIBLE)
        wifiBtn.setText(getString(R.string.sure))
        wifiBtn.setOnClickListener {
            // Packs the displayed network name, the typed password and the device model under the
            // keys the pairing screen reads. Both strings are sent as they are, including when
            // they are empty.
            val bundle = Bundle()
            bundle.putString(WIFI_NAME, nativeWifiNameTv.text.toString())
            bundle.putString(WIFI_PSW, nativeWifiPasswordEt.text.toString())
            bundle.putParcelable(NativeWifiScaleActivity.EXTRA_MODEL, torraVelDeviceModel)
            startActivity(PairTipsActivity.getCallIntent(this,bundle))
        }
        // Fills the network name and the 5G notice colour after the entry panel becomes visible.
        initWifiName()
    }

    private fun initWifiName() {
        var wifiName = WifiUtils.getWifiName(applicationContext)
        // The 5 GHz check uses the name just read, which may be empty.
        var is5GHZ = WifiUtils.is5GHZ(this, wifiName)
        val wifiPoint = resources.getDrawable(R.drawable.native_wifi_point)
        val wifiRedPoint = resources.getDrawable(R.drawable.native_wifi_red_point)
        wifiPoint.setBounds(0, 0, wifiPoint.minimumWidth, wifiPoint.minimumHeight)
        wifiRedPoint.setBounds(0, 0, wifiRedPoint.minimumWidth, wifiRedPoint.minimumHeight)
        // With no network name, the field is cleared so its hint shows, and the 5G notice stays in
        // the neutral colour.
        if (TextUtils.isEmpty(wifiName)) {
            nativeWifiNameTv.setText(wifiName)
            nativeWifiNameTv.hint = resources.getString(R.string.wifi_name)
            nativeWifiNonsupport5gTv.setTextColor(resources.getColor(R.color.color_gray_808080))
        } else {
            // On a 5 GHz network, the 5G notice switches to color_gray_f74c31 instead of
            // color_gray_808080; the name is shown in both cases.
            if (is5GHZ) {
                nativeWifiNameTv.setText(wifiName)
                nativeWifiNonsupport5gTv.setTextColor(resources.getColor(R.color.color_gray_f74c31))
            } else {
                nativeWifiNameTv.setText(wifiName)
                nativeWifiNonsupport5gTv.setTextColor(resources.getColor(R.color.color_gray_808080))
            }
        }
    }

    /**
     * Confirm opens the system Wi-Fi settings and cancel closes this activity. The button texts
     * are passed in the order cancel, then sure.
     */
    private fun show5GDialog() {
        m5GBuilder = CustomTextDialog.TextBuilder()
        m5GBuilder!!.setText("暂不支持5G频段WiFi\n请重新选择").themeColor(themeColor).onCheckMessageListener(object : CustomTextDialog.OnCheckMessageListener {
            override fun onConfirmClick() {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }

            override fun onCancelClick() {
                finish()
            }
        })
        m5GBuilder!!.setButtonTexts(arrayOf(getString(R.string.cancel), getString(R.string.sure))).setContext(this).build().show()

    }

    /**
     * Presenter callback when testNet succeeds.
     */
    override fun onNetOk() {
        showWifiOpenView()
    }

    /**
     * Presenter callback when testNet fails, which shows the same panel as having Wi-Fi switched
     * off.
     */
    override fun onNetFailure() {
        showWifiCloseView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(wifiReceiver)
    }

}
