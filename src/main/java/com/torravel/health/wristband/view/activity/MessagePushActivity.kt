/*
 * Shows a settings screen where the user turns four wristband notifications on or off: phone
 * calls, SMS, third-party app messages and Bluetooth disconnection. initViews asks the band for
 * its current settings, listens for the reply on a local broadcast, and builds the layout with the
 * Anko DSL. When the reply arrives, its values are copied into the shared model, stored, and shown
 * on the switches. Each switch change writes 1 or 0 into that same model, then savePushStatus
 * sends the whole model back to the band and stores it. The receiver is unregistered in onDestroy.
 */
package com.torravel.health.wristband.view.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.base.BaseActivity
import com.torravel.health.di.CommonUtils
import com.torravel.health.measure.model.PermissionUtils
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.TextDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.ble.BandCommandSender
import com.torravel.health.wristband.model.MessagePushModel
import com.dravanex.health.R
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * 消息推送
 */

class MessagePushActivity : BaseActivity() {
    /**
     * These four switches are assigned only while initViews builds the layout, so refreshSwitches
     * or any other use before then throws an uninitialized-property exception.
     */
    lateinit var phoneSwitchButton: SwitchButton;
    lateinit var smsSwitchButton: SwitchButton;
    lateinit var messageSwitchButton: SwitchButton;
    lateinit var bleSwitchButton: SwitchButton;

    /**
     * This single model instance, created on first access, is shared by the receiver, every switch
     * listener, savePushStatus and refreshData.
     */
    val model: MessagePushModel by lazy {
        MessagePushModel()
    };

    /**
     * Fills the model from the band's reply to the status query that initViews sends.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                // Only the status action is handled. A connection-state broadcast also matches the
                // filter, but it falls through this when with no effect.
                when (action) {
                    "cmd_get_message_push_status" -> {
                        // 获取数据
                        val parcelableExtra = intent.getParcelableExtra<MessagePushModel>("key_data");
                        // The fields are copied one by one into the existing model rather than
                        // replacing it, so the listeners and savePushStatus keep working on the
                        // same instance.
                        model.bleDisconnectionNotice = parcelableExtra.bleDisconnectionNotice;
                        model.smsStatus = parcelableExtra.smsStatus;
                        model.otherAppNotice = parcelableExtra.otherAppNotice;
                        model.smsStatusBackup = parcelableExtra.smsStatusBackup;
                        model.turnWristNotice = parcelableExtra.turnWristNotice;
                        // The model is stored before the switches are redrawn, so the screen and
                        // the stored copy show the same values the band reported.
                        model.save();
                        refreshSwitches();
                    }
                }
            }
        }

    }

    /**
     * Only the exact value 1 counts as on. For example, 1 gives true, while 0, 2 or -1 all give
     * false.
     */
    fun isOn(value: Int): Boolean {
        return value == 1;
    }

    /**
     * Each switch reads a different model field: phone uses smsStatus, SMS uses smsStatusBackup,
     * third-party uses otherAppNotice and Bluetooth uses bleDisconnectionNotice.
     */
    fun refreshSwitches() {
        phoneSwitchButton.setChecked(isOn(model.smsStatus));
        smsSwitchButton.setChecked(isOn(model.smsStatusBackup));
        messageSwitchButton.setChecked(isOn(model.otherAppNotice));
        bleSwitchButton.setChecked(isOn(model.bleDisconnectionNotice));
    }

