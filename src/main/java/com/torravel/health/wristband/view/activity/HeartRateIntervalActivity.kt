/*
 * Shows and edits the wristband's heart-rate interval settings on a screen built in code with Anko
 * layout builders. initViews registers a local broadcast receiver and builds the views. The
 * presenter then fills them in through showZones and showInterval. Picking a value in the dialog
 * updates the heartRate field and redraws the zones. The title bar's right action sends heartRate
 * and the switch state to presenter.saveInterval. The receiver closes the screen when the
 * OTA-prepare action arrives, and onDestroy unregisters it.
 */
package com.torravel.health.wristband.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravel.health.base.BaseActivity2
import com.torravel.health.base.BasePresenter
import com.torravel.health.di.generateViewId
import com.torravel.health.di.setCaptionTextStyle
import com.torravel.health.di.setHintTextStyle
import com.torravel.health.di.setSubTextStyle
import com.torravel.health.di.setTitleTextStyle
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.widget.datapicker.BaseDataPickerDialog
import com.torravel.health.other.widget.dialog.IntValuePickerDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.ble.IdoWristBleService
import com.torravel.health.wristband.view.settings.HeartRateIntervalPresenter
import com.torravel.health.wristband.view.settings.HeartRateIntervalView
import com.torravel.health.wristband.view.widget.HeartRateView
import com.dravanex.health.R
import org.jetbrains.anko.*

/**
 * 心率区间设置页面
 */
