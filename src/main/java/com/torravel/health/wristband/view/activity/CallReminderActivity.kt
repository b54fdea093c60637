/*
 * Builds the settings screen for the wristband's incoming-call reminder. It has an on/off switch
 * and a slider that picks a reminder interval from 3 to 30. initView reads both values from
 * wristband preferences and lays out the views. initData relies on the lateinit views assigned
 * there and wires up the switch and slider listeners. Changes stay in the two fields until the
 * title bar's save icon writes them back and closes the screen.
 */
package com.torravel.health.wristband.view.activity

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.dividerColor
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.normalTextColor
import com.torravel.health.extension.titleColor
import com.torravel.health.measure.model.AndroidPermissionCenter
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.view.widget.BubbleSeekBar
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class CallReminderActivity : KotlinActivity() {
    /**
     * 来电提醒开关
     */
    var callStatus = false
    lateinit var progressTv: TextView

    val spHelper = SpHelper.getInstance()

    /**
     * 开关view
     */
    lateinit var switchBtn: SwitchButton
    lateinit var seekBar: BubbleSeekBar

    /**
     * 提醒间隔
     */
    var callSpaceItem = 3
    lateinit var setLly: LinearLayout
    override fun initView() {
        val description = getString(R.string.incomingCallTimeDescription)
        // The string is split on the placeholder "xx" so the interval number can be shown between
        // the two halves, e.g. "Remind every xx s" gives ["Remind every ", " s"]. With no single
        // "xx", description1 stays empty and the first element holds the whole string.
        val descritionArr = description.split("xx")
        var description1 = ""
        if (descritionArr.size == 2) {
            if (StringUtils.isNotEmpty(descritionArr[1]))
                description1 = descritionArr[1]
        }
        // Same keys and defaults as the save action below, so an unsaved reminder starts off with
        // interval 3.
        callStatus = spHelper.getWristbandBoolean("key_call_phone_status", false)
        callSpaceItem = spHelper.getWristbandInt("key_call_phone_space_item", 3)
        verticalLayout {
            backgroundColor = Color.parseColor("#f4f4f4")
            titleBar {
                captionText = getString(R.string.wristbandSetIncomingCall)
                rightIvResId = R.drawable.wrist_band_save
                rightIvColor = themeColor
                // Only this action persists the values; leaving the screen any other way discards
                // the switch and slider changes. commit() writes synchronously, so the data is
                // stored before finish() closes the screen.
                rightClickAction = {
                    val editor = spHelper.wristBandEditor
                    editor.putBoolean("key_call_phone_status", callStatus)
                    editor.putInt("key_call_phone_space_item", callSpaceItem)
                    editor.commit()
                    finish()
                }
            }
            textView {
                text = resources.getText(R.string.incomingCallDescription)
            }.lparams {
                marginStart = dip(20)
                topMargin = dip(10)
            }
            verticalLayout {
                backgroundColor = Color.WHITE
                relativeLayout {
                    textView {
                        text = resources.getText(R.string.wristbandSetIncomingCall)
                        textColor = context.titleColor
                        textSize = 15f;
                    }.lparams {
                        centerVertically()
                    }
                    // The switch is built by constructor rather than an Anko builder, so it needs
                    // the explicit addView below to appear in the layout.
                    switchBtn = SwitchButton(context).apply {
                        setChecked(callStatus)
                        setThemeColor(themeColor)
                    }.lparams {
                        centerVertically()
                        alignParentEnd()
                        marginEnd = dip(20)
                    }
                    addView(switchBtn)
                }.lparams(matchParent, dip(50)) {
                    marginStart = dip(20)
                }

                // Holds everything that only matters while the reminder is on (divider, interval
                // label, slider, scale); initData toggles its visibility with callStatus.
                setLly = verticalLayout {
                    //分割线
                    view {
                        backgroundColor = context.dividerColor
                    }.lparams(matchParent, dip(1)) {
                        marginStart = dip(20)
                    }
                    horizontalLayout {
                        textView {
                            text = descritionArr[0]
                            textColor = context.titleColor
                            textSize = 14f;
                        }
                        // Kept as a field because the slider listener rewrites its text whenever
                        // progress changes.
                        progressTv = textView {
                            textColor = themeColor
                            textSize = 18f
                            text = callSpaceItem.toString()
                        }.lparams {
                            marginStart = dip(1)
                            marginEnd = dip(1)
                        }
                        textView {
                            text = description1
                            textColor = context.titleColor
                            textSize = 14f
                        }
                    }.lparams {
                        gravity = Gravity.CENTER
                        topMargin = dip(20)
                        bottomMargin = dip(10)
                    }
                    seekBar = BubbleSeekBar(context).apply {
                        setBgColor(context.dividerColor)
                        setThemeColor(themeColor)
                        // Maps interval 3..30 onto progress 0..100; the product is an Int, but
                        // dividing by 27f keeps the fraction, e.g. 30 gives 2700/27 = 100 and 12
                        // gives 900/27 ≈ 33.3.
                        setProgress((callSpaceItem - 3) * 100 / 27f)
                    }.lparams(matchParent, dip(30)) {
                        marginStart = dip(20)
                        marginEnd = dip(20)
                    }
                    addView(seekBar)
                    //刻度
                    relativeLayout {
                        textView {
                            text = "3"
                            textColor = normalTextColor
                        }
                        textView {
                            text = "30"
                            textColor = normalTextColor
                        }.lparams {
                            alignParentEnd()
                        }
                    }.lparams {
                        marginStart = dip(20)
                        marginEnd = dip(20)
                        bottomMargin = dip(25)
                    }

                }
            }.lparams(matchParent) { topMargin = dip(10) }
        }
    }

    override fun initData() {
        //开关状态
        if (callStatus) {
            setLly.visibility = View.VISIBLE
        } else {
            setLly.visibility = View.GONE
        }
        switchBtn.setChangeListener(object : SwitchButton.ChangeStateListener {
            override fun onChangeState(checkState: Boolean) {
                //当小于6.0时，直接设置状态
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkState) {
                    //判断当前是否被授权
                    AndroidPermissionCenter.showPermissionDialog(Manifest.permission.READ_PHONE_STATE, this@CallReminderActivity,
                            "来电提醒需要读取手机状态的权限！！！\n",
                            "您未授予读取手机状态的权限，无法使用来电提醒功能! \n") { checkState: Boolean ->
                        callStatus = checkState
                        // The callback's checkState is the permission outcome, not the switch
                        // position. On denial the switch is forced back off so it agrees with
                        // callStatus being false.
                        if (checkState) {
                            setLly.visibility = View.VISIBLE
                        } else {
                            setLly.visibility = View.GONE
                            switchBtn.setChecked(false)
                        }
                    }
                } else {
                    callStatus = checkState
                    if (checkState) {
                        setLly.visibility = View.VISIBLE
                    } else {
                        setLly.visibility = View.GONE
                    }

                }
            }
        })
        seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            // Left empty; only onProgressChanged updates the interval.
            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
            }

            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {

            }

            override fun onProgressChanged(progress: Int, progressFloat: Float) {
                // Inverse of the mapping used in initView, with integer division that truncates,
                // e.g. progress 33 gives 891/100 = 8 plus 3 = 11, and progress 100 gives 27 + 3 =
                // 30.
                callSpaceItem = progress * 27 / 100 + 3
                progressTv.text = callSpaceItem.toString()
            }
        })
    }

}
