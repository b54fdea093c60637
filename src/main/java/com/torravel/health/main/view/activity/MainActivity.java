/*
 * Hosts the four main tabs and connects the app to a paired wristband. initData registers local
 * and system broadcast receivers, builds the tab fragments, starts the presenter and the sync
 * service, and checks service status; onDestroy undoes those registrations. Wristband events reach
 * the nested MyHandler, which holds the activity through a weak reference and turns each message
 * code into commands sent through WristUtilsKt, including a full settings push after a bind-phone
 * message. MessageReceiver, dfuStateReceiver and MyHandler share the boolean fields isStartingOTA,
 * isShowDFU and isUpdateActivityShow, so the firmware-update screens open only once per episode.
 * Tips, red dots and tab changes come back through the IMainView methods.
 */
package com.torravel.health.main.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.torravel.foreign.wrist.handler.WristHandlerManager;
import com.torravel.foreign.wrist.receiver.WristBleStateReceiver;
import com.torravel.foreign.wrist.receiver.WristDataReceiver;
import com.torravel.foreign.wrist.receiver.WristDataStateReceiver;
import com.torravel.health.R;
import com.torravel.health.airhealth.view.fragment.DiscoveryFragment;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.base.view.activity.TabActivity;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.domain.measure.repository.impl.TorraVelDeviceRepositoryImpl;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.model.ServiceStatusBean;
import com.torravel.health.main.presentation.impl.MainPresenterImpl;
import com.torravel.health.main.receiver.NetworkStateListener;
import com.torravel.health.main.view.behavior.IMainView;
import com.torravel.health.main.view.fragment.ServiceFragment;
import com.torravel.health.main.widget.MainTabHost;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.model.AndroidPermissionCenter;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.nativeview.activity.RequestActivity;
import com.torravel.health.measure.store.BannerApiStore;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.measure.view.fragment.MeasureFragment;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.dialog.ProtocolAndPrivicyDialog;
import com.torravel.health.other.widget.popupwindow.TipDialog;
import com.torravel.health.system.bizcase.NewVersionCase;
import com.torravel.health.system.presentation.SystemPresenter;
import com.torravel.health.system.presentation.impl.SystemPresenterImpl;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.activity.BindPhoneActivity;
import com.torravel.health.user.view.activity.Html5Activity;
import com.torravel.health.user.view.fragment.MineFragment;
import com.torravel.health.wristband.dialog.WristWarnDialog;
import com.torravel.health.wristband.model.AlarmClockBean;
import com.torravel.health.wristband.model.INotificationModel;
import com.torravel.health.wristband.model.WristBandInfoBean;
import com.torravel.health.wristband.model.WristBandSedentary;
import com.torravel.health.wristband.provider.SMSContentObserver;
import com.torravel.health.wristband.receiver.PhoneStateReceiver;
import com.torravel.health.wristband.repository.WristBandInfoRepositoryImpl;
import com.torravel.health.wristband.result.NewVersionResult;
import com.torravel.health.wristband.service.NewSynWristDataService;
import com.torravel.health.wristband.stroe.WristBandStore;
import com.torravel.health.wristband.util.AlarmUtils;
import com.torravel.health.wristband.util.CurrentWristUtil;
import com.torravel.health.wristband.util.WristUtilsKt;
import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity;
import com.torravel.health.wristband.view.activity.RemindDFUActivity;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.response.BindPhoneInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity implements IMainView {

    private static final String TAG = "MainActivity";

    /**
     * Filled by MainActivity$$ViewBinder from R.id.mainTabHost.
     */
    @Bind(R.id.mainTabHost)
    MainTabHost mMainTabHost;

    /**
     * Gets this activity as its view in initData.
     */
    MainPresenterImpl mainPresenter = new MainPresenterImpl();
    SystemPresenter systemPresenter = new SystemPresenterImpl();
    NetworkStateListener networkStateListener = new NetworkStateListener();
    BleCase bleCase = new BleCase();
    BannerApiStore bannerApiStore = new BannerApiStore(getContext());
    LocalBroadcastManager localBroadcastManager;
    /**
     * Passed to WristHandlerManager and to the three wrist receivers in initWristReceiver, so
     * wristband events arrive as messages in MyHandler.handleMessage on the main looper.
     */
    MyHandler myHandler = new MyHandler(this);

    private Dialog dialogForStatus;//提示当前服务已关闭Dialog
    private Dialog updateDialog;//更新Dialog

    /**
     * Request code for BindPhoneActivity; onActivityResult hides the tip dialog only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 1001;
    /**
     * Message codes MyHandler handles besides the raw wristband codes: 101 restarts data sync, and
     * 102 carries a BindPhoneInfo in msg.obj.
     */
    public static final int WRIST_DATA_SYNC_SUCCESS = 101;
    public static final int WRIST_BIND_PHONE_INFO = 102;
    private PhoneStateReceiver mPhoneStateReceiver;
    private WristBleStateReceiver mWristBleStateReceiver;
    private WristDataStateReceiver mWristDataStateReceiver;
    private WristDataReceiver mWristDataReceiver;
    private boolean wristState;
    private BroadcastReceiver mBlueToothStateReceiver;
    private WristWarnDialog mWristWarnDialog;

    public static Intent getCallIntent(Context activity) {
        return new Intent(activity, MainActivity.class);
    }

    public static Intent getCallIntent(Context activity, Boolean isLogin) {
        return new Intent(activity, MainActivity.class).putExtra("key_is_login", isLogin);
    }

    /**
     * Sets key_clear_fragment without tab_index, so a running instance rebuilds its fragments in
     * onNewIntent and stays on its current tab; initData ignores this flag.
     */
    public static Intent getCallIntentForMeasure(Context activity) {
        return new Intent(activity, MainActivity.class).putExtra("key_clear_fragment", true);
    }

    /**
     * initData and onNewIntent select the tab given by tab_index. This builder does not set
     * key_clear_fragment, so the fragments are kept.
     */
    public static Intent getCallIntent(Context activity, int tabIndex) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tab_index", tabIndex);
        return intent;
    }

    private MessageReceiver mMessageReceiver;
    private SMSContentObserver smsContentObserver;

    /**
     * Reads the newest SMS and forwards its body and sender to the wristband as command 2006, but
     * only when the SMS reminder setting is on. Message 1 from either handler calls it.
     */
    private void sendLastSmsCode() {
        LogUtils.log("MainActivity", "收到短信了！");
        Cursor cursor = null;
        try {
            // Sorting by date descending makes the first row the newest message.
            cursor = getContentResolver().query(Uri.parse("content://sms")
                    , new String[]{"_id", "type", "address", "body", "date"}, null, null, "date desc");
            if (cursor != null) {
                // On an empty result moveToFirst returns false and the following getString throws;
                // the catch below absorbs that, and nothing is sent.
                cursor.moveToFirst();
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                INotificationModel notificationModel = new INotificationModel(0, "", body, address);
                LogUtils.log("MainActivity", "收到短信--type:" + type + ";address:" + address);
                notificationModel.setType(1);
                WristMsg wristMsg = new WristMsg();
                wristMsg.setNotificationText(body);
                wristMsg.setNotificationTitle(address);
                // This check runs after the query, so the early return still goes through finally
                // and closes the cursor.
                if (!SpHelper.getInstance().getWristbandBoolean("key_intelligent_reminder_sms", false)) {
                    return;
                }
                // A message with no sender address uses the wrist_new_sms string as its title.
                if (TextUtils.isEmpty(wristMsg.getNotificationTitle())) {
                    wristMsg.setNotificationTitle(getString(R.string.wrist_new_sms));
                }
                wristMsg.setMsgType(1);
                WristUtilsKt.setWristState(this, 2006, wristMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // key_clear_fragment rebuilds all tab fragments; tab_index then picks the tab and defaults
        // to the tab already shown.
        if (intent.getBooleanExtra("key_clear_fragment", false)) {
            initFragment(createFragments());
            int index = intent.getIntExtra("tab_index", mMainTabHost.getCurIndex());
            mMainTabHost.setCurrentTab(index);
        } else if (intent.hasExtra("tab_index")) {
            mMainTabHost.setCurrentTab(intent.getIntExtra("tab_index", mMainTabHost.getCurIndex()));
        }
        // Runs on every new intent, so extras delivered to a running instance are handled the same
        // way as at creation.
        handlerQQHealth(intent);
    }

    private long backStartTime;//首次点击Back的时间

    @Override
    public void onBackPressed() {
        // Leaving takes two presses within 3000 ms. backStartTime starts at 0, so the first press
        // always shows the toast; a second press 2000 ms later gives 2000 <= 3000 and leaves. The
        // stamp updates on every press, so presses 4000 ms apart keep showing the toast.
        long curTime = System.currentTimeMillis();
        if ((curTime - backStartTime) > 3 * 1000L) {
            ToastMaker.show(this, "再次点击退出！");
        } else {
            super.onBackPressed();
        }
        backStartTime = curTime;
    }

    private ProtocolAndPrivicyDialog mDialog = null;

    @Override
    protected void initData() {
        mainPresenter.setView(this);
        //注册蓝牙手环状态
        initWristReceiver();
        // This is a system receiver, not a local one, so onDestroy removes it with
        // unregisterReceiver rather than through LocalBroadcastManager.
        registerBlueToothStateReceiver();
        mWristWarnDialog = new WristWarnDialog(MainActivity.this, getThemeColor());
        mDialog = new ProtocolAndPrivicyDialog(this);
        // A missing key_is_login means false; if the extra is present its stored value is used,
        // and true is only the fallback of getBooleanExtra.
        Boolean isLogin = getIntent().hasExtra("key_is_login") ? getIntent().getBooleanExtra("key_is_login", true) : false;
        //设置点击监听
        mMainTabHost.setOnTabChangeListener(this);
        //初始状态
        initFragment(getIntent().getIntExtra("tab_index", mainPresenter.getAppHomePage()));
        //初始化数据
        mainPresenter.initData(isLogin);
        getDeviceLocker().init();
        handlerQQHealth(getIntent());
        // Must be set before registerMessageReceiver, which registers through this field;
        // onDestroy uses it too.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // A system receiver for connectivity changes; onDestroy unregisters it only when
        // getInitFlag() is true.
        registerReceiver(networkStateListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        long timstamp = CurUser.getMasterUser() == null ? 0 : CurUser.getMasterUser().serverId;
        registerMessageReceiver();
        NewVersionCase case1 = new NewVersionCase();

        // Any status other than 0 shows the notice in a one-button dialog, and status 0 shows
        // nothing. Errors are only logged.
        case1.getServiceStatus().subscribe(new DefaultSubscriber<ServiceStatusBean>() {
            @Override
            public void onNext(ServiceStatusBean responseData) {
                if (responseData.getStatus() != 0) {
                    // The dialog is built from the first nonzero response only, and later
                    // responses reuse it with its original message.
                    if (dialogForStatus == null) {
                        dialogForStatus = new MessageDialog.Builder()
                                .setMessage(responseData.getNotice())
                                .setContext(MainActivity.this)
                                .setButtonTexts(new String[]{"确定"}).build();
                    }
                    // The response may arrive after the activity is finishing or destroyed, when
                    // showing a dialog fails, so the dialog is skipped then.
                    if (!MainActivity.this.isFinishing() && !MainActivity.this.isDestroyed()) {
                        dialogForStatus.show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.log("MainActivity", "e:" + e.getLocalizedMessage());
            }
        });

        // Uses the master user's serverId, or 0 when there is no master user.
        NewSynWristDataService.startSyn(this, CurUser.getMasterUser() == null ? 0 : CurUser.getMasterUser().serverId);

        bannerApiStore.fetchHealthBanners();

        // If the SDK is already initialized, the crash reporter gets the account id. Otherwise the
        // protocol and privacy dialog opens unless is_agree has been stored as true.
        if (BaseApplication.hasInitSDK) {
            CrashReport.setUserId(curUser.getMasterAccount());
        } else {
            if (!SpHelper.getInstance().getBoolean("is_agree", false)) {
                mDialog.show();
            }
        }
        checkBlePermission();
        mPhoneStateReceiver = new PhoneStateReceiver();
        mPhoneStateReceiver.register(this);
    }


    /**
     * Hands myHandler to the handler manager and to the receivers for BLE state, wrist state and
     * decoded data, so their events arrive as handler messages. dfuStateReceiver listens for the
     * DFU state action and the warn-dialog action. All four are local receivers and are removed in
     * onDestroy.
     */
    private void initWristReceiver() {

        //蓝牙状态的广播注册
        WristHandlerManager.INSTANCE.setWristHandler(myHandler);
        mWristBleStateReceiver = new WristBleStateReceiver(myHandler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_ble_state");
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mWristBleStateReceiver, intentFilter);

        //手环的状态广播注册
        mWristDataStateReceiver = new WristDataStateReceiver(myHandler);
        IntentFilter wristDataFilter = new IntentFilter();
        wristDataFilter.addAction("action_wrist_state");
        LocalBroadcastManager.getInstance(this).registerReceiver(mWristDataStateReceiver, wristDataFilter);

        //推，拉数据的广播注册
        mWristDataReceiver = new WristDataReceiver(myHandler);
        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction("action_decode_data");
        LocalBroadcastManager.getInstance(this).registerReceiver(mWristDataReceiver, dataFilter);

        IntentFilter mDFUStateFilter = new IntentFilter();
        mDFUStateFilter.addAction("action_wrist_dfu_state");
        mDFUStateFilter.addAction(WristWarnDialog.Companion.getBROADCAST_SHOW_WARN());
        LocalBroadcastManager.getInstance(this).registerReceiver(dfuStateReceiver, mDFUStateFilter);

    }

    //蓝牙状态广播
    private void registerBlueToothStateReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mBlueToothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing EXTRA_STATE reads as ERROR. Only two states act: STATE_ON restarts the
                // wrist scan and STATE_OFF stops the wrist service; transitional states are
                // ignored.
                int bleState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (bleState) {
                    case BluetoothAdapter.STATE_ON:
                        doWristScan();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        WristUtilsKt.stopWristService(getCtx());
                        break;
                }
            }
        };
        registerReceiver(mBlueToothStateReceiver, intent);
    }


    /**
     * Restarts wristband scanning only when a wrist MAC is stored and Bluetooth is usable. The
     * permission callback queries BLE state and broadcasts the scan-restart action whether or not
     * permission was granted, and adds a toast if it was refused.
     */
    private void doWristScan() {
        if (TextUtils.isEmpty(CurrentWristUtil.INSTANCE.getCurrentWristMac())) {
            LogUtils.log("MainActivity", "doWristScan--无手环");
            return;
        }
        if (!BleUtils.isEnable(this)) {
            ToastMaker.show(getCtx(), "未开启蓝牙开关或缺少蓝牙权限，不能使用蓝牙功能");
            return;
        }
        AndroidPermissionCenter.doBlePermission(this, true, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean b) {
                LogUtils.log("MainActivity", "doWristScan--ACTION_WRIST_SCAN_FAIL_RESTART");
                WristUtilsKt.getWristBleState(getCtx());
                LocalBroadcastManager.getInstance(getCtx()).sendBroadcast(new Intent("action_wrist_scan_fail_restart"));
                if (!b) {
                    ToastMaker.show(getCtx(), "未授予扫描蓝牙权限，不能使用蓝牙功能");
                }
                return null;
            }
        });
    }

    @Override
    public void onBindDeviceEmpty() {
        startActivity(AddDeviceActivity.Companion.getCallIntent(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and a binding that did not return RESULT_OK, go to the superclass.
        if (requestCode == REQUEST_CODE_BIND_PHONE && resultCode == RESULT_OK) {
            hideTipDialog();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private TipDialog mTipDialog = null;
    private boolean mTipCancelable;

    /**
     * One TipDialog is created and then reused, and each call rewrites its text, url and
     * cancelability. The click listener reads mTipCancelable and the dialog's url at click time,
     * so it always follows the latest call.
     */
    @Override
    public void showTipDialog(String title, String content, String buttonText, final boolean cancelable, String url) {
        if (mTipDialog == null) {
            mTipDialog = new TipDialog(this, new TipDialog.OnBtnClickListener() {
                @Override
                public void onBtnClick(View v) {
                    // A non-cancelable tip stays open after its button is pressed; the bind-phone
                    // flow closes it through onActivityResult and hideTipDialog.
                    if (mTipCancelable) {
                        mTipDialog.dismiss();
                    }
                    // The url picks the action: the literal bindPhone opens BindPhoneActivity for
                    // a result, the app-store scheme opens the application market, and any other
                    // value loads in Html5Activity.
                    if ("bindPhone".equals(mTipDialog.getUrl())) {
                        startActivityForResult(BindPhoneActivity.getCallIntent(MainActivity.this), REQUEST_CODE_BIND_PHONE);
                    } else if ("dravanex://pushAppStore".equals(mTipDialog.getUrl())) {
                        mainPresenter.openApplicationMarket("com.dravanex.plus");
                    } else {
                        startActivity(Html5Activity.Companion.getCallIntent(MainActivity.this, mTipDialog.getUrl()));
                    }
                }
            });
        }
        mTipCancelable = cancelable;
        mTipDialog.setCancelable(cancelable);
        mTipDialog.setCanceledOnTouchOutside(cancelable);
        mTipDialog.setText(title, content, buttonText);
        mTipDialog.setUrl(url);
        mTipDialog.show();
    }

    @Override
    public void hideTipDialog() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }


    /**
     * Handles the actions that registerMessageReceiver registers on the local broadcast manager.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A notice carries notice_flag as JSON. push_type is required, so if that key is
            // missing getString throws JSONException, which is caught and the notice dropped.
            // push_code is optional.
            if ("notice".equals(intent.getAction())) {
                String mNoticeFalg = intent.getStringExtra("notice_flag");
                String mNoticeFalgPrompt = intent.getStringExtra("notice_flag_prompt");
                try {
                    JSONObject jsonObject = new JSONObject(mNoticeFalg);
                    String mPushType = jsonObject.getString("push_type");
                    String mPushCode = jsonObject.has("push_code") ? jsonObject.getString("push_code") : null;
                    // ble_debug only turns on BLE debug logging and uploads the log; every other
                    // push type broadcasts action_send_known_measure and opens RequestActivity
                    // with the prompt, code and type.
                    if (mPushType != null && mPushType.equals("ble_debug")) {
                        SpHelper.getInstance().getConfigEditor().putBoolean("key_ble_debug_enable", true).commit();
                        LogUtils.bleLogger.uploadLog();
                    } else {
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_send_known_measure"));
                        Intent requestIntent = new Intent(MainActivity.this, RequestActivity.class);
                        requestIntent.putExtra("key_data", mNoticeFalgPrompt);
                        requestIntent.putExtra("key_code", mPushCode);
                        requestIntent.putExtra("key_type", mPushType);
                        MainActivity.this.startActivity(requestIntent);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (!intent.getAction().equals("action_themecolor")) {
                // The remaining branches call getAction() directly and rely on the filter for a
                // non-null action.
                if (intent.getAction().equals("action_wrist_scan_fail")) {
                    LogUtils.log(getClass().getSimpleName(), "ACTION_WRIST_SCAN_FAIL");
                    doWristScan();
                } else if (intent.getAction().equals("action_wrist_dfu_update_suc")) {
                    LogUtils.log(getClass().getSimpleName(), "ACTION_WRIST_DFU_UPDATE_SUC");
                } else if (intent.getAction().equals("action_wrist_dfu_start") ) {
                    // isUpdateActivityShow keeps the DFU reminder from opening while an update
                    // runs; action_wrist_dfu_finish clears it.
                    isUpdateActivityShow = true;
                    LogUtils.log(getClass().getSimpleName(), "ACTION_WRIST_DFU_START");
                } else if (intent.getAction().equals("action_wrist_dfu_finish")) {
                    isUpdateActivityShow = false;
                    LogUtils.log(getClass().getSimpleName(), "ACTION_WRIST_DFU_FINISH");
                } else if (intent.getAction().equals("com.dravanex.ble.BROADCAST_CONNECTION_STATE")) {
                    int action = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                    // Connection state 1 counts as connected. Any other value, including 0 from a
                    // missing extra, counts as disconnected.
                    if (action == 1) {
                        wristState = true;
                    } else {
                        wristState = false;
                        if (!BleUtils.isEnable(context)) {
                            ToastMaker.show(getCtx(), "未开启蓝牙，不能使用蓝牙功能");
                        }
                    }
                } else if (intent.getAction().equals("action_wrist_dfu")) {
                    // Three guards allow only one DFU prompt at a time: an OTA lookup in progress,
                    // a prompt still waiting for confirm or cancel, or an update screen already
                    // open. Each guard returns without showing anything.
                    if (isStartingOTA || isShowDFU) {
                        return;
                    }
                    if (isUpdateActivityShow) {
                        return;
                    }
                    // Stays set until action_activity_dfu_confirm or action_activity_dfu_cancel
                    // clears it.
                    isShowDFU = true;
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                    startActivity(RemindDFUActivity.Companion.getCallIntent(getCtx()
                            , "手环处于DFU模式，需要完成升级！"
                            , "确定"));
                } else if (intent.getAction().equals("action_activity_dfu_confirm")) {
                    // Confirm fetches the firmware url and cancel broadcasts the cancel action.
                    // Both clear isShowDFU so that a later DFU broadcast can prompt again.
                    isShowDFU = false;
                    getOTAUrl();
                } else if (intent.getAction().equals("action_activity_dfu_cancel")) {
                    isShowDFU = false;
                    cancelOTA();
                } else if ("action_ondestroy".equals(intent.getAction())) {
                    LogUtils.saveBleLog("手环服务结束了");
                }
            }
        }
    }

    /**
     * Ends an OTA attempt: clears isStartingOTA and announces the end through the local
     * action_wrist_dfu_cancle broadcast.
     */
    private void cancelOTA() {
        isStartingOTA = false;
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("action_wrist_dfu_cancle"));
    }

    /**
     * Opens the update screen for the firmware found and broadcasts its url and version as extras.
     * isStartingOTA is cleared so that a new DFU broadcast is accepted again.
     */
    private void prepareOTA(String downLoadUrl, String version) {
        isStartingOTA = false;
        navigate(NewDeviceUpdateActivity.Companion.getCallIntent(this, downLoadUrl, true, version));
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("action_wrist_dfu_update")
                        .putExtra("extra_wrist_dfu_url", downLoadUrl)
                        .putExtra("extra_wrist_dfu_version", version));
    }

    private boolean isUpdateActivityShow = false;
    //是否正在升级
    private boolean isStartingUpdate = false;

    private boolean isHasShowUpdate = false;

    private boolean isShowDFU = false;

    /**
     * Sets isStartingOTA before the request, so DFU broadcasts are ignored while it runs. Every
     * outcome clears the flag: an error or an empty version goes to cancelOTA, and a version goes
     * to prepareOTA. The internal model falls back to 0001 when none is stored.
     */
    private void getOTAUrl() {
        isStartingOTA = true;
        String internalModel = SpHelper.getInstance().getString("sp_key_internal_model", "0001", true);

        WristBandStore.INSTANCE.getUpdate("云康宝", internalModel, "1").subscribe(
                new ProgressSubscriber<NewVersionResult>(getCtx()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelOTA();
                    }

                    @Override
                    public void onNext(NewVersionResult newVersionResult) {
                        super.onNext(newVersionResult);
                        // An empty version string is treated as no firmware available, so the
                        // attempt is cancelled.
                        if (newVersionResult.getVersion().isEmpty()) {
                            cancelOTA();
                        } else {
                            prepareOTA(newVersionResult.getDownloadUrl(), newVersionResult.getVersion());
                        }
                    }
                });
    }

    private boolean isStartingOTA = false;

    /**
     * Registered in initWristReceiver for two actions. The warn action shows mWristWarnDialog if
     * it is hidden, and the DFU state action updates isUpdateActivityShow.
     */
    private BroadcastReceiver dfuStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (WristWarnDialog.Companion.getBROADCAST_SHOW_WARN().equals(action)) {
                if (!mWristWarnDialog.isShowing()) {
                    mWristWarnDialog.show();
                }
                return;
            }
            // States 1, 2 and 4 mark the update screen as shown, and 3 and 5 clear the mark. 0,
            // the default for a missing extra, and any other value leave it unchanged.
            final int state = intent.getIntExtra("extra_wrist_dfu_state", 0);
            LogUtils.log("OTA", "MainActivity收到了OTA的广播 action:"+action+"------state:"+state);
            switch (state) {
                case 1:
                case 2:
                case 4:
                    isUpdateActivityShow = true;
                    break;
                case 3:
                case 5:
                    isUpdateActivityShow = false;

                    break;
            }
        }
    };


    /**
     * Static and holding a WeakReference, so queued messages do not keep a finished activity in
     * memory; once the activity is collected, each message is dropped at the null check. msg.what
     * selects the action, and 101 and 102 are the constants defined on the activity.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> contextWeakReference;
        /**
         * Supplies getCurrentWrist(), whose internal model initWristSettingAndData and initWrist
         * use.
         */
        private TorraVelDeviceRepositoryImpl torraVelDeviceRepository = new TorraVelDeviceRepositoryImpl();

        public MyHandler(MainActivity mainActivity) {
            contextWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity mainActivity = contextWeakReference.get();
            if (mainActivity == null) return;
            switch (msg.what) {
                case 0:
                    //连接断开
                    Intent intent = new Intent("broadcast_is_wrist_connect");
                    intent.putExtra("extra_is_wrist_connect", false);
                    LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(intent);
                    onWristDisconnect(mainActivity);
                    break;
                case 1:
                    mainActivity.sendLastSmsCode();
                    break;
                case 9:
                    // Ready: announces true on broadcast_is_wrist_connect, then sends commands
                    // 1003, 1001 and 1010 in that order.
                    intent = new Intent("broadcast_is_wrist_connect");
                    intent.putExtra("extra_is_wrist_connect", true);
                    LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(intent);
                    LogUtils.log(TAG, "STATE_BLE_HAS_READY");
                    WristUtilsKt.setWristState(mainActivity, 1003);
                    WristUtilsKt.setWristState(mainActivity, 1001);
                    WristUtilsKt.setWristState(mainActivity, 1010);
                    break;
                case WRIST_DATA_SYNC_SUCCESS:
                    // Unlike initData there is no fallback to 0 here, so this case needs a master
                    // user.
                    NewSynWristDataService.startSyn(mainActivity, CurUser.getMasterUser().serverId);
                    break;
                case WRIST_BIND_PHONE_INFO:
                    // msg.obj must be a BindPhoneInfo for this code; any other object throws
                    // ClassCastException.
                    BindPhoneInfo bindPhoneInfo = (BindPhoneInfo) msg.obj;
                    initWristSettingAndData(mainActivity, bindPhoneInfo);
                    break;
                case 2003:
                    WristUtilsKt.setWristState(mainActivity, 2003, (WristCallPhone) msg.obj);
                    break;
                case 10:
                    //已经进入手环的DFU模式
                    LogUtils.error("OTA", "handler 接收到 手环处于OTA模式 信息----是否需要阻止弹出对话框:" + mainActivity.isUpdateActivityShow);
                    // Shows the DFU reminder at most once, until a dfu finish broadcast or DFU
                    // state 3 or 5 clears isUpdateActivityShow.
                    if (mainActivity.isUpdateActivityShow) {
                        return;
                    }
                    mainActivity.isUpdateActivityShow = true;
                    mainActivity.startActivity(RemindDFUActivity.Companion.getCallIntent(mainActivity,
                            mainActivity.getResources().getString(R.string.current_wrist_dfu),
                            mainActivity.getResources().getString(R.string.sure)));
                    break;
            }
        }

        /**
         * Builds the profile sent to the wristband as command 2001 and returns it, so later steps
         * reuse its user id and body data. With no master user, a fixed default profile with user
         * id 0 is used. A stored weight of 0 becomes 65 for gender 1 and 50 otherwise.
         */
        private WristBleUser setWristUser(Context mainActivity) {
            UserModel userModel = CurUser.getMasterUser();
            WristBleUser wristBleUser = new WristBleUser();
            if (userModel != null) {
                wristBleUser.setBirthday(userModel.birthday);
                wristBleUser.setUserId(userModel.serverId + "");
                wristBleUser.setGender(userModel.gender);
                wristBleUser.setHeight(userModel.height);
                if (userModel.weight == 0) {
                    if (userModel.gender == 1) {
                        wristBleUser.setWeight(65);
                    } else {
                        wristBleUser.setWeight(50);
                    }
                } else {
                    wristBleUser.setWeight(userModel.weight);
                }
            } else {
                wristBleUser.setBirthday(new Date(946656000000L));
                wristBleUser.setUserId("0");
                wristBleUser.setGender(1);
                wristBleUser.setHeight(170);
                wristBleUser.setWeight(65);
            }
            WristUtilsKt.setWristState(mainActivity, 2001, wristBleUser);
            return wristBleUser;
        }

        /**
         * An empty stored MAC sends a disconnect; a stored MAC triggers a reconnect to that
         * address.
         */
        private void onWristDisconnect(Context mainActivity) {
            String wristMac = CurrentWristUtil.INSTANCE.getCurrentWristMac();
            LogUtils.log(TAG, "STATE_DISCONNECTED:" + wristMac);
            if (TextUtils.isEmpty(wristMac)) {
                WristUtilsKt.disconnectWrist(mainActivity, wristMac);
            } else {
                WristUtilsKt.connectWrist(mainActivity, wristMac);
            }
        }


        /**
         * Runs on the bind-phone message. It pushes the user profile, decides whether the
         * wristband needs a full settings push, and always ends with command 1006.
         */
        private void initWristSettingAndData(Context context, BindPhoneInfo bindPhoneInfo) {
            //1、设置用户信息到手环
            WristBleUser wristBleUser = setWristUser(context);
            //2、判断手环本地数据，当前的手机和手环是否和上一个状态一样
            boolean needInitWristSetting = true;
            String bindName = bindPhoneInfo.getCurBindId();
            String lastBindId = bindPhoneInfo.getLastBindId();
            // getCurBindId() must be non-null. After an OTA the phone counts as the same one
            // whatever the ids are.
            boolean isSameBindPhone = bindName.equals(lastBindId);
            if (WristHandlerManager.INSTANCE.getIsAfterOTA()) {
                isSameBindPhone = true;
            }
            String latestWristMac = SpHelper.getInstance().getString("latest_wrist_mac", "", true);
            String curWristMac = CurrentWristUtil.INSTANCE.getCurrentWristMac();
            // Same phone and the same MAC as latest_wrist_mac: nothing is reset and initWrist is
            // skipped. Same phone with a new MAC, or a different phone: the wristband preferences
            // are cleared and a full push follows, so initWrist reads defaults such as a 5000-step
            // goal and ten default alarms.
            if (isSameBindPhone) {
                if (latestWristMac.equals(curWristMac)) {
                    needInitWristSetting = false;
                } else {
                    LogUtils.log(TAG, "换了个新手环---last:" + latestWristMac + "``````cur:" + curWristMac);
                    SpHelper.getInstance().getWristBandEditor().clear().commit();
                }
            } else {
                SpHelper.getInstance().getWristBandEditor().clear().commit();
            }
            LogUtils.log(TAG, "是否是同一个手机:" + isSameBindPhone + "   是否是同一个手环:" + (!isSameBindPhone || !needInitWristSetting));
            // Stored only after the comparison above; writing it first would make every MAC match.
            SpHelper.getInstance().getPersistentEditor().putString("latest_wrist_mac", curWristMac).commit();
            //3，设置手环基本信息到手环
            String internalModel = torraVelDeviceRepository.getCurrentWrist().getInternalModel();
            // When no info is stored, the firmware version stays 0.
            WristBandInfoBean wristBandInfoBean = WristBandInfoRepositoryImpl.INSTANCE.fetchWristBandInfo(Long.parseLong(wristBleUser.getUserId()));
            int firmwareVersion = 0;
            if (wristBandInfoBean != null) {
                firmwareVersion = wristBandInfoBean.getFirmwareVersion();
            }
            // Only internal model 0003 at firmware version 11 sends this broadcast, which
            // dfuStateReceiver handles by showing mWristWarnDialog.
            if ("0003".equals(internalModel) && (firmwareVersion) == 11) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WristWarnDialog.Companion.getBROADCAST_SHOW_WARN()));
            }
            // needInitWristSetting is still true whenever the phone differs, so this runs exactly
            // when needInitWristSetting is true.
            if (!isSameBindPhone || needInitWristSetting) {
                //初始化手环各种信息
                initWrist(context, needInitWristSetting, wristBleUser);
            }
            WristUtilsKt.setWristState(context, 1006);
        }

        /**
         * Sends the sedentary, alarm and heart-rate limit commands first, then the remaining
         * settings by one of two routes chosen from the internal model and firmware version.
         */
        private void initWrist(Context context, boolean needInitWristSetting, WristBleUser wristBleUser) {
            //同步闹钟 步数 久坐 心率

            String internalModel = torraVelDeviceRepository.getCurrentWrist().getInternalModel();
            WristBandInfoBean wristBandInfoBean = WristBandInfoRepositoryImpl.INSTANCE.fetchWristBandInfo(Long.parseLong(wristBleUser.getUserId()));
            int firmwareVersion = 0;
            if (wristBandInfoBean != null) {
                firmwareVersion = wristBandInfoBean.getFirmwareVersion();
            }
            buildSedentary(context);
            buildAlarm(context, needInitWristSetting);
            setHeartMaxRange(context);
            boolean upConfigRoute = false;//是否走新的配置
            LogUtils.log(TAG, "internalModel: " + internalModel + " ----firmwareVersion: " + firmwareVersion);
            //0000、0001、0002 以及固件版本低于 12 的 0003 走老的配置方式
            if (!"0000".equals(internalModel) && !"0001".equals(internalModel) && !"0002".equals(internalModel) && (!"0003".equals(internalModel) || firmwareVersion >= 12)) {
                upConfigRoute = true;
            }
            if (!upConfigRoute) {
                LogUtils.log(TAG, "同步设置, 走老方法");
                // Old route: each setting is its own command, sent in the order 2007, 2009, 2010,
                // 2011, 2012.
                buildSportGoal(context);
                setHeartRateDetection(context);
                setUpTheWristToIdentify(context);
                setAntiLossAndFindPhone(context);
            } else {
                LogUtils.log(TAG, "同步设置, 走新方法");
                // New route: the same settings, plus age, gender, height, weight and a time unit
                // of 1, go in a single 2016 command.
                WristSectionState wristSectionState = new WristSectionState();
                wristSectionState.setAge(DateUtils.getAgePreciseDay(wristBleUser.getBirthday()));
                wristSectionState.setGender(wristBleUser.getGender());
                wristSectionState.setHeight(wristBleUser.getHeight());
                wristSectionState.setWeight(wristBleUser.getWeight());
                wristSectionState.setTimeUnit(1);
                wristSectionState.setSportGoal(SpHelper.getInstance().getWristbandInt("sp_key_goal_step", 5000));
                // A stored heart-rate detection value of 0 turns automatic measurement on and any
                // other value turns it off, as in setHeartRateDetection.
                wristSectionState.setEnableAutoHeart(SpHelper.getInstance().getWristbandInt("key_heart_rate_detection", 0) == 0);
                wristSectionState.setEnableRecognition(SpHelper.getInstance().getWristbandBoolean("key_wrist_recognition", false));
                boolean antiLoss = SpHelper.getInstance().getWristbandBoolean("key_set_anti_lost_reminder", false);
                boolean findPhone = SpHelper.getInstance().getWristbandBoolean("key_set_find_phone", false);
                wristSectionState.setEnableLost(antiLoss);
                wristSectionState.setEnableFind(findPhone);
                WristUtilsKt.setWristState(context, 2016, wristSectionState);
            }
        }

        private void setHeartMaxRange(Context context) {
            // The limit defaults to 150 when none is stored and is sent with code 2013.
            int interval = SpHelper.getInstance().getWristbandInt("key_define_heart_rate_interval_value", 150);
            WristUtilsKt.setWristMaxHeart(context, 2013, interval);
        }

        private void setAntiLossAndFindPhone(Context context) {
            boolean antiLoss = SpHelper.getInstance().getWristbandBoolean("key_set_anti_lost_reminder", false);
            boolean findPhone = SpHelper.getInstance().getWristbandBoolean("key_set_find_phone", false);
            WristUtilsKt.setWristState(context, 2011, antiLoss);
            WristUtilsKt.setWristState(context, 2012, findPhone);
        }

        private void setUpTheWristToIdentify(Context context) {
            // Defaults to true when nothing is stored.
            boolean isWristRecognition = SpHelper.getInstance().getWristbandBoolean("key_wrist_recognition", true);
            WristUtilsKt.setWristState(context, 2010, isWristRecognition);
        }

        private void setHeartRateDetection(Context context) {
            int isHeartRate = SpHelper.getInstance().getWristbandInt("key_heart_rate_detection", 0);
            WristUtilsKt.setWristState(context, 2009, isHeartRate == 0);
        }

        private void buildSportGoal(Context context) {
            int sportGoal = SpHelper.getInstance().getWristbandInt("sp_key_goal_step", 5000);
            WristGoal wristGoal = new WristGoal();
            wristGoal.setSportGoal(sportGoal);
            WristUtilsKt.setWristState(context, 2007, wristGoal);

        }

        /**
         * When defaultAlarm is true, default alarms go into slots 1 to 10: the pre-increment gives
         * 1 for the first alarm and 10 for the last, after which the loop ends. Otherwise each
         * stored alarm is sent with its 0-based index shifted to a 1-based slot.
         */
        private void buildAlarm(Context context, boolean defaultAlarm) {
            if (defaultAlarm) {
                int i = 0;
                while (i < 10) {
                    WristAlarm wristAlarm = WristAlarm.defaultWristAlarm();
                    wristAlarm.setNumFlag(++i);
                    WristUtilsKt.setWristState(context, 2005, wristAlarm);
                }
            } else {
                ArrayList<AlarmClockBean> list = new ArrayList<>();
                AlarmUtils.INSTANCE.initAlarmClock(context, list);//手环对应的闹钟的list
                for (AlarmClockBean alarmClockBean : list) {
                    WristAlarm wristAlarm = new WristAlarm();
                    wristAlarm.setEnable(alarmClockBean.status);
                    wristAlarm.setHour(alarmClockBean.hour);
                    wristAlarm.setMinute(alarmClockBean.minute);
                    wristAlarm.setNumFlag(alarmClockBean.index + 1);
                    ArrayList<Integer> integerList = new ArrayList<Integer>();
                    // time is a comma list of integers, and its first entry moves to the end
                    // before getWeekFlag, so 0,1,2 becomes [1, 2, 0]. A non-numeric entry throws
                    // NumberFormatException.
                    String[] array = alarmClockBean.time.split(",");
                    for (int i = 1; i < array.length; i++) {
                        integerList.add(Integer.valueOf(array[i]));
                    }
                    integerList.add(Integer.valueOf(array[0]));
                    wristAlarm.setWeekFlag(AlarmUtils.INSTANCE.getWeekFlag(integerList));
                    LogUtils.log(TAG, "初始化手环时闹钟指令:" + wristAlarm.toString());
                    WristUtilsKt.setWristState(context, 2005, wristAlarm);
                }
            }

        }

        /**
         * 久坐
         *
         * @param context
         */
        private void buildSedentary(Context context) {
            LogUtils.log(TAG, "buildSedentary----久坐提醒");
            // With the reminder off, only enable=false is sent. With it on, the stored value is
            // used if splitModel accepts it, and defaultSedentary() otherwise.
            boolean isRemand = SpHelper.getInstance().getWristbandBoolean("key_wrist_set_sedentary_status", false);
            WristSedentary wristSedentary = new WristSedentary();
            if (isRemand) {
                String sedentary = SpHelper.getInstance().getWristbandString("key_wrist_band_set_sedentary", null);
                //存在且合法才使用，否则使用默认值
                WristBandSedentary wristBandSedentary = null;
                // splitModel runs twice on a valid string, once as the check and once for the
                // value.
                if (StringUtils.isNotEmpty(sedentary) && splitModel(sedentary) != null) {
                    wristBandSedentary = splitModel(sedentary);
                } else {
                    wristBandSedentary = WristBandSedentary.Companion.defaultSedentary();
                }
                wristSedentary.setEnable(wristBandSedentary.getStatus());
                wristSedentary.setEndHour(wristBandSedentary.getEndHour());
                wristSedentary.setEndMinute(wristBandSedentary.getEndMinute());
                wristSedentary.setStartHour(wristBandSedentary.getStartHour());
                wristSedentary.setStartMinute(wristBandSedentary.getStartMinute());
                wristSedentary.setTimeSpace(wristBandSedentary.getTimeSpace());
                wristSedentary.setWeekFlag(0b11111111);//初始化成每天
            } else {
                wristSedentary.setEnable(false);//不提醒，修改开关
            }
            WristUtilsKt.setWristState(context, 2004, wristSedentary);
        }

        /**
         * Accepts exactly seven ';'-separated fields and otherwise returns null, so a;b gives
         * null. Field 1 is a Boolean, fields 2 to 6 are integers and field 7 stays as text. Only
         * the field count is checked, so a non-numeric middle field throws NumberFormatException.
         * Boolean.valueOf turns anything other than true, in any case, into false.
         */
        private WristBandSedentary splitModel(String sedentary) {
            String array[] = sedentary.split(";");
            if (array != null && array.length == 7) {
                return new WristBandSedentary(Boolean.valueOf(array[0]), Integer.valueOf(array[1])
                        , Integer.valueOf(array[2]), Integer
                        .valueOf(array[3]), Integer.valueOf(array[4])
                        , Integer.valueOf(array[5]), array[6]);
            }
            return null;
        }
    }


    /**
     * Registers through localBroadcastManager, so it must run after initData sets that field;
     * onDestroy removes the receiver.
     */
    private void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notice");
        filter.addAction("action_themecolor");
        filter.addAction("action_wrist_dfu");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("action_wrist_has_ready");
        filter.addAction("action_activity_dfu_confirm");
        filter.addAction("action_activity_dfu_cancel");
        filter.addAction("action_wrist_dfu_update_suc");
        filter.addAction("action_wrist_scan_fail");
        filter.addAction("action_wrist_dfu_start");
        filter.addAction("action_wrist_dfu_finish");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("action_ondestroy");

        localBroadcastManager.registerReceiver(
                mMessageReceiver, filter
        );
    }

    /**
     * qq互联handle
     *
     * @param intent
     */
    void handlerQQHealth(Intent intent) {
        // Only an intent carrying openid is handled; the access token and its expiry are passed on
        // as strings.
        String openId = intent.getStringExtra("openid");
        if (openId != null) {
            QQInfoModel qqInfoModel = new QQInfoModel();
            qqInfoModel.openId = openId;
            qqInfoModel.token = intent.getStringExtra("accesstoken");
            qqInfoModel.overTime = intent.getStringExtra("accesstokenexpiretime");
            systemPresenter.handleQQHealth(qqInfoModel, this);
        }
    }

    /**
     * Creates a new set of fragments on every call, then selects the tab at the given index.
     */
    public void initFragment(int fragment) {
        initFragment(R.id.fragmentContainer, createFragments());
        //设置当前选项
        mMainTabHost.setCurrentTab(fragment);
    }

    BaseFragment[] createFragments() {
        // The array order fixes the tab indices: 0 MeasureFragment, 1 DiscoveryFragment, 2
        // ServiceFragment, 3 MineFragment. onTabChange and onResume rely on index 0 being the
        // measure tab.
        return new BaseFragment[]{new MeasureFragment(), new DiscoveryFragment(), new ServiceFragment(), new MineFragment()};
    }

    @Override
    public void onTabChange(int curIndex) {
        super.onTabChange(curIndex);
        // This covers all four tabs, so notices sync on every change; index 0 also reloads
        // migration data.
        if (curIndex == 1 || curIndex == 3 || curIndex == 2 || curIndex == 0) {
            mainPresenter.synNotice();
        }
        Log.e("qzx", "onTabChange : " + curIndex);
        if (curIndex == 0) {
            mainPresenter.fetchMigrationDataFromCache();
        }
    }


    @Override
    protected void initThemeColor() {
        mMainTabHost.initThemeColor(getThemeColor());
    }


    @Override
    protected void onDestroy() {
        // All cleanup runs in one try block, so an exception in any step skips every step after
        // it.
        super.onDestroy();
        LogUtils.saveBleLog("主界面被销毁,App被杀死");
        try {
            if (getInitFlag()) {
                unregisterReceiver(networkStateListener);
            }
            if (mMessageReceiver != null) {
                localBroadcastManager.unregisterReceiver(mMessageReceiver);
            }
            if (smsContentObserver != null) {
                getContentResolver().unregisterContentObserver(smsContentObserver);
            }
            mainPresenter.destroy();
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            if (dialogForStatus != null) {
                dialogForStatus.dismiss();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mPhoneStateReceiver.unregister(this);
            hideTipDialog();
            getDeviceLocker().release();
            if (mWristBleStateReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mWristBleStateReceiver);
            }
            if (mWristDataStateReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mWristDataStateReceiver);
            }
            if (mWristDataReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mWristDataReceiver);
            }
            if (dfuStateReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(dfuStateReceiver);
            }
            if (mBlueToothStateReceiver != null) {
                unregisterReceiver(mBlueToothStateReceiver);
            }
            // The wrist service is stopped last, after the receivers are removed.
            WristUtilsKt.stopWristService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSystemRedDot(boolean isShow) {
        mMainTabHost.setSystemRedDot(isShow);
    }

    @Override
    public void showCircleRedDot(boolean isShow) {
        mMainTabHost.setCircleRedDot(isShow);
    }

    @Override
    public void showMineRedDot(boolean isShow) {
        // The mine tab refreshes its unread state only when it is the current fragment; the tab
        // dot updates either way.
        if (curFragment instanceof MineFragment) {
            ((MineFragment) curFragment).refreshUnreadStatus();
        }
        mMainTabHost.setMineRedDot(isShow);
    }

    @Override
    public void changTabHostColor() {
        mMainTabHost.initThemeColor(getThemeColor());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but creates the SMS observer at most once.
        requestSMSPermission();
        mainPresenter.fetchWristBleState();
        // Repeats the reload that onTabChange does for index 0 when returning to the measure tab.
        if (curFragment != null && curFragment instanceof MeasureFragment) {
            mainPresenter.fetchMigrationDataFromCache();
        }
    }

    /**
     * Asks for BLE permission at startup only when at least one device is stored; a refusal only
     * shows a toast.
     */
    private void checkBlePermission() {
        List<TorraVelDeviceModel> allDevice = new BleCase().getAllDevice();
        if (allDevice != null && !allDevice.isEmpty()) {//存在设备，检查权限
            Log.e("hyrrr", "存在设备，申请权限");
            AndroidPermissionCenter.doBlePermission(this, true, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean b) {
                    LogUtils.log("MainActivity", "doWristScan--ACTION_WRIST_SCAN_FAIL_RESTART");
                    if (!b) {
                        ToastMaker.show(getCtx(), "未授予扫描蓝牙权限，不能使用蓝牙功能");
                    }
                    return null;
                }
            });
        }
    }


    private void requestSMSPermission() {
        // Skipped when no wrist is paired or the observer already exists. With READ_SMS granted
        // the observer registers at once; otherwise it registers only after the permission dialog
        // reports a grant.
        if (TextUtils.isEmpty(CurrentWristUtil.INSTANCE.getCurrentWristMac())) {
            return;
        }
        if (smsContentObserver != null) {
            return;
        }
        // The observer gets mHandler, whose message 1 sends the newest SMS.
        smsContentObserver = new SMSContentObserver(MainActivity.this, mHandler);
        if (AndroidPermissionCenter.isGranted(Manifest.permission.READ_SMS)) {
            getContentResolver().registerContentObserver(Uri.parse(
                    "content://sms/"), true, smsContentObserver);
        } else {
            AndroidPermissionCenter.showPermissionDialog(Manifest.permission.READ_SMS, MainActivity.this,
                    "为了更好的使用手环消息提醒功能，请赋予相应的短信权限", "需要短信权限", new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            if (aBoolean) {
                                getContentResolver().registerContentObserver(Uri.parse(
                                        "content://sms/"), true, smsContentObserver);
                            }
                            return null;
                        }
                    });
        }
    }

    /**
     * Message 1 calls sendLastSmsCode, the same work as MyHandler case 1; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sendLastSmsCode();
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getResId() {
        return R.layout.main_activity;
    }

}