class HeartRateIntervalActivity : BaseActivity2(), HeartRateIntervalView {
    companion object {
        /**
         * Builds a plain explicit intent with no extras; the screen gets its data from the
         * presenter, not from the intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HeartRateIntervalActivity::class.java)
        }
    }

    // Created when the field is initialised, with this activity as its view; getBasePresenter
    // returns this same instance, and startPresenter calls onStart on it.
    val presenter = HeartRateIntervalPresenter(this)
    override fun getBasePresenter(): BasePresenter? {
        return presenter
    }

    // These lateinit views are assigned only inside initViews, so presenter callbacks that touch
    // them must not arrive before the layout is built.
    lateinit var heartRateView: HeartRateView
    lateinit var switchBtn: SwitchButton
    lateinit var maxHeartMinTv: TextView
    lateinit var maxHeartRly: ViewGroup
    // This is the maximum heart rate sent on save. It is written by showInterval and onValueSelected.
    var heartRate: Int = 0
    // Assigned only in showInterval; the switch listener and the row click depend on it being set.
    lateinit var chooseDialog: BaseDataPickerDialog


    // The receiver is registered here and unregistered in onDestroy, so the two calls stay paired
    // over the activity's lifetime.
    override fun initViews() {
        //注册广播，收到后关闭当前界面
        val intentFilter = IntentFilter();
        // The filter holds only this one action, which is the only case the receiver's when
        // checks.
        intentFilter.addAction(IdoWristBleService.getCmdPrepareOtaKey())
        LocalBroadcastManager.getInstance(this).registerReceiver(heartRateReceiver, intentFilter)

        verticalLayout {
            backgroundColor = 0xFFF4F4F4.toInt()
            titleBar {
                setCaption(context.resources.getString(R.string.wristbandSetHeartRateInterval))
                // Saving sends the current switch state even when the switch is off; heartRate
                // still holds the last loaded or picked value in that case.
                setRightClickAction {
                    // Sends the heartRate field, which holds the loaded value until a new one
                    // is picked in the dialog.
                    presenter.saveInterval(heartRate, switchBtn.isChecked())
                }
                // The check-mark icon is decoded from resources and tinted with themeColor before
                // it is set on the right image view.
                rightIv.setImageBitmap(ImageLoader.colorFilterBitmap(themeColor, BitmapFactory.decodeResource(context.resources, R.drawable.title_right_choose_image)))
            }
            scrollView {
                isVerticalScrollBarEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                verticalLayout {
                    //心率区间设置
                    relativeLayout {
                        backgroundColor = Color.WHITE
                        val intervalTitleTv = textView {
                            id = generateViewId()
                            setTitleTextStyle()
                            textResource = R.string.yourHeartRateInterval
                        }.lparams() {
                            marginStart = dip(20)
                            topMargin = dip(10)
                        }
                        val intervalDescTv = textView {
                            id = generateViewId()
                            setSubTextStyle()
                            textResource = R.string.heartRateIntervalDescription_one
                        }.lparams() {
                            marginStart = dip(20)
                            topMargin = dip(10)
                            below(intervalTitleTv)
                        }
                        // The zone chart is a fixed 150dp wide and fills the height left in the
                        // 290dp white block below the description text.
                        heartRateView = HeartRateView(context).lparams(width = dip(150), height = matchParent) {
                            below(intervalDescTv)
                            centerHorizontally()
                        }
                        addView(heartRateView)
                    }.lparams(width = matchParent, height = dip(290)) {
                    }


                    //自定义最大心率
                    relativeLayout {
                        backgroundColor = Color.WHITE
                        val customHeartRly = relativeLayout {
                            id = generateViewId()
                            textView {
                                id = generateViewId()
                                setTitleTextStyle()
                                textResource = R.string.customizeTheMaximumHeartRate
                            }.lparams() {
                                centerVertically()
                                marginStart = dip(20)
                            }
                            // Turning the switch on opens the picker and shows the maximum-rate
                            // row. Turning it off only hides the row and leaves heartRate
                            // unchanged.
                            switchBtn = SwitchButton(context).apply {
                                themeColor = this@HeartRateIntervalActivity.themeColor
                                setChangeListener(object : SwitchButton.OnCheckedChangeListener {
                                    override fun onChanged(isChecked: Boolean) {
                                        if (isChecked) {
                                            chooseDialog.show()
                                        }
                                        maxHeartRly.visibility = if (isChecked) View.VISIBLE else View.GONE
                                    }
                                })
                            }.lparams() {
                                centerVertically()
                                alignParentEnd()
                                marginEnd = dip(20)
                            }
                            addView(switchBtn)
                        }.lparams(width = matchParent, height = dip(50)) {

                        }

                        // This row is shown or hidden both by the switch listener and by
                        // showInterval, depending on whether a custom maximum is in use.
                        maxHeartRly = relativeLayout {
                            view {
                                backgroundColor = context.resources.getColor(R.color.color_gray_f2f2f2)
                            }.lparams(width = matchParent, height = dip(1)) {
                                marginStart = dip(20)
                            }
                            textView {
                                id = generateViewId()
                                setTitleTextStyle()
                                textResource = R.string.theMaximumHeartRateIs
                            }.lparams() {
                                centerVertically()
                                marginStart = dip(20)
                            }
                            // Starts with only the per-minute label; showInterval and the picker
                            // callback append the number to it.
                            maxHeartMinTv = textView {
                                id = generateViewId()
                                setTitleTextStyle()
                                textResource = R.string.numberOfHeartbeatsPerMinute
                            }.lparams() {
                                centerVertically()
                                alignParentEnd()
                                marginEnd = dip(25)
                            }
                            imageView {
                                id = generateViewId()
                                imageResource = R.drawable.system_arrow
                            }.lparams() {
                                centerVertically()
                                // The text is aligned to the parent's end with a 25dp end margin,
                                // and the arrow sits to its right inside that margin, 2dp from the
                                // text.
                                rightOf(maxHeartMinTv.id)
                                marginStart = dip(2)
                            }
                            // Tapping anywhere on the row reopens the picker, so a visible custom
                            // value can be changed without toggling the switch.
                            onClick {
                                chooseDialog.show()
                            }
                        }.lparams(width = matchParent, height = dip(50)) {
                            below(customHeartRly)
                        }

                    }.lparams() {
                        topMargin = dip(10)
                    }
                    textView {
                        setHintTextStyle()
                        textResource = R.string.heartRateIntervalDescription
                    }.lparams() {
                        marginStart = dip(20)
                        topMargin = dip(25)
                    }
                    textView {
                        setCaptionTextStyle()
                        textResource = R.string.heartRateIntervalDescription_two
                    }.lparams() {
                        horizontalMargin = dip(20)
                        topMargin = dip(10)
                    }
                    textView {
                        setCaptionTextStyle()
                        textResource = R.string.heartRateIntervalDescription_three
                    }.lparams() {
                        horizontalMargin = dip(20)
                        topMargin = dip(20)
                    }
                    textView {
                        setCaptionTextStyle()
                        textResource = R.string.heartRateIntervalDescription_four
                    }.lparams() {
                        horizontalMargin = dip(20)
                        topMargin = dip(20)
                    }
                }
            }
        }
    }

    // Passes the presenter's zone array straight to the chart without checking its length or
    // values.
    override fun showZones(rateArray: IntArray) {
        heartRateView.setRateData(rateArray)
    }

    // The heartRate parameter shadows the field and is copied into it, so the loaded value is
    // saved unless a new value is picked in the dialog.
    override fun showInterval(isCustom: Boolean, heartRate: Int) {
        this.heartRate = heartRate

        // Rebuilt on every call. The picker's bounds are fixed at 30 and 225. The switch listener and the row click
        // both call chooseDialog.show(), so this method must run before either can be used, or the
        // lateinit field throws.
        this.chooseDialog = IntValuePickerDialog.Builder().setMaxValue(225).setDefaultValue(30).setMinValue(30).setListener(object : IntValuePickerDialog.IntValuePickerListener {
            // Derives three zone bounds at 50%, 70% and 85% of the picked maximum, truncated by
            // toInt. For example, 200 gives 100, 140 and 170, and 185 gives 92, 129 and 157.
            override fun onValueSelected(value: Int) {
                this@HeartRateIntervalActivity.heartRate = value
                // The text is rebuilt from the label string each time, so the numbers do not pile
                // up when values are picked one after another.
                maxHeartMinTv.text = resources.getString(R.string.numberOfHeartbeatsPerMinute) + value.toString()
                heartRateView.setRateData(intArrayOf((this@HeartRateIntervalActivity.heartRate * (0.5)).toInt(), (this@HeartRateIntervalActivity.heartRate * (0.7)).toInt(), (this@HeartRateIntervalActivity.heartRate * (0.85)).toInt()))
            }

        }).setThemeColor(themeColor).setContext(this).build()
        // Sets the switch to the loaded state; the row visibility is then set explicitly below,
        // not left to the switch listener.
        switchBtn.setChecked(isCustom)
        if (isCustom) {
            maxHeartRly.visibility = View.VISIBLE
            // Uses the parameter, which here is the same value just copied into the field.
            maxHeartMinTv.text = resources.getString(R.string.numberOfHeartbeatsPerMinute) + heartRate
        } else {
            // Hidden when the maximum is not custom; the label keeps whatever text it had before.
            maxHeartRly.visibility = View.GONE
        }
    }

    // Closes the screen when the OTA-prepare broadcast arrives. Null intents and any other action
    // are ignored.
    private val heartRateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    IdoWristBleService.getCmdPrepareOtaKey() -> {
                        finish()
                    }
                }
            }
        }
    }

    override fun startPresenter() {
        // Starts the presenter, which is expected to call showZones and showInterval back.
        presenter.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, matching the registration in initViews; without it
        // the receiver would stay registered after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(heartRateReceiver)
    }
}
