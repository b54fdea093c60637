/*
 * Presenter for the measuring screen that finds the user's bound scale over BLE, connects to it
 * and turns its readings into saved, uploaded measurements. It is itself a BroadcastReceiver: the
 * scanner reports on a separate scanReceiver, while the scale services, the Bluetooth switch,
 * network changes and other screens all report to onReceive, which sends each action to the right
 * handler. Scanning, connecting and handling data share a few fields: isVisible, isScanning,
 * currentDevice, firstWeight and isAutoBinding. They are changed across these callbacks, most of
 * them on the main thread. setView must come before initData, and initData before any resume. Each
 * resume registers the measurement actions and starts a scan, and pause stops the scan and both
 * scale services. When the user has no bound device yet, a matching device found by the scan is
 * bound automatically through bindDevicePresenter.
 */
package com.torravel.health.measure.presentation.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.view.activity.WebActivity;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.bizcase.DeviceInfoCase;
import com.torravel.health.measure.bizcase.GetMeasureDataCase;
import com.torravel.health.measure.ble.OldScaleBleService;
import com.torravel.health.measure.model.AndroidPermissionCenter;
import com.torravel.health.measure.model.BuyIndicatorModel;
import com.torravel.health.measure.model.CompareTemp;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.measure.model.ble.ScanDevice;
import com.torravel.health.measure.model.ble.StorageData;
import com.torravel.health.measure.presentation.BlePresenter;
import com.torravel.health.measure.store.TorraVelDeviceStore;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.utils.MeasureUnit;
import com.torravel.health.measure.utils.SelfMethodUtils;
import com.torravel.health.measure.view.behavior.IBleView;
import com.torravel.health.measure.view.behavior.IMeasureMasterView;
import com.torravel.health.measure.widget.dialog.OldStorageDataDispatchDialog;
import com.torravel.health.measure.widget.dialog.StorageDataDispatchDialog;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.dialog.ImageMessageDialog;
import com.torravel.health.system.presentation.ThemeColorPresenter;
import com.torravel.health.user.bizcase.GetUserListCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanFilter;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.jsbridgelib.permission.PermissionToolKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 扫描、蓝牙、测量
 */

public class BlePresenterImpl extends BroadcastReceiver implements BlePresenter {
    private static final String TAG = "BlePresenterImpl";

    //用于双屏血压秤重量传递
    public static final String BROADCAST_DOUBLE_SCALE_DATA = "broadcast_double_scale_data";
    /**
     * Extra key under which the double-screen broadcast carries the MeasuredDataModel built from a
     * real-time reading.
     */
    public static final String KEY_DOUBLE_SCALE_DATA = "key_double_scale_data";
    private String title = BaseApplication.getAppContext().getString(R.string.app_name);
    private String desc = BaseApplication.getAppContext().getString(R.string.systerm_bluetooth_search);
    // 记录每个activity实例的扫描标识
    public static String scan_id = "BlePresenterImpl";
    /**
     * When true, real-time data from the scale goes through onReceiveScaleData and its checks and
     * dialogs. When false it is scaled, shown and re-broadcast under BROADCAST_DOUBLE_SCALE_DATA
     * instead, and is not gated on visibility.
     */
    public boolean isDealMeasureData = true;
    //由BindDevicePresenterImpl赋值
    private BindDevicePresenterImpl bindDevicePresenter;
    /**
     * Gives the current and bound devices, the bought indicators and the last readings of each
     * user, and saves or updates devices.
     */
    BleCase bleCase = new BleCase();
    IBleView bleView;
    IMeasureMasterView measureView;

    SpHelper spHelper = SpHelper.getInstance();

    /**
     * First reading of a baby weighing in two steps. Zero means no first reading yet. It is reset
     * to zero after each result is shown or after manual input, so the next reading starts a new
     * pair.
     */
    float firstWeight;
    /**
     * Refreshed by initCurrentDevice. Its mac is compared with scan results and with connection
     * events to decide whether they concern the user's scale.
     */
    TorraVelDeviceModel currentDevice;
    /**
     * Read once when the presenter is created. onReceive drops every broadcast while it is null.
     */
    UserModel curUser = CurUser.INSTANCE.getCurUser();

    GetUserListCase userListCase = new GetUserListCase();

    //页面是否可见
    volatile boolean isVisible = false;

    //是否已打开蓝牙
    boolean isBleOk = false;

    //是否移除开启定位的提示
    private boolean needRemove;

    /**
     * Delayed scan starts, the location reminder and the delayed onLeScan are all posted here, so
     * doBleStopScan and pause can cancel them by Runnable.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Loaded from preferences on each resume and passed to the measurement dialogs.
     */
    int themeColor = 0;
    DeviceInfoCase devCase = new DeviceInfoCase();

    /**
     * Every failure path clears it, and so does completion of the save, so a later scan can try
     * again.
     */
    private boolean isAutoBinding = false; //是否正在自动保存连接成功的设备

    /**
     * The listener receives a weight when stored data for the master user is dispatched, or when a
     * dispatch dialog reports a weight to keep.
     */
    public void onSetUpdateKeepListener(UpdateKeepListener listener) {
        mUpdateKeepListener = listener;
    }

    private UpdateKeepListener mUpdateKeepListener;

    public interface UpdateKeepListener {
        void updateKeepWeight(float weight);
    }