    override fun initViews() {
        // Asks the band for its stored settings. The answer comes back later as the local
        // broadcast handled by the receiver above.
        BandCommandSender.sendCommand(this, "cmd_get_message_push_status");
        // 广播，获取数据
        val filter = IntentFilter();
        filter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE");
        filter.addAction("cmd_get_message_push_status");
        // Because the receiver is registered through LocalBroadcastManager, it only gets
        // broadcasts sent through LocalBroadcastManager inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        verticalLayout {
            backgroundColor = Color.parseColor("#F4F4F4"); // 背景色
            titleBar {
                caption = "消息推送";
            }.apply {
                applyThemeColor(themeColor());
                // The title bar gets a fixed height instead of the height set by the DSL.
                layoutParams.height = TITLE_BAR_HEIGHT;
                backBtn.onClick {
                    onBackPressed(); // 返回
                }
                // Passes the built title bar to the base activity.
                setTitleBar(this);
            }
            verticalLayout {
                backgroundColor = Color.WHITE;
                relativeLayout() {
                    imageView {
                        id = CommonUtils.generateViewId();
                        imageResource = R.drawable.wrist_band_phone;
                    }.lparams(dip(30), dip(30)) {
                        marginStart = dip(20);
                        centerVertically();
                    }
                    textView("电话").lparams {
                        marginStart = dip(60);
                        centerVertically();
                    };
                    // The phone switch writes to smsStatus, matching how refreshSwitches reads it.
                    phoneSwitchButton = ankoView({ SwitchButton(it) }) {
                        setThemeColor(themeColor());
                        setChangeListener(object : SwitchButton.OnCheckedChangeListener {
                            override fun onChanged(isChecked: Boolean) {
                                model.smsStatus = if (isChecked) 1 else 0;
                                savePushStatus();
                                // The phone-state permission is requested only when the switch is
                                // turned on. The callback passed in is empty, so nothing extra
                                // happens after the request.
                                if (model.smsStatus != 0) {
                                    PermissionUtils.requestPermissionWithRationale(
                                            Manifest.permission.READ_PHONE_STATE,
                                            this@MessagePushActivity,
                                            "\n  您打开了电话提醒,请授权轻牛电话权限",
                                            "您未授权轻牛电话权限,手环将无法收到来电提醒  \n",
                                            { });
                                }
                            }
                        })
                    }.lparams {
                        alignParentEnd();
                        marginEnd = dip(20);
                        centerVertically();
                    }
                }.lparams(matchParent, dip(50)) {
                    if (topMargin == dip(10)) {
                        // 判断是否有间隙
                    }
                }

                // 分割线
                view {
                    backgroundColor = Color.parseColor("#E6E6E6");
                }.lparams(matchParent, dip(1)) {
                    marginStart = dip(60);
                }


                relativeLayout() {
                    imageView {
                        id = CommonUtils.generateViewId();
                        imageResource = R.drawable.wrist_band_sms;
                    }.lparams(dip(30), dip(30)) {
                        marginStart = dip(20);
                        centerVertically();
                    }
                    textView("短信").lparams {
                        marginStart = dip(60);
                        centerVertically();
                    };
                    // The SMS switch writes to smsStatusBackup, matching refreshSwitches.
                    smsSwitchButton = ankoView({ SwitchButton(it) }) {
                        setThemeColor(themeColor())
                        setChangeListener(object : SwitchButton.OnCheckedChangeListener {
                            override fun onChanged(isChecked: Boolean) {
                                model.smsStatusBackup = if (isChecked) 1 else 0;
                                savePushStatus();
                                if (model.smsStatusBackup != 0) {
                                    // The whole model is passed along with the request. What
                                    // requestPushPermission does with it is decided inside
                                    // PermissionUtils.
                                    PermissionUtils.requestPushPermission(this@MessagePushActivity, model);
                                }
                            }
                        })
                    }.lparams {
                        alignParentEnd();
                        marginEnd = dip(20);
                        centerVertically();
                    }
                }.lparams(matchParent, dip(50))

                // 分割线
                view {
                    backgroundColor = Color.parseColor("#F4F4F4");
                }.lparams(matchParent, dip(20));

                relativeLayout() {
                    imageView {
                        id = CommonUtils.generateViewId();
                        imageResource = R.drawable.wrist_band_message;
                    }.lparams(dip(30), dip(30)) {
                        marginStart = dip(20);
                        centerVertically();
                    }
                    textView("第三方信息提醒").lparams {
                        marginStart = dip(60);
                        centerVertically();
                    };
                    messageSwitchButton = ankoView({ SwitchButton(it) }) {
                        setThemeColor(themeColor())
                        setChangeListener(object : SwitchButton.OnCheckedChangeListener {
                            override fun onChanged(isChecked: Boolean) {
                                // Turning this switch on does not update the model right away. The
                                // change is saved only if the user confirms in the dialog, which
                                // warns about extra battery drain.
                                if (isChecked) {
                                    TextDialog.Builder()
                                            .setText("打开第三方信息提醒会增加手环的耗电量，确定要打开？")
                                            .setButtons("取消", "确定")
                                            .setListener(object : BaseDialog.OnButtonClickListener {
                                                override fun onButtonClick(index: Int) {
                                                    // Index 1 is the second button, the confirm button.
                                                    // Any other index counts as cancel.
                                                    if (index == 1) {
                                                        // Here isChecked was captured as true, so this
                                                        // always stores 1.
                                                        model.otherAppNotice = if (isChecked) 1 else 0;
                                                        savePushStatus();
                                                        if (model.otherAppNotice != 0) {
                                                            PermissionUtils.requestPushPermission(this@MessagePushActivity, model);
                                                        }
                                                    } else {
                                                        // On cancel, the switch is turned back off. The
                                                        // model keeps its earlier value, and nothing is sent
                                                        // to the band.
                                                        messageSwitchButton.setChecked(false);
                                                    }
                                                }
                                            })
                                            .setContext(context)
                                            .build()
                                            .show()
                                } else {
                                    // Turning the switch off skips the dialog, and 0 is sent and
                                    // stored at once.
                                    model.otherAppNotice = if (isChecked) 1 else 0;
                                    savePushStatus();
                                }
                            }
                        })
                    }.lparams {
                        alignParentEnd();
                        marginEnd = dip(20);
                        centerVertically();
                    }
                }.lparams(matchParent, dip(50))

                // 分割线
                view {
                    backgroundColor = Color.parseColor("#E6E6E6");
                }.lparams(matchParent, dip(1)) {
                    marginStart = dip(60);
                }

                relativeLayout() {
                    imageView {
                        id = CommonUtils.generateViewId();
                        imageResource = R.drawable.wrist_band_ble;
                    }.lparams(dip(30), wrapContent) {
                        marginStart = dip(20);
                        centerVertically();
                    }
                    textView("蓝牙断开提醒").lparams {
                        marginStart = dip(60);
                        centerVertically();
                    };
                    // The Bluetooth disconnection switch only saves its value. Unlike the other
                    // switches, it requests no permission.
                    bleSwitchButton = ankoView({ SwitchButton(it) }) {
                        setThemeColor(themeColor())
                        setChangeListener(object : SwitchButton.OnCheckedChangeListener {
                            override fun onChanged(isChecked: Boolean) {
                                model.bleDisconnectionNotice = if (isChecked) 1 else 0;
                                savePushStatus();
                            }
                        })
                    }.lparams {
                        alignParentEnd();
                        marginEnd = dip(20);
                        centerVertically();
                    }
                    // The Bluetooth row uses wrap-content sizing. Its top padding and vertical
                    // margins give it spacing instead of the fixed 50dp height used by the other
                    // rows.
                    topPadding = dip(5);
                }.lparams() {
                    topMargin = dip(10);
                    bottomMargin = dip(10);
                }

            }
        }
    }

    /**
     * Every switch change sends all model fields to the band, not just the one that changed. The
     * model is then stored locally as well.
     */
    fun savePushStatus() {
        BandCommandSender.sendCommandWithData(this, "cmd_set_message_push_status", model);
        model.save();
    }

    /**
     * Redraws the switches from the model as it is now held in memory, without querying the band
     * again. It then repeats the push-permission request.
     */
    override fun refreshData() {
        refreshSwitches();
        PermissionUtils.requestPushPermission(this, model);
    }

    override fun onDestroy() {
        // This undoes the registration made in initViews, so the receiver is no longer called once
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