    @Override
    public void initData() {
        QNLogUtils.log(TAG, "initData");
        //注意监听的广播，不要和动画监听的广播有重复
        IntentFilter scanFilter = new IntentFilter();
        scanFilter.addAction("action_device_appear");
        scanFilter.addAction("action_start_scan");
        scanFilter.addAction("action_stop_scan");
        scanFilter.addAction("action_scan_fail");
        LocalBroadcastManager.getInstance(bleView.getBleContext()).registerReceiver(scanReceiver, scanFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //注册前台、后台切换
        filter.addAction("action_app_isAppRunningForeground");
        filter.addAction("theme_color_change");
        filter.addAction("action_weight_unit_change");
        filter.addAction("action_user_list_update");
        //WiFi连接广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册页面可见、不可见广播
        LocalBroadcastManager.getInstance(bleView.getBleContext()).registerReceiver(this, filter);
        //给Service发送的广播
        bleView.getBleContext().registerReceiver(this, filter);
        // If Bluetooth is on, this also sets isVisible to true before any resume.
        initBleLogo();
        // 双屏秤单位同步
        RealScaleInfoManager.getInstance().setRealScaleInfoListener(new RealScaleInfoListener() {
            @Override
            public void onScaleInfo(ScaleInfo scaleInfo) {
                syncSingleBroadcastScaleUnit(scaleInfo);
            }
        });
        TorraVelDeviceStore.INSTANCE.getBindDevicesAndUpdate();

    }

    private void syncSingleBroadcastScaleUnit(ScaleInfo scaleInfo) {
        // Only scale category 120 writes the unit. Unit 4 is stored as weight_unit 1 and any other
        // unit as 0; for example 4 becomes 1 and 1 becomes 0.
        if (scaleInfo == null) {
            return;
        }
        if (scaleInfo.getScaleCategory() == 120) {
            int scaleUnit = scaleInfo.getScaleUnit();
            // 秤的单位4保存为1，其余保存为0
            switch (scaleUnit) {
                case 4:
                    scaleUnit = 1;
                    break;
                default:
                    scaleUnit = 0;
                    break;
            }
            SharedPreferences.Editor editor = SpHelper.getInstance().getPersistentEditor();
            editor.putInt("weight_unit", scaleUnit);
            // commit writes synchronously, so the value is stored before the change broadcast
            // below is sent.
            editor.commit();
            LogUtils.log(TAG, "保存的单位为：" + scaleUnit);
            // 保存完之后发个广播到设置页面更新页面UI
            LocalBroadcastManager.getInstance(bleView.getBleContext()).sendBroadcast(new Intent("action_weight_unit_change"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String action = intent.getAction();
        if (curUser == null)
            return;
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // When the Bluetooth switch changes while the screen is shown, the device, the
                // logo and the scan are all set up again.
                if (isVisible) {
                    initAndStartScan();
                }
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE": {
                int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                String address = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // decoderState maps the numeric state to connect, disconnect or measuring
                // animation.
                decoderState(state, address);
                break;
            }
            case "action_ble_show_battery": {
                if (currentDevice != null && bleCase != null) {
                    // Marks the current device as one that reports battery, which
                    // initCurrentDevice later uses for its hint.
                    bleCase.setTorraVelDeviceBattery(currentDevice, true);
                }
                // Percent to icon: 76 to 100 full, 51 to 75 index 1, 26 to 50 index 2, and
                // anything else, including a missing extra read as 0 or a value above 100, gives
                // the low icon. For example, 60 gives index 1.
                int battery = intent.getIntExtra("key_battery_value", 0);
                int[] imageRes = {R.drawable.battery_full, R.drawable.battery_stand, R.drawable.battery_center, R.drawable.battery_low};
                int index = 0;
                if (battery >= 76 && battery <= 100) {
                    index = 0;
                } else if (battery >= 51 && battery <= 75) {
                    index = 1;
                } else if (battery >= 26 && battery <= 50) {
                    index = 2;
                } else {
                    index = 3;
                }
                bleView.showBattery(imageRes[index], null);
                break;
            }
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                int battery = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", -1);
                // Minus one means the extra was absent, so the battery icon is left unchanged.
                if (battery == -1) {
                    return;
                }
                if (currentDevice != null && bleCase != null) {
                    bleCase.setTorraVelDeviceBattery(currentDevice, true);
                }
                // Same buckets as action_ble_show_battery; for example 30 gives index 2.
                int[] imageRes = {R.drawable.battery_full, R.drawable.battery_stand, R.drawable.battery_center, R.drawable.battery_low};
                int index = 0;
                if (battery >= 76 && battery <= 100) {
                    index = 0;
                } else if (battery >= 51 && battery <= 75) {
                    index = 1;
                } else if (battery >= 26 && battery <= 50) {
                    index = 2;
                } else {
                    index = 3;
                }
                bleView.showBattery(imageRes[index], null);
                break;
            case "action_ble_manual_input_measured_data":
                // For a baby user, manual input gets the clothes deduction too. The report uses
                // the input device info instead of currentDevice, so no bound scale is needed
                // here.
                MeasuredDataModel mData = intent.getParcelableExtra("key_data");
                if (curUser.isBaby()) {
                    mData.weight = calcBabyWeight(mData.userId, mData.weight);
                }
                DeviceInfoModel deviceInfoModel = bleCase.getInputDeviceInfo();
                ReportData reportData = new ReportData(mData, deviceInfoModel);
                bleView.showMeasuredIndicator(reportData);
                //上传数据
                MeasuredDataStore.INSTANCE.uploadMeasuredData(bleView.getBleContext(), mData);
                // Clears any pending baby first weight, so a later scale reading starts a new
                // pair.
                firstWeight = 0;
                break;
            case "action_ble_scale_measured_data": {
                MeasuredDataModel measureData = intent.getParcelableExtra("key_data");
                onReceiveScaleData(measureData);
                break;
            }
            case "action_ble_new_dispatched_storage_measured_data":
                List<MeasuredDataModel> dataList = intent.getParcelableArrayListExtra("key_data_list");
                UserModel user = intent.getParcelableExtra("user");
                if (dataList != null) {
                    // saveStorageData runs first. An empty list then makes get(-1) throw, and a
                    // missing user extra throws too; the catch logs either case, so the
                    // keep-weight update is skipped.
                    try {
                        saveStorageData(dataList);
                        MeasuredDataModel lastModel = dataList.get(dataList.size() - 1);
                        // With no master user the id is 0, so only a dispatched user whose
                        // serverId is 0 would match.
                        long masterServerId = CurUser.getMasterUser() != null ? CurUser.getMasterUser().serverId : 0;
                        if (user.serverId == masterServerId && lastModel.weight > 0 && mUpdateKeepListener != null) {
                            mUpdateKeepListener.updateKeepWeight(lastModel.weight);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.saveBleLog("BlePresenterImpl--189:" + e.getMessage());
                    }
                }
                break;
            case "action_ble_unsteady_weight": {
                float weightF = intent.getFloatExtra("key_data", 0);
                // A device whose customField contains hide_real_weight sends -1 to the view
                // instead of the live weight.
                if (currentDevice != null && currentDevice.deviceInfo.customField != null && currentDevice.deviceInfo.customField.contains("hide_real_weight")) {
                    weightF = -1;
                }
                bleView.showUnsteadyWeight(weightF);
                break;
            }
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA": {
                ScaleMeasuredBean measuredData = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                LogUtils.log(TAG, "BROADCAST_GET_REAL_TIME_DATA--data:" + measuredData.toString());
                MeasuredDataModel measuredDataModel = new MeasuredDataModel();
                // The reading is built for curUser, with 0 passed as the second argument.
                measuredDataModel.buildMeasuredData(measuredData.getData(), 0, curUser);
                if (isDealMeasureData) {
                    // 双屏血压秤的测试结果不在这里处理
                    if (isVisible) {
                        onReceiveScaleData(measuredDataModel);
                    }
                } else {
                    // 体重超过250时按十倍缩小
                    while (measuredDataModel.weight > 250) {
                        // Division repeats until the weight is 250 or below; for example, 2600
                        // becomes 260 and then 26.
                        measuredDataModel.weight = measuredDataModel.weight / 10;
                    }
                    showMeasuredData(measuredDataModel);
                    // Sent locally so the double-screen blood pressure screen gets the same scaled
                    // weight.
                    Intent doubleIntent = new Intent(BROADCAST_DOUBLE_SCALE_DATA);
                    doubleIntent.putExtra(KEY_DOUBLE_SCALE_DATA, measuredDataModel);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(doubleIntent);
                }
                break;
            }
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT": {
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                // Same hide_real_weight rule as action_ble_unsteady_weight; the double is narrowed
                // to float for the view.
                if (currentDevice != null && currentDevice.deviceInfo.customField != null && currentDevice.deviceInfo.customField.contains("hide_real_weight")) {
                    weight = -1;
                }
                bleView.showUnsteadyWeight((float) weight);
                break;
            }
            case "action_ble_disconnected":
            case "action_ble_connect_error":
                // A failed connection is handled like a disconnect: the logo is hidden and, while
                // visible, a rescan starts.
                String mac = intent.getStringExtra("mac");
                onDisconnected(mac);
                bleView.showBleDisconnect();
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                ArrayList<ScaleMeasuredBean> storageData = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                // A null or empty batch is ignored.
                if (storageData == null || storageData.size() == 0)
                    return;
                LogUtils.log(TAG, "BROADCAST_GET_STORE_DATA--datas:" + storageData.size());
                onReceivedStoredStoredData(storageData);
                break;
            case "action_ble_first_receive_data":
                bleView.startMeasureAnim();
                break;
            case "action_ble_connected":
                String macC = intent.getStringExtra("mac");
                onConnected(macC);
                break;
            case "theme_color_change":
                break;
            case "action_ble_new_dispatched_measured_data":
                StorageData storageDataModel = intent.getParcelableExtra("key_storage_data");
                UserModel dispatchUser = intent.getParcelableExtra("user");
                List<UserModel> userModels = new ArrayList<>();
                // Classic storage data offers only the owners listed on its first item. Otherwise
                // every family member except babies whose canMeasure is true is offered.
                if (storageDataModel.isClassic()) {
                    // 数据归属人列表
                    userModels = storageDataModel.items.get(0).appropriateUsers;
                } else {
                    // 所有家庭成员列表
                    List<UserModel> allFamilyUsers = userListCase.getFamilyListWithoutBaby();
                    for (int i = 0; i < allFamilyUsers.size(); i++) {
                        if (allFamilyUsers.get(i).canMeasure()) {
                            userModels.add(allFamilyUsers.get(i));
                        }
                    }
                }
                showOldDispatchDialog(storageDataModel, userModels);
                break;
            case "action_user_list_update":
                break;
            case "action_send_known_measure":
                LogUtils.log(TAG, "收到WiFi秤测量数据");
                // A Wi-Fi scale reading is not in the intent, so the current user's data is synced
                // from the server.
                MeasuredDataStore.INSTANCE.synMeasuredData(curUser.serverId).subscribe(new DefaultSubscriber<>());
                break;
            case "action_ble_software_version":
                int bleVersion = intent.getIntExtra("key_ble_version", 0);
                int softwareVersion = intent.getIntExtra("key_software_version", 0);
                DeviceInfoModel infoModel = intent.getParcelableExtra("key_deviceinfo_model");
                if (infoModel != null) {
                    // Versions are passed as decimal strings, and only when the device info extra
                    // is present.
                    bleCase.updateDevice(infoModel, String.valueOf(bleVersion), String.valueOf(softwareVersion));
                }
                break;
            //注册前台、后台切换
            case "action_app_isAppRunningForeground":
                break;
            case "action_weight_unit_change":
                MeasureUnit.getCurrentUnit();
                break;
            //网络状态变化
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // Api.checkNetwork decides whether the network logo shows as online.
                bleView.showNetworkLogo(Api.checkNetwork(bleView.getBleContext()));
                break;
        }
    }

    private void onReceivedStoredStoredData(ArrayList<ScaleMeasuredBean> storeData) {
        //和用户进行匹配; 存在多个数据用户匹配问题;
        ArrayList<ScaleMeasuredBean> dataWithUsers = new ArrayList<>();
        ArrayList<List<UserModel>> userModels = new ArrayList<>();
        ArrayList<ScaleMeasuredBean> dataWithUser = new ArrayList<>();
        ArrayList<UserModel> users = new ArrayList<>();
        for (ScaleMeasuredBean bean : storeData) {
            // The limit equals the family size. A null family list gives 0, which yields no
            // candidates, so the record goes to the dialog.
            List<UserModel> familyList = userListCase.getFamilyListWithoutBaby();
            int familyNum = 0;
            if (familyList != null) {
                familyNum = familyList.size();
            }
            BleScaleData data = bean.getData();
            //计算用户
            List<UserModel> beanUsers = getWeightCloseUsers((float) data.getWeight(), data.getResistance50(), familyNum);
            if (beanUsers == null || beanUsers.size() == 0) {
                dataWithUsers.add(bean);
            } else if (beanUsers.size() == 1) {
                users.add(beanUsers.get(0));
                dataWithUser.add(bean);
            } else {
                userModels.add(beanUsers);
                dataWithUsers.add(bean);
            }
        }
        LogUtils.log(TAG, "onReceivedStoredStoredData--dataWithUser:${beanWithUser.size};dataWithUsers:${beanWithUsers.size}");
        if (dataWithUser.isEmpty() && dataWithUsers.isEmpty())
            return;
        //自动分配数据
        List<MeasuredDataModel> dataModels = new ArrayList<MeasuredDataModel>();
        for (int i = 0; i < dataWithUser.size(); i++) {
            ScaleMeasuredBean bean = dataWithUser.get(i);
            // users and dataWithUser are appended together, so index i in one belongs to index i
            // in the other.
            UserModel user = users.get(i);
            ScaleMeasuredBean userBean = new ScaleMeasuredBean();
            userBean.setData(bean.getData());
            userBean.setUser(user.convertUser());
            // The generated bean is only checked for null. The saved model is built from the
            // original data with the matched user.
            ScaleMeasuredBean data = userBean.generate();
            if (data != null) {
                MeasuredDataModel dataModel = new MeasuredDataModel();
                dataModel.buildMeasuredData(userBean.getData(), 0, user);
                dataModels.add(dataModel);
            }
        }
        if (dataModels.size() != 0) {
            saveStorageData(dataModels);
        }
        // Records with a single match are already saved; the dialog only opens if some record had
        // no match or several.
        if (dataWithUsers.isEmpty()) return;
        List<UserModel> allUsers = userListCase.getFamilyListWithoutBaby();
        showDispatchDialog(dataWithUsers, allUsers);
    }

    private void doBleStartScan() {
        QNLogUtils.log(TAG, "doBleStartScan");
        // The view is told at once, but the real start runs 500 ms later. A stop within that
        // window removes this posted start.
        uiHandler.postDelayed(startScanAction, 500);
        bleView.doBleStartScan();
    }

    private void doErrorReStartScan() {
        // Used after scan failure code 6. It waits 5 s instead of 500 ms, and doBleStopScan can
        // cancel it the same way.
        QNLogUtils.log(TAG, "doErrorReStartScan");
        uiHandler.postDelayed(startScanAction, 5000);
        bleView.doBleStartScan();
    }

    private void doBleStopScan() {
        // Removing the posted start first stops a pending delayed start from running after the
        // stop.
        uiHandler.removeCallbacks(startScanAction);
        // Clearing the flag here makes scanReceiver drop any device that appears after the stop.
        isScanning = false;
        BleScanService.stopScan(bleView.getBleContext(), scan_id);
    }

    /**
     * Set by startScanAction and by start or stop broadcasts that carry this scan_id. Device
     * appearances count only while it is true.
     */
    private boolean isScanning = false;

    private final Runnable startScanAction = () -> {
        QNLogUtils.log(TAG, "doBleStartScan--startScan");
        isScanning = true;
        BleScanService.startScan(bleView.getBleContext(), scan_id, PermissionToolKt.isRunOnAndroid12AndHigher(bleView.getBleContext()));
    };

    // 扫描状态及扫描到设备的广播
    BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_start_scan": {
                    String id = intent.getStringExtra("extra_scan_id");
                    // Events from scans started under another id leave isScanning unchanged.
                    if (scan_id.equals(id)) {
                        LogUtils.log(BlePresenterImpl.TAG, "启动扫描: " + scan_id);
                        isScanning = true;
                    }
                    break;
                }
                case "action_stop_scan": {
                    String id = intent.getStringExtra("extra_scan_id");
                    if (scan_id.equals(id)) {
                        LogUtils.log(BlePresenterImpl.TAG, "停止扫描: " + scan_id);
                        isScanning = false;
                    }
                    break;
                }
                case "action_scan_fail": {
                    // 扫描失败执行重新开始扫描判断
                    int failCode = intent.getIntExtra("extra_scan_fail_type", 6);
                    if (failCode == 6) {
                        doErrorReStartScan();
                    } else {
                        uiHandler.post(remindLocationSettingAction);
                    }
                    break;
                }
                case "action_device_appear": {
                    final ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                    // The first device seen after a scan request proves scanning works, so the
                    // location reminder is cancelled.
                    if (needRemove) {
                        needRemove = false;
                        uiHandler.removeCallbacks(remindLocationSettingAction);
                    }
                    isBleOk = true;
                    if (!isVisible) {
                        LogUtils.log(BlePresenterImpl.TAG, "DEVICE_APPEAR: " + isVisible + " scanId:" + scan_id);
                        return;
                    }
                    if (!isScanning) {
                        return;
                    }
                    LogUtils.saveBleLog("首页出现设备:", scanResult.getDevice().getAddress(), scanResult.getDevice().getName());
                    if (scanResult.getScanRecord() == null || scanResult.getDevice() == null) {
                        LogUtils.log("dev", "出现设备的相关信息为null");
                        return;
                    }
                    // With no bound device, the auto-bind path runs. It needs an advertised name,
                    // a bindDevicePresenter, a match with any of its scan filters, and no bind
                    // already running.
                    if (bleCase.getAllDevice().isEmpty()) {
                        if (scanResult.getScanRecord().getDeviceName() == null) { //如果广播包没有设备名字，忽略
                            return;
                        }
                        if (bindDevicePresenter == null) {
                            return;
                        }
                        boolean isContainDevice = false;
                        for (ScanFilter scanFilter : bindDevicePresenter.buildScanFilters()) {
                            if (scanFilter.matches(scanResult)) {
                                isContainDevice = true;
                                break;
                            }
                        }
                        if (!isContainDevice) { // 不是用户能绑定的设备，直接不处理
                            return;
                        }
                        LogUtils.log(BlePresenterImpl.TAG, "设备列表为null,自动绑定状态: " + isAutoBinding);

                        if (isAutoBinding) { // 已进入自动绑定流程
                            return;
                        }
                        isAutoBinding = true; // 状态保存, 防止切前后台导致重复保存

                        String name = scanResult.getScanRecord().getDeviceName();
                        String mac = scanResult.getDevice().getAddress();
                        buildScanDevice(scanResult, name, mac);
                    } else {
                        // 获取到当前绑定设备，开始测量的流程逻辑
                        if (currentDevice != null && currentDevice.mac.equals(scanResult.getDevice().getAddress())) {
                            QNLogUtils.log(BlePresenterImpl.TAG, "doBleStopScan");
                            doBleStopScan();
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onLeScan(scanResult);
                                }
                            }, 150);
                        } else {
                            QNLogUtils.log(BlePresenterImpl.TAG, "当前设备信息不匹配:" + (currentDevice == null));
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private void decoderState(int state, String mac) {
        // States -1, 0 and 3 disconnect, 1 connects, and 5 and 6 start the measuring animation.
        // State 2 and any other value do nothing.
        switch (state) {
            case -1:
            case 0:
                onDisconnected(mac);
                bleView.showBleDisconnect();
                break;
            case 1:
                onConnected(mac);
                break;
            case 2:
                break;
            case 3:
                onDisconnected(mac);
                bleView.showBleDisconnect();
                break;
            case 5:
            case 6:
                bleView.startMeasureAnim();
                break;
            default:
                break;
        }
    }

    /**
     * When Bluetooth is on, the logo is hidden until a connection and the page counts as visible.
     * When it is off, the closed icon shows and isVisible stays as it was.
     */
    void initBleLogo() {
        boolean bleEnable = BleUtils.isEnable(bleView.getBleContext());
        if (bleEnable) {
            bleView.hideBleLogo();
            isVisible = true;
        } else {
            bleView.showBleClosed();
        }
    }

    @Override
    public void pause() {
        isVisible = false;
        uiHandler.removeCallbacks(remindLocationSettingAction);
        QNLogUtils.log(TAG, "pause--doBleStopScan");
        doBleStopScan();
        stopScaleService();
        stopBroadcastScaleService();
        try {
            LocalBroadcastManager.getInstance(bleView.getBleContext()).unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void destroy() {
        try {
            LocalBroadcastManager.getInstance(bleView.getBleContext()).unregisterReceiver(this);
            LocalBroadcastManager.getInstance(bleView.getBleContext()).unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bleView.getBleContext().unregisterReceiver(this);
        LogUtils.bleLogger.uploadLog();
        if (bindDevicePresenter != null) {
            bindDevicePresenter.onDestroy();
        }
    }

    @Override
    public void setView(IBleView bleView) {
        this.bleView = bleView;
    }

    @Override
    public void resume() {
        isVisible = true;
        themeColor = spHelper.getInt("theme_color", ThemeColorPresenter.COLOR_VALUE_SKY_BLUE);
        initMeasure();
        initCurrentDevice();
        //开启扫描,进行检测蓝牙是否关闭
        initAndStartScan();
    }

    //是否注册手动输入测量数据的广播
    public boolean isRegisterManualInput = true;

    //注册测量监听
    private void initMeasure() {
        IntentFilter filter = new IntentFilter();
        //手动输入测量数据
        if (isRegisterManualInput) {
            filter.addAction("action_ble_manual_input_measured_data");
        }
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
        filter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        //蓝牙开关
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("action_ble_receive_data");
        filter.addAction("action_ble_connected");
        filter.addAction("action_ble_disconnected");
        filter.addAction("action_ble_first_receive_data");
        filter.addAction("action_ble_unsteady_weight");
        filter.addAction("action_ble_scale_measured_data");
        filter.addAction("action_ble_new_dispatched_storage_measured_data");
        filter.addAction("action_ble_new_dispatched_measured_data");
        filter.addAction("action_ble_connect_error");
        filter.addAction("action_ble_show_battery");
        filter.addAction("action_send_known_measure");
        filter.addAction("action_ble_software_version");

        LocalBroadcastManager.getInstance(bleView.getBleContext()).registerReceiver(this, filter);
    }

    //初始化当前用户绑定的设备对象
    void initCurrentDevice() {
        // A battery hint shows when a battery scale becomes current for the first time, or when
        // the current device's mac changes. On a change, a non-battery scale gets the other text.
        // Then the new device is stored and its logo is downloaded ahead of time if it has one.
        TorraVelDeviceModel newCurrentDevice = bleCase.getCurrentDevice(0);
        if (currentDevice == null && newCurrentDevice != null && newCurrentDevice.isBatteryScale && bleView != null) {
            bleView.showBattery(0, "上秤读取电量");
        } else if (currentDevice != null && newCurrentDevice != null && !newCurrentDevice.mac.equals(currentDevice.mac)) {
            if (newCurrentDevice.isBatteryScale) {
                bleView.showBattery(0, "上秤读取电量");
            } else {
                bleView.showBattery(0, "身体指标");
            }
        }
        currentDevice = newCurrentDevice;
        if (currentDevice != null) {
            if (StringUtils.isNotEmpty(currentDevice.getLogo())) {
                ImageUtils.downloadImage(currentDevice.getLogo());
            }
        }
    }

    //开启扫描,进行检测蓝牙是否关闭
    void initAndStartScan() {
        initCurrentDevice();
        //蓝牙图标,进行检测蓝牙是否关闭
        initBleLogo();
        startScan();
    }

    //去申请,开启定位和蓝牙服务,再判断其它功能
    void startScan() {
        QNLogUtils.log(TAG, "startScan--isVisible:" + isVisible);
        if (!isVisible) {
            return;
        }
        boolean enableBleLocation = PermissionToolKt.isBleEnableWithHarmony(bleView.getBleContext());
        if (!enableBleLocation) {
            return;
        }
        AndroidPermissionCenter.doBlePermission(bleView.getBleContext(), false, (granted) -> {
            if (granted) {
                if (BleUtils.isBlueToothSwitchOn(bleView.getBleContext())) {
                    needRemove = true;
                    doBleStartScan();
                } else {
                    ToastMaker.show(bleView.getBleContext(), "请先开启手机的蓝牙");
                }
            } else {
                ToastMaker.show(bleView.getBleContext(), "申请蓝牙权限失败,请先开启权限");
            }
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }

    // 开启定位引导设置
    final Runnable remindLocationSettingAction = new Runnable() {
        @Override
        public void run() {
            if (bleView != null && bleView.getBleContext() != null) {
                // 确保在6.0版本且没有开启定位的情况下才执行
                if (AndroidPermissionCenter.needEnableLocation(bleView.getBleContext())) {
                    LogUtils.saveBleLog("进入到6.0未开启扫描导致找不到设备的bug");
                    Toast.makeText(bleView.getBleContext(), "找不到目标设备? 打开定位设置试试", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    public void onLeScan(ScanResult scanResult) {
        // Also covers the 150 ms delay after the device appeared, during which the page may have
        // been paused or the device changed.
        if (currentDevice == null || !isVisible) {
            return;
        }
        if (currentDevice.mac.equals(scanResult.getDevice().getAddress())) {
            // 扫到当前称
            if (isOldYolandaDevice(scanResult)) {
                // YOLANDA 老称
                startOldService();
            } else if (ScaleBleUtils.isQNScale(scanResult)) {
                // 具备体脂测量的称
                startService(scanResult);
            } else {
                // QN-SCALE 老称
                startOldService();
            }
        }
    }

    private static boolean isOldYolandaDevice(ScanResult result) {
        // A null local name is not treated as the older device.
        String name = result.getLocalName();
        return name != null && name.startsWith("Yolanda");
    }

    // 连接old称
    private void startOldService() {
        if (bleView != null && bleView.getBleContext() != null) {
            // Set so that onReceiveScaleData does not subtract firstWeight for baby readings from
            // this path. The service gets firstWeight itself.
            hasSendFirstWeight = true;
            OldScaleBleService.getInstance(bleView.getBleContext()).start(currentDevice.mac, currentDevice.deviceInfo, firstWeight, CurUser.INSTANCE.getCurUser());

        }
    }

    // 连接qn称
    private void startService(ScanResult scanResult) {
        // The algorithm is the matched self method when the device allows one and it is non-zero,
        // else the device default. A person type of 1 or a matched method of 10 forces the athlete
        // algorithm 10 from age 18, and method 4 without athlete mode below it. For example, a
        // 16-year-old with person type 1 gets method 4 and athlete type 0.
        UserModel user = CurUser.INSTANCE.getCurUser();
        BleUser bleUser = user.convertUser();

        // 执行计算方案
        boolean isSelfMethod = currentDevice.deviceInfo.isSelfMethod();
        int defaultMethod = currentDevice.deviceInfo.method;
        int matchedMethod = SelfMethodUtils.INSTANCE.matchMethod(user.choseShape, user.choseGoal);
        int method = isSelfMethod && matchedMethod != 0 ? matchedMethod : defaultMethod;
        // 执行运动员模式计算
        boolean isAthletic;
        if (user.personType == 1 || matchedMethod == 10) {
            isAthletic = true;
            if (user.calcAge() >= 18) { // 大于18岁用运能体脂方案，否则用经典体脂方案
                method = 10;
            } else {
                isAthletic = false;
                method = 4;
            }

        } else {
            isAthletic = false;
        }
        LogUtils.saveBleLog("BlePresenterImpl", "matchMethod--method:" + method + " isAthletic:" + (isAthletic ? 1 : 0) + " internalModel:" + currentDevice.internalModel);

        BleScale bleScale = new BleScale();
        bleScale.setAlgorithm(method);
        // 设置mac
        bleScale.setMac(currentDevice.mac);
        // 设置内部型号
        bleScale.setModelId(currentDevice.internalModel);

        // 设置运动员类型
        bleUser.setAthleteType(isAthletic ? 1 : 0);
        // 单开功能还是双开功能的广播扫描服务
        int scaleCategory = ScaleBleUtils.checkScaleType(scanResult);
        // Categories 120 and 121 are handled by the broadcast service, and every other result by
        // the connection-based service: as 130 for a dual-mode (Wi-Fi) scale, whose decoder also
        // sends the Wi-Fi settings, otherwise as category 100. pause and checkCurrentDevice stop
        // both, because either may be running.
        if (scaleCategory == 120) {
            bleScale.setScaleCategory(120);
            ScaleBroadcastService.start(bleView.getBleContext(), bleScale, bleUser, PermissionToolKt.isRunOnAndroid12AndHigher(bleView.getBleContext()));
        } else if (scaleCategory == 121){
            bleScale.setScaleCategory(121);
            ScaleBroadcastService.start(bleView.getBleContext(), bleScale, bleUser, PermissionToolKt.isRunOnAndroid12AndHigher(bleView.getBleContext()));
        } else {
            bleScale.setScaleCategory(scaleCategory == 130 ? 130 : 100);
            ScaleBleService.start(bleView.getBleContext(), bleScale, bleUser);
        }
        // Unit 4 is sent when the app's current unit string equals the jin resource, otherwise 1.
        // The config is set after the service has been started.
        int scaleUnit = 1;
        boolean isJin = MeasureUnit.currentUnitString(bleView.getBleContext()).equals(bleView.getBleContext().getString(R.string.system_weight_jing));
        if (isJin) {
            // 斤
            scaleUnit = 4;
        }
        BleScaleConfig bleScaleConfig = new BleScaleConfig();
        bleScaleConfig.setScaleUnit(scaleUnit);
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);
    }

    private void stopBroadcastScaleService() {
        ScaleBroadcastService.stop(bleView.getBleContext());
    }

    private void stopScaleService() {
        ScaleBleService.stop(bleView.getBleContext());
    }

    public void onConnected(String mac) {
        //校验Mac
        if (!checkCurrentDevice(mac)) {
            return;
        }
        //显示蓝牙连接
        bleView.showBleLogo();
    }

    public void onDisconnected(String mac) {
        // A null currentDevice counts as a match, so the logo is hidden. While the page is
        // visible, scanning starts again to reconnect.
        QNLogUtils.log(TAG, "onDisconnected--address:" + mac + ";curMac:" + (currentDevice == null ? "" : currentDevice.mac));
        //确保当前设备
        if (currentDevice == null || currentDevice.mac.equals(mac)) {
            bleView.hideBleLogo();
            //断开的时候
            QNLogUtils.log(TAG, "onDisconnected--isVisible:" + isVisible);
            if (isVisible) {
                initAndStartScan();
            }
        }
    }

    @Override
    public void setMeasureView(IMeasureMasterView measureMasterView) {
        this.measureView = measureMasterView;
    }


    //校验当前设备
    boolean checkCurrentDevice(String mac) {
        if (currentDevice == null || !currentDevice.mac.equals(mac)) {
            //停止秤服务
            stopScaleService();
            stopBroadcastScaleService();
            return false;
        }
        return true;
    }


    //是客显测量,用户是宝宝处理
    private boolean hasSendFirstWeight;

    /**
     * Readings arriving while hidden, or null, are dropped. A baby needs two readings, for example
     * an adult alone and then holding the baby. The first is stored and shown; the second becomes
     * the absolute difference, clothes are deducted and the result is shown. For other users three
     * checks run in order, each ending in a dialog, before the data is shown.
     */
    public void onReceiveScaleData(MeasuredDataModel measuredDataModel) {
        if (!isVisible) {
            return;
        }
        if (measuredDataModel == null) {
            return;
        }
        //宝宝特殊处理
        if (curUser.isBaby()) {
            //没有设置第一次数据
            if (firstWeight == 0) {
                // 第一次弹震动
                hasSendFirstWeight = false;
                firstWeight = measuredDataModel.weight;
                bleView.showFirstWeight(firstWeight);
            } else {
                LogUtils.log(TAG, "onReceiveScaleData--firstWeight:" + firstWeight);
                //设备不是客显双屏的处理
                if (!hasSendFirstWeight) {
                    // For example, a first reading of 60.0 and a second of 68.5 give 8.5 before
                    // the clothes deduction.
                    measuredDataModel.weight = Math.abs(measuredDataModel.weight - firstWeight);
                }
                measuredDataModel.weight = calcBabyWeight(measuredDataModel.userId, measuredDataModel.weight);
                //设置数据
                showMeasuredData(measuredDataModel);
            }
        } else {
            // A reading more than 3 from the weight the view shows asks for confirmation; for
            // example, 70 shown and 74 read gives 4. Cancelling drops the reading.
            if (bleView.getCurrentWeight() != 0 && Math.abs(measuredDataModel.weight - bleView.getCurrentWeight()) > 3.0f) {
                new ImageMessageDialog.Builder()
                        .topText("体重相差太多啦~")
                        .bottomText("是不是你，是不是你，是不是你\n重要的事情说三遍！")
                        .imageResId(R.drawable.measure_data_dialog_diff_too_much)
                        .onConfirmWithCheckListener(new ImageMessageDialog.OnConfirmWithCheckListener() {
                            @Override
                            public void onConfirmClick(boolean isChecked) {
                                showMeasuredData(measuredDataModel);
                            }

                            @Override
                            public void onCancelClick(boolean isChecked) {

                            }
                        })
                        .setContext(bleView.getBleContext())
                        .setButtonTexts(new String[]{"不是啦", "就是我"})
                        .build()
                        .show();
            } else if (curUser.calcAge() >= 10 && measuredDataModel.resistance == 0 && measuredDataModel.isBodyfatScale() && (measuredDataModel.bodyfat <= 5 || measuredDataModel.bodyfat >= 75)) {
                if (spHelper.getBoolean("key_show_invalid_data_dialog", true)) {
                    ImageMessageDialog dialog = new ImageMessageDialog.Builder()
                            .bottomText("没有测量到脂肪，重新检测试试吧~")
                            .themeColor(themeColor)
                            .imageResId(R.drawable.measure_data_dialog_invalidate)
                            .showNeverRemind(true)
                            .onConfirmWithCheckListener(new ImageMessageDialog.OnConfirmWithCheckListener() {
                                @Override
                                public void onConfirmClick(boolean isChecked) {
                                    // Ticking never-remind on either button stores false under
                                    // this key, which turns the dialog off.
                                    if (isChecked) {
                                        SharedPreferences.Editor editor = spHelper.getConfigEditor();
                                        editor.putBoolean("key_show_invalid_data_dialog", false);
                                        editor.apply();
                                    }
                                    showMeasuredData(measuredDataModel);
                                }

                                @Override
                                public void onCancelClick(boolean isChecked) {
                                    if (isChecked) {
                                        SharedPreferences.Editor editor = spHelper.getConfigEditor();
                                        editor.putBoolean("key_show_invalid_data_dialog", false);
                                        editor.apply();
                                    }
                                }
                            })
                            .setContext(bleView.getBleContext())
                            .setButtonTexts(new String[]{"重新检测", "保存数据"})
                            .build();
                    // The right-hand text opens the measuring help page in WebActivity.
                    dialog.getRightMeasureTv().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bleView.getBleContext().startActivity(WebActivity.getCallIntent(bleView.getBleContext(), "测量方法", "http://app.vendor.example/measurements/help"));
                        }
                    });
                    dialog.show();
                } else {
                    showMeasuredData(measuredDataModel);
                }
            } else if (measuredDataModel.tempResistance == -1 && !spHelper.getBoolean("key_show_bodyfat_change_great_dialog", false)) {
                ImageMessageDialog dialog = new ImageMessageDialog.Builder()
                        .bottomText("检测到您的体脂率变化过大~")
                        .themeColor(themeColor)
                        .imageResId(R.drawable.measure_data_bodyfat_change_greate)
                        .showNeverRemind(true)
                        .onConfirmWithCheckListener(new ImageMessageDialog.OnConfirmWithCheckListener() {
                            @Override
                            public void onConfirmClick(boolean isChecked) {
                                if (isChecked) {
                                    SharedPreferences.Editor editor = spHelper.getConfigEditor();
                                    editor.putBoolean("key_show_bodyfat_change_great_dialog", true);
                                    editor.apply();
                                }
                                showMeasuredData(measuredDataModel);
                            }

                            @Override
                            public void onCancelClick(boolean isChecked) {
                                if (isChecked) {
                                    SharedPreferences.Editor editor = spHelper.getConfigEditor();
                                    editor.putBoolean("key_show_bodyfat_change_great_dialog", true);
                                    editor.apply();
                                }
                            }
                        })
                        .setContext(bleView.getBleContext())
                        .setButtonTexts(new String[]{"重新检测", "保存数据"})
                        .build();
                dialog.getRightMeasureTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bleView.getBleContext().startActivity(WebActivity.getCallIntent(bleView.getBleContext(), "测量方法", "http://app.vendor.example/measurements/help"));
                    }
                });
                dialog.show();
            }
            else {
                showMeasuredData(measuredDataModel);
            }
        }
    }

    // 是否需要弹出体脂率跟十天之前的相差太大
    public boolean isShowBodyFatChangeGreatDialog(Date date, int resistance) {
        // Returns true when a reading from ten days before at the same time exists (non-zero), the
        // resistance differs by more than 60, and the dialog is not turned off. For example, 500
        // against 430 differs by 70 and gives true.
        int resistance10 = GetMeasureDataCase.INSTANCE.getTenDaySameTimeResistance(curUser.serverId, date);
        boolean isShowDialog = spHelper.getBoolean("key_show_bodyfat_change_great_dialog", false);
        if (resistance10 != 0 && Math.abs(resistance - resistance10) > 60 && !isShowDialog) {
            return true;
        }
        return false;
    }

    public void setBindDevicePresenter(BindDevicePresenterImpl bindDevicePresenter) {
        // Must be set before a scan can auto-bind a device; see scanReceiver.
        this.bindDevicePresenter = bindDevicePresenter;
    }


    // 合并指标，显示测量页面，上传和本地化
    void showMeasuredData(MeasuredDataModel md) {
        List<BuyIndicatorModel> indicators = bleCase.getBuyIndicatorList();
        md.mergeIndicator(indicators);
        ReportData reportData = new ReportData(md, currentDevice.deviceInfo);
        bleView.showMeasuredIndicator(reportData);
        MeasuredDataStore.INSTANCE.uploadMeasuredData(bleView.getBleContext(), md);
        firstWeight = 0;
        currentDevice.deviceInfo.isDoubleScale();

    }

    void showOldDispatchDialog(StorageData storageData, List<UserModel> users) {
        // A non-empty result of the dialog is saved for the dispatched users, and a weight to keep
        // is forwarded to the listener if one is set.
        new OldStorageDataDispatchDialog.Builder().dispatchDataListener(new OldStorageDataDispatchDialog.DispatchDataListener() {
            @Override
            public void onDispatchFinish(List<MeasuredDataModel> measuredDataModels) {
                if (measuredDataModels.size() > 0) {
                    saveStorageData(measuredDataModels);
                }
            }

            @Override
            public void onUpdateKeepData(float weight) {
                if (mUpdateKeepListener != null) {
                    mUpdateKeepListener.updateKeepWeight(weight);
                }
            }
        })
                .storageData(storageData)
                .userModels(users)
                .setContext(bleView.getBleContext())
                .build()
                .show();
    }

    /**
     * Used for stored records with no clear owner. A non-empty result is saved, and a weight to
     * keep goes to the listener.
     */
    private void showDispatchDialog(ArrayList<ScaleMeasuredBean> storageData, final List<UserModel> userModels) {
        LogUtils.log(TAG, "showDispatchDialog");
        new StorageDataDispatchDialog.Builder().dispatchDataListener(new StorageDataDispatchDialog.DispatchDataListener() {
            @Override
            public void onDispatchFinish(List<MeasuredDataModel> measuredDataModels) {
                if (measuredDataModels.size() > 0) {
                    LogUtils.log(TAG, "showDispatchDialog--measuredDataModels.size:${measuredDataModels.size}");
                    saveStorageData(measuredDataModels);
                }
            }

            @Override
            public void onUpdateKeepData(float weight) {
                if (mUpdateKeepListener != null) {
                    mUpdateKeepListener.updateKeepWeight(weight);
                }
            }
        })
                .storageData(storageData)
                .userModels(userModels)
                .setContext(bleView.getBleContext())
                .build()
                .show();
    }

    // 获取与当前测量的体重接近的用户们，最多userCount个且体重相差不超过2
    private List<UserModel> getWeightCloseUsers(Float weight, int resistance, int userCount) {
        List<MeasuredDataModel> dataModels = bleCase.getPerUserLastMeasuredData(0);
        if (dataModels.size() == 0) {
            return null;
        }
        return getClosedUsersWithLimit(dataModels, weight, userCount);
    }


    // 按体重差从小到大排序后取最接近的用户
    private List<UserModel> getClosedUsersWithLimit(List<MeasuredDataModel> dataModels, float weight, int limit) {
        List<CompareTemp> userBodyfatModels = new LinkedList<>();
        for (MeasuredDataModel model : dataModels) {
            float weightDiff = Math.abs(model.weight - weight);
            CompareTemp compareTemp = new CompareTemp(model.userId, weightDiff);
            int index = 0;
            while (index < userBodyfatModels.size() && userBodyfatModels.get(index).getWeightData() <= compareTemp.getWeightData()) {
                index++;
            }
            userBodyfatModels.add(index, compareTemp);
        }
        List<Long> userIds = new ArrayList<>();
        int index = 0;
        while (index < userBodyfatModels.size() && index < limit && userBodyfatModels.get(index).getWeightData() <= 2) {
            userIds.add(userBodyfatModels.get(index).getUserId());
            index++;
        }
        if (userIds.size() > 0) {
            return userListCase.getUserByServerIds(userIds);
        }
        return null;
    }

    private List<UserModel> getClosedUsersWithResistance(List<MeasuredDataModel> dataModels, float weight, int resistance) {
        List<Long> userIds = new ArrayList<>();
        // 下面else中就是根据电阻对比
        ArrayList<MeasuredDataModel> closedModels = new ArrayList<>();
        for (MeasuredDataModel model : dataModels) {
            if (model.weight >= weight - 2 && model.weight <= weight + 2) {
                closedModels.add(model);
            }
        }
        if (closedModels.size() == 0) {
            return null;
        } else if (closedModels.size() == 1) {
            // 如果体重标准内的用户只有一个，则直接添加这个用户
            userIds.add(closedModels.get(0).userId);
        } else {
            // 电阻相差大于50的用户认为非当前用户
            for (MeasuredDataModel model : closedModels) {
                if (model.resistance >= resistance - 50 && model.resistance <= resistance + 50 && model.userId > 0) {
                    userIds.add(model.userId);
                }
            }
        }
        if (userIds.size() > 0) {
            return userListCase.getUserByServerIds(userIds);
        }
        return null;
    }

    /**
     * 存储自动以及手动分配的数据
     *
     * @param measuredDataModels
     */
    void saveStorageData(List<MeasuredDataModel> measuredDataModels) {
        List<BuyIndicatorModel> buyIndicatorModels = bleCase.getBuyIndicatorList();
        for (MeasuredDataModel model : measuredDataModels) {
            model.mergeIndicator(buyIndicatorModels);
        }
        MeasuredDataStore.INSTANCE.uploadMeasuredData(bleView.getBleContext(), curUser.serverId, measuredDataModels, true);
    }

    // 宝宝体重减去上衣、裤子、鞋子的重量，最小为1.8
    float calcBabyWeight(long userId, float weight) {
        float jacketWeight = spHelper.getFloat("sp_key_baby_jacket_weight_" + userId, 0F, true);
        float trouserWeigh = spHelper.getFloat("sp_key_baby_trouser_weight_" + userId, 0F, true);
        float walkingShoesWeigh = spHelper.getFloat("sp_key_baby_shoes_weight_" + userId, 0F, true);
        float trueWeight = weight - jacketWeight - trouserWeigh - walkingShoesWeigh;
        if (trueWeight < 1.8F) {
            trueWeight = 1.8F;
        }
        return NumberUtils.getOnePrecision(trueWeight);
    }

    /**
     * Builds a ScanDevice from the advertisement, then looks up its device info by scale name,
     * internal model and mac. A non-null result goes to saveScaleDevice; a null one or an error
     * ends the auto-bind.
     */
    private void buildScanDevice(ScanResult scanResult, String name, String mac) {
        bindDevicePresenter.buildScanDevice(name, mac, scanResult.getRssi(), scanResult.getScanRecord())
                .flatMap(new Func1<ScanDevice, Observable<ScanDevice>>() {
                    @Override
                    public Observable<ScanDevice> call(final ScanDevice scanDevice) {
                        if (scanDevice == null) {
                            LogUtils.saveBleLog(TAG, "创建 ScanDevice对象时为null");
                            isAutoBinding = false; // 这里都创建不出扫描设备, 自动保存流程中断
                            return null;
                        }
                        return devCase.getDeviceInfoWithScaleName(scanDevice.getScaleName(), scanDevice.getInternalModel(), scanDevice.getMac()).map(new Func1<DeviceInfoModel, ScanDevice>() {
                            @Override
                            public ScanDevice call(DeviceInfoModel deviceInfoModel) {
                                // Info with scaleFlag 0 gives null, so the device is not bound.
                                if (deviceInfoModel != null && deviceInfoModel.scaleFlag == 0) {
                                    return null;
                                }
                                // 可穿戴手环特殊处理
                                if (deviceInfoModel == null && scanDevice.getScaleName().startsWith("QN-Band")) {
                                    // 可穿戴设备
                                    deviceInfoModel = devCase.getUnknownDeviceInfo();

                                    String name = deviceInfoModel.showName;
                                    // An empty name or the generic name is replaced by the
                                    // advertised scale name.
                                    if (name.isEmpty() || name.equals("Scale")) {
                                        deviceInfoModel.showName = scanDevice.getScaleName();
                                    }

                                    deviceInfoModel.deviceType = 1;
                                    deviceInfoModel.internalModel = scanDevice.getInternalModel();
                                    deviceInfoModel.scaleName = scanDevice.getScaleName();
                                } else if (deviceInfoModel == null) { //找不到型号的都做未知处理
                                    // Any other unknown model is treated as the generic unknown
                                    // device.
                                    deviceInfoModel = devCase.getUnknownDeviceInfo();
                                }
                                if (deviceInfoModel == null) {
                                    LogUtils.saveBleLog("找不到对应型号:", scanDevice.getScaleName(), scanDevice.getInternalModel());
                                    return null;
                                }
                                scanDevice.setDeviceInfo(deviceInfoModel);
                                return scanDevice;
                            }
                        });
                    }
                }).subscribe(new DefaultSubscriber<ScanDevice>() {
            @Override
            public void onNext(ScanDevice scanDevice) {
                if (scanDevice == null) {
                    LogUtils.log(TAG, "scanDevice为null");
                    isAutoBinding = false; // 建立扫描设备失败
                    return;
                }
                saveScaleDevice(scanDevice);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                isAutoBinding = false; // 这里都创建不出扫描设备, 自动保存流程中断
            }
        });
    }

    private void saveScaleDevice(ScanDevice device) {
        // The model carries only what the scan produced, with the bind time of now.
        final TorraVelDeviceModel model = new TorraVelDeviceModel();
        model.mac = device.getMac();
        model.internalModel = device.getInternalModel();
        model.scaleName = device.getScaleName();
        model.scaleType = device.getScaleType();
        model.bindTime = DateUtils.getCurrentTime();
        model.deviceType = device.getDeviceType();

        if (model.isWristband()) {
            isAutoBinding = false; // 保存流程中断
            return;
        }

        // The device is saved first; its info is fetched only after the save succeeds.
        bleCase.saveDevice(model).flatMap(new Func1<JsonObject, Observable<DeviceInfoModel>>() {
            @Override
            public Observable<DeviceInfoModel> call(JsonObject jsonObject) {
                return devCase.getDeviceInfoWithScaleName(model.scaleName, model.internalModel, model.mac);
            }
        }).subscribe(new DefaultSubscriber<DeviceInfoModel>() {

            @Override
            public void onNext(DeviceInfoModel deviceInfoModel) {
                // Without device info the bind is not made current.
                if (deviceInfoModel == null) {
                    LogUtils.saveBleLog(TAG, "自动保存拿不到设备信息:" + model.scaleName + "," + model.internalModel + "," + model.mac);
                    isAutoBinding = false; // 保存流程中断
                    return;
                }
                SharedPreferences.Editor editor = spHelper.getPersistentEditor();
                // The mac stored as current_device is what the refresh below picks up.
                editor.putString("current_device", device.getMac());
                editor.apply();
                LogUtils.saveBleLog(TAG, "自动绑定设备成功");
                initCurrentDevice();

                // Other screens learn of the new current device through this local broadcast.
                LocalBroadcastManager.getInstance(bleView.getBleContext()).sendBroadcast(
                        new Intent("intent_current_device_change").putExtra("key_current_device", model)
                );
            }

            @Override
            public void onError(Throwable error) {
                isAutoBinding = false; // 保存流程中断
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Completion also clears the flag, so after a successful bind the next scan is not
                // blocked.
                isAutoBinding = false; // 保存流程中断
            }
        });
    }
}
