/*
 * Drives a scale-measurement screen. It loads the saved scale record and scans for Bluetooth LE
 * advertisements from that scale's address. When it finds one, it hands the address to
 * ScaleBleService, then turns the service's broadcasts into view updates, dialogs and saved
 * measurements. attachView must run first, because nearly every method reads the view's context;
 * start registers this receiver, onResume and onPause switch the shared scanning flag, and
 * onDestroy unregisters it. Scale data goes from onReceive to onScaleData, sometimes through a
 * confirmation dialog, and ends in saveMeasuredData, while firstWeight and serviceStarted carry a
 * two-step baby weighing across broadcasts.
 */
package com.torravel.health.measure.presenter2;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.ble.location.util.LocationUtils;
import com.torravel.health.airhealth.view.activity.WebActivity;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.measure.ble.ScaleBleService;
import com.torravel.health.measure.model.BleDeviceInfo;
import com.torravel.health.measure.model.DeviceInfo;
import com.torravel.health.measure.model.MeasureReport;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.PermissionUtils;
import com.torravel.health.measure.model.ProductFeatures;
import com.torravel.health.measure.model.storage.DispatchManager;
import com.torravel.health.measure.presenter.MeasureView;
import com.torravel.health.measure.service.AppInfoService;
import com.torravel.health.measure.service.MeasureService;
import com.torravel.health.measure.store.DeviceListStore;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.contract.MeasureDataView;
import com.torravel.health.measure.view.behavior.NavigableView;
import com.torravel.health.measure.widget.dialog.StorageDataDispatchDialog;
import com.torravel.health.other.image.ImageLoader;
import com.torravel.health.other.widget.dialog.ImageMessageDialog;
import com.torravel.health.system.helper.IndividualImageHelper;
import com.torravel.health.user.account.UserListLoader;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.UserManager;
import com.dravanex.health.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BlePresenter extends BroadcastReceiver implements MeasureView {
    /**
     * Holds the scale record returned by measureManager.findRecord(0) and is replaced on every
     * loadCurrentDevice; null means there is no scale, which blocks scanning and connecting.
     */
    DeviceInfo device;
    MeasureDataView storageView;
    NavigableView storageView2;
    /**
     * Captured once at construction. onReceive drops broadcasts whose attached user has a
     * different id, and manual and storage saves are filed under this user.
     */
    User currentUser = UserManager.INSTANCE.getCurrentUser();
    private WeightCallback weightCallback;
    MeasureService measureManager = new MeasureService();
    AppInfoService dataBuffer;
    PrefsManager prefs = PrefsManager.getInstanceOrNull();
    UserListLoader userStore = new UserListLoader();

    @Override
    public void attachView(MeasureDataView b) {
        storageView = b;
    }


    public void setWeightCallback(WeightCallback s) {
        weightCallback = s;
    }

    public interface WeightCallback {
        void onWeight(float f);
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in start, the local one and the context one, so start
        // must have run before this.
        LocalBroadcastManager.getInstance(storageView.getContext()).unregisterReceiver(this);
        storageView.getContext().unregisterReceiver(this);
        BleLogger.listener.close();
    }

    /**
     * Gates scan results, the delayed onDeviceFound and incoming scale data; onResume sets it and
     * onPause clears it.
     */
    boolean scanning;
    /**
     * Set by the first advertisement from any device, matching or not; once true, startScan stops
     * scheduling the location hint.
     */
    boolean deviceFound;

    @Override
    public void onResume() {
        scanning = true;
        // The theme color is reread on each resume so that the measurement dialogs use the current
        // setting.
        themeColor = prefs.getInt("theme_color", IndividualImageHelper.DEFAULT_THEME_COLOR);
        loadCurrentDevice();
        refreshDeviceState();
    }

    @Override
    public void onPause() {
        // The flag is cleared first so that late scan results and a pending onDeviceFound return
        // early; then the hint is cancelled, the scan is stopped and the service is started
        // without extras.
        scanning = false;
        mainHandler.removeCallbacks(scanTimeoutTask);
        scanner.stopScan(scanCallback);
        startScaleService();
    }

    Handler mainHandler = new Handler(Looper.getMainLooper());

    BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
    /**
     * Built with default settings; startScan passes null filters, so every nearby advertiser is
     * reported and the address is matched in the callback.
     */
    ScanSettings scanSettings = new ScanSettings.Builder().build();

    /**
     * When location is on, shows success and sets scanning back to true; when it is off, only
     * hides loading and leaves scanning as it was.
     */
    void refreshScanState() {
        //根据开关状态展示开启或关闭状态
        if (LocationUtils.isEnabled(storageView.getContext())) {
            storageView.showSuccess();
            scanning = true;
        } else {
            storageView.hideLoading();
        }
    }

    //扫描一段时间仍未找到设备时提示打开定位
    final Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {

            // Runs only when no advertisement at all arrived within 5000 ms, because any scan
            // result cancels it, and the toast appears only on Android M or later.
            if (PermissionUtils.isAndroidMOrLater(storageView.getContext())) {
                BleLogger.logInfo(new Object[]{"进入到6.0未开启扫描导致找不到设备的bug"});
                Toast.makeText(storageView.getContext(), "找不到目标设备? 打开定位设置试试", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Returns at once without a saved scale, while paused or with location off; the permission
     * request is asynchronous, so the scan starts later inside its callback.
     */
    void startScan() {
        if ((device == null || !scanning) || !LocationUtils.isEnabled(storageView.getContext())) {
            return;
        }
        PermissionUtils.requestLocationPermission(storageView.getContext(), false, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isOK) {
                //权限回调后再次检查开关状态
                if (isOK && LocationUtils.isEnabled(storageView.getContext())) {
                    // The hint is scheduled only while nothing has been seen yet; for example,
                    // after a resume that follows a received result, deviceFound is still true and
                    // no hint is posted.
                    boolean searchDiveTooLong = (!deviceFound && PermissionUtils.isAndroidMOrLater(storageView.getContext()));
                    //  打开扫描后定时检查是否找到目标设备
                    if (searchDiveTooLong) {
                        mainHandler.postDelayed(scanTimeoutTask, 5000);
                    }
                    // Each call starts a scan with the same callback; onPause and a matching
                    // result stop it.
                    scanner.startScan(null, scanSettings, scanCallback);
                }
                return Unit.INSTANCE;
            }
        });
    }


    final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Any advertisement counts as found, even before the scanning check, so the hint is
            // also cancelled while paused.
            mainHandler.removeCallbacks(scanTimeoutTask);
            deviceFound = true;
            if (!scanning) {
                return;
            }
            BleLogger.logInfo(new Object[]{"出现设备,callbackType:", callbackType, result.getDevice().getAddress(), result.getDevice().getName()});
            if (result.getScanRecord() == null) {
                return;
            } else if (device != null && device.mac.equals(result.getDevice().getAddress())) {
                scanner.stopScan(scanCallback);
                // The 150 ms delay posts onDeviceFound to the main thread; state can change in
                // between, so onDeviceFound checks it again.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceFound(result);
                    }
                }, 150);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            BleLogger.logInfo(new Object[]{"扫描失败:", errorCode});
        }
    };

    public void onDeviceFound(ScanResult result) {
        // The checks are repeated because a pause or a device swap during the delay must cancel
        // the connection.
        if (device == null || !scanning || !device.mac.equals(result.getDevice().getAddress())) {
            return;
        }
        startBleService();
    }


    boolean serviceStarted;

    private void startBleService() {
        if (storageView == null || storageView.getContext() == null) {
            return;
        }
        // Passes the scale address, the device model, the pending baby first weight (0 when none)
        // and the current user, which is read fresh from UserManager rather than from currentUser.
        Intent intent = new Intent(storageView.getContext(), ScaleBleService.class).putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS", device.mac).putExtra("com.dravanex.health.EXTRA_DEVICE_INFO", device.model).putExtra("com.dravanex.health.extra_first_weight", firstWeight).putExtra("user", UserManager.INSTANCE.getCurrentUser());
        // Once the service has been restarted, onScaleData no longer subtracts firstWeight from
        // the next baby reading.
        serviceStarted = true;
        storageView.getContext().startService(intent);
    }

    private void startScaleService() {
        // Starts the service with no extras; used on pause and whenever a broadcast names an
        // address other than the saved scale's.
        Intent intent = new Intent(storageView.getContext(), ScaleBleService.class);
        storageView.getContext().startService(intent);
    }

    public void onBleConnected(String mac) {
        // Loading shows only for the saved scale; any other address restarts the service through
        // isDeviceMatch.
        if (isDeviceMatch(mac)) storageView.showLoading();
    }

    public void onBleDisconnected(String mac) {
        // With no saved scale, any disconnect resets the view; with one, only its own address
        // does. While scanning, refreshDeviceState reloads the record and scans again to
        // reconnect.
        if (device == null || device.mac.equals(mac)) {
            storageView.showSuccess();
            if (scanning) refreshDeviceState();
        }
    }

    boolean isDeviceMatch(String mac) {
        // A mismatch, including a null device, starts ScaleBleService as a side effect before
        // returning false.
        if (device != null && device.mac.equals(mac)) return true;
        else {
            startScaleService();
        }
        return false;
    }

    /**
     * The record is loaded first so that startScan sees the current device, and refreshScanState
     * may set scanning before startScan checks it.
     */
    void refreshDeviceState() {
        loadCurrentDevice();
        refreshScanState();
        startScan();
    }

    void loadCurrentDevice() {
        // latest may be null, which then clears device.
        DeviceInfo latest = measureManager.findRecord(0);
        // The status text changes only when a record appears where none was before or the address
        // changes, so an unchanged scale keeps its status; the choice of text follows the flagged
        // mark that the battery broadcast sets.
        if (device == null && latest != null && latest.flagged && storageView != null) {
            storageView.showStatus(0, "上秤读取电量");
        } else if (device != null && latest != null && !latest.mac.equals(device.mac)) {
            if (latest.flagged) {
                storageView.showStatus(0, "上秤读取电量");
            } else {
                storageView.showStatus(0, "身体指标");
            }
        }
        device = latest;

        // The brand image is preloaded only when the scale has a non-blank brand.
        if (device != null && StringUtils.isNotBlank(device.getScaleBrand())) {
            ImageLoader.preload(device.getScaleBrand());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        User user = intent.getParcelableExtra("user");
        // Broadcasts without a user are handled for everyone; those with a user are handled only
        // when its id equals currentUser's.
        if (user == null || user.userId == currentUser.userId) {
            switch (action) {
                case "action_ble_manual_input_measured_data":
                    MeasuredDataModel vm = intent.getParcelableExtra("key_data");
                    assert user != null;
                    // For a baby, the manual weight loses the saved clothes weights; the report
                    // uses findManualData features instead of the scale model.
                    if (user.isBaby()) {
                        vm.weight = removeClothesWeight(vm.userId, vm.weight);
                    }
                    ProductFeatures features = measureManager.findManualData();
                    MeasureReport vm1 = new MeasureReport(vm, features);
                    storageView.showMeasureData(vm1);
                    MeasuredDataStore.INSTANCE.save(storageView.getContext(), vm);
                    // Resetting firstWeight ends any pending two-step baby weighing.
                    firstWeight = 0;
                    break;
                case "action_ble_first_receive_data":
                    storageView.showFirstData();
                    break;

                case "action_ble_unsteady_weight":
                    float result = intent.getFloatExtra("key_data", 0);
                    // For models whose features contain hide_real_weight, the view receives -1
                    // instead of the live weight.
                    if (device != null && device.model.features != null && device.model.features.contains("hide_real_weight")) {
                        result = -1;
                    }
                    storageView.showWeight(result);
                    break;

                case "action_ble_scale_measured_data":
                    MeasuredDataModel vmm = intent.getParcelableExtra("key_data");
                    onScaleData(vmm);
                    break;

                case "action_ble_new_dispatched_storage_measured_data":
                    List<MeasuredDataModel> measuredDataModelList = intent.getParcelableArrayListExtra("key_data_list");
                    User u = intent.getParcelableExtra("user");
                    if (measuredDataModelList != null) {
                        try {
                            // The whole list is saved first. Then, when the broadcast's user is
                            // the master user and the weight of the last entry is positive, that
                            // weight goes to weightCallback; exceptions are only logged.
                            saveStorageData(measuredDataModelList);
                            MeasuredDataModel model = measuredDataModelList.get(measuredDataModelList.size() - 1);
                            BleLogger.logDebug("BlePresenterImpl", new Object[]{"ACTION_BLE_NEW_DISPATCHED_STORAGE_MEASURED_DATA--8888888888888"});
                            if (u.userId == UserManager.getMasterUser().userId && model.weight > 0) {
                                BleLogger.logDebug("BlePresenterImpl", new Object[]{"ACTION_BLE_NEW_DISPATCHED_STORAGE_MEASURED_DATA--9999999999999999999"});
                                if (weightCallback != null)
                                    weightCallback.onWeight(model.weight);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BleLogger.logInfo(new Object[]{"BlePresenterImpl--189:" + e.getMessage()});
                        }
                    }
                    break;

                case "action_ble_new_dispatched_measured_data":
                    DispatchManager storageData = intent.getParcelableExtra("key_storage_data");
                    User u2 = intent.getParcelableExtra("user");
                    List<User> users = new ArrayList<>();
                    // Matched data offers the users of the first record; otherwise every main user
                    // from userStore is offered in the dispatch dialog.
                    if (storageData.isMatched()) {
                        users = storageData.records.get(0).users;
                    } else {
                        List<User> tempUsers = userStore.getUsers();
                        for (int i = 0; i < tempUsers.size(); i++) {
                            if (tempUsers.get(i).isMainUser()) {
                                users.add(tempUsers.get(i));
                            }
                        }
                    }
                    showStorageDispatchDialog(storageData, users);
                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Turning Bluetooth on or off reloads the device, updates the scan state and
                    // retries the scan.
                    refreshDeviceState();
                    break;

                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // The button stays enabled only while a network is available.
                    storageView.setButtonEnabled(ApiConfig.isNetworkAvailable(storageView.getContext()));
                    break;

                case "action_ble_connected":
                    onBleConnected(intent.getStringExtra("mac"));
                    break;

                case "action_ble_disconnected":
                // A connection error is handled like a disconnect, then the view is redrawn.
                case "action_ble_connect_error":
                    onBleDisconnected(intent.getStringExtra("mac"));
                    storageView.refreshView();
                    break;

                case "action_ble_show_battery":
                    if (device != null) {
                        if (measureManager != null) {
                            // Marking the scale as flagged decides which status text
                            // loadCurrentDevice shows later.
                            measureManager.setDeviceFlag(device, true);
                        }
                    }
                    int battery = intent.getIntExtra("key_battery_value", 0);
                    int[] batteryPic = {R.drawable.battery_full, R.drawable.battery_stand, R.drawable.battery_center, R.drawable.battery_low};
                    int batteryImageId;
                    // Maps percent to an icon: 76 to 100 is full, 51 to 75 is stand and 26 to 50
                    // is center; anything else, including a missing extra (0) or a value above
                    // 100, shows low. For example, 60 gives battery_stand.
                    if (battery >= 76 && battery <= 100) {
                        batteryImageId = batteryPic[0];
                    } else if (battery >= 51 && battery <= 75) {
                        batteryImageId = batteryPic[1];
                    } else if (battery >= 26 && battery <= 50) {
                        batteryImageId = batteryPic[2];
                    } else {
                        batteryImageId = batteryPic[3];
                    }
                    storageView.showStatus(batteryImageId, null);
                    break;
                case "action_send_known_measure":
                    BleLogger.logDebug("demo_user", new Object[]{"收到WiFi秤测量数据"});
                    MeasuredDataStore.INSTANCE.upload(currentUser.userId);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Loaded in onResume and used as the measure color in both data dialogs.
     */
    int themeColor = 0;

    /**
     * Holds the first reading of a two-step baby weighing; 0 means none is pending. onScaleData
     * sets it, every save clears it and startBleService sends it.
     */
    float firstWeight;

    void saveMeasuredData(final MeasuredDataModel no) {
        // Every measurement carries the current parameter list. The report uses device.model, so a
        // saved scale must exist when this runs.
        no.setParameters(measureManager.listParameters());

        MeasureReport vm = new MeasureReport(no, device.model);
        storageView.showMeasureData(vm);//显示测量数据
        MeasuredDataStore.INSTANCE.save(storageView.getContext(), no);//保存
        firstWeight = 0;

    }


    public void onScaleData(final MeasuredDataModel no) {

        // Readings that arrive while paused, and null readings, are dropped.
        if (!scanning) {
            return;
        }
        if (no == null) return;

        // The first baby reading is stored and shown; the second is turned into the difference.
        // For example, first 62.0 and second 70.5 with serviceStarted false give 8.5, which then
        // loses the clothes weights and is saved. If the service restarted in between, the raw
        // reading is used.
        if (currentUser.isBaby()) {
            if (firstWeight == 0) { //第一次收到秤数据时记录体重
                serviceStarted = false;
                firstWeight = no.weight;
                storageView.showBmi(firstWeight);
            } else {
                BleLogger.logDebug("BlePresenterImpl", new Object[]{"onReceiveScaleData--firstWeight:" + firstWeight});

                if (!serviceStarted)
                    no.weight = Math.abs(no.weight - firstWeight);

                no.weight = removeClothesWeight(no.userId, no.weight);
                saveMeasuredData(no);
            }

        } else if (storageView.getWeight() != 0 && Math.abs(no.weight - storageView.getWeight()) > 3
                && Math.abs(no.measureType - storageView.getMeasureType()) > 10) {//弹窗提示体重相差三
            // Reached when the view already holds a weight, the new weight differs from it by more
            // than 3 and the measure types differ by more than 10. Confirming saves the reading;
            // cancelling drops it.
            new ImageMessageDialog.ImageMessageDialogBuilder().setTopText("体重相差太多啦~").setBottomText("是不是你，是不是你，是不是你\n重要的事情说三遍！").setImageResId(R.drawable.measure_data_dialog_diff_too_much).setListener(new ImageMessageDialog.ImageMessageListener() {
                @Override
                public void onConfirm(boolean neverShowDialog) {
                    saveMeasuredData(no);
                }

                @Override
                public void onCancel(boolean neverShowDialog) {

                }
            }).setContext(storageView.getContext()).setButtons(new String[]{"不是啦", "就是我"}).build().show();
        } else if (currentUser.getAgeYears() >= 10 && no.measureType == 0 && no.isValidData() && (no.fatRate <= 5 || no.fatRate >= 75)) {//弹窗提示偏差过大
            // Reached for users aged 10 or more when measureType is 0, the data is valid and the
            // fat rate is at or below 5 or at or above 75. The key defaults to true, and ticking
            // never-remind on either button stores false, after which such readings save without
            // asking.
            if (prefs.getBoolean("key_show_invalid_data_dialog", true)) {
                ImageMessageDialog dialog = (ImageMessageDialog) new ImageMessageDialog.ImageMessageDialogBuilder().setBottomText("没有测量到脂肪，重新检测试试吧~").setMeasureColor(themeColor).setImageResId(R.drawable.measure_data_dialog_invalidate).setShowNeverRemind(true).setListener(new ImageMessageDialog.ImageMessageListener() {
                    @Override
                    public void onConfirm(boolean neverShowDialog) {
                        if (neverShowDialog) {
                            prefs.editConfig().putBoolean("key_show_invalid_data_dialog", false)
                                    .apply();
                        }
                        saveMeasuredData(no);
                    }

                    @Override
                    public void onCancel(boolean neverShowDialog) {
                        if (neverShowDialog) {
                            prefs.editConfig().putBoolean("key_show_invalid_data_dialog", false)
                                    .apply();
                        }
                    }
                }).setContext(storageView.getContext()).setButtons(new String[]{"重新检测", "保存数据"}).build();
                // The refreshed button opens the measurement help page in WebActivity.
                dialog.refreshButtons().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        storageView.getContext().startActivity(WebActivity.newIntent(storageView.getContext(), "测量方法", "http://app.scale-help.example/measurements/help"));
                    }
                });
                dialog.show();
            } else {
                saveMeasuredData(no);
            }
        } else if (no.changeFlag == -1 && !prefs.getBoolean("key_show_bodyfat_change_great_dialog", false)) {//弹窗提示体脂率相差很大
            // Reached when changeFlag is -1 and the key is still false. Here true means do not
            // show, so never-remind writes true, the reverse of the fat-rate key.
            ImageMessageDialog dialog = (ImageMessageDialog) new ImageMessageDialog.ImageMessageDialogBuilder().setBottomText("检测到您的体脂率变化过大~").setMeasureColor(themeColor).setImageResId(R.drawable.measure_data_bodyfat_change_greate).setShowNeverRemind(true).setListener(new ImageMessageDialog.ImageMessageListener() {
                @Override
                public void onConfirm(boolean neverShowDialog) {
                    if (neverShowDialog) {
                        prefs.editConfig().putBoolean("key_show_bodyfat_change_great_dialog", true)
                                .apply();
                    }
                    saveMeasuredData(no);
                }

                @Override
                public void onCancel(boolean neverShowDialog) {
                    if (neverShowDialog) {
                        prefs.editConfig().putBoolean("key_show_bodyfat_change_great_dialog", true)
                                .apply();
                    }
                }
            }).setContext(storageView.getContext()).setButtons(new String[]{"重新检测", "保存数据"}).build();
            dialog.refreshButtons().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storageView.getContext().startActivity(WebActivity.newIntent(storageView.getContext(), "测量方法", "http://app.scale-help.example/measurements/help"));
                }
            });
            dialog.show();
        } else {
            // Every other reading is saved without a dialog.
            saveMeasuredData(no);
        }
    }

    @Override
    public void start() {
        // Service actions arrive only through the local registration; Bluetooth and connectivity
        // changes are also registered on the context so that platform broadcasts reach onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("action_ble_manual_input_measured_data");
        intentFilter.addAction("action_ble_receive_data");
        intentFilter.addAction("action_ble_connected");
        intentFilter.addAction("action_ble_disconnected");
        intentFilter.addAction("action_ble_first_receive_data");
        intentFilter.addAction("action_ble_unsteady_weight");
        intentFilter.addAction("action_ble_scale_measured_data");
        intentFilter.addAction("action_ble_new_dispatched_storage_measured_data");
        intentFilter.addAction("action_ble_new_dispatched_measured_data");
        intentFilter.addAction("action_ble_connect_error");
        intentFilter.addAction("action_ble_show_battery");
        intentFilter.addAction("action_send_known_measure");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        LocalBroadcastManager.getInstance(storageView.getContext()).registerReceiver(this, intentFilter);
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        systemFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        storageView.getContext().registerReceiver(this, systemFilter);
        // Needs attachView to have run, since both registrations and this call read the view's
        // context.
        refreshScanState();
        dataBuffer = new AppInfoService();
        DeviceListStore.INSTANCE.refreshDevices();
    }


    /**
     * The dialog forwards a selected value to weightCallback and saves dispatched entities only
     * when the list is non-empty.
     */
    void showStorageDispatchDialog(DispatchManager storageData, List<User> datas) {
        new StorageDataDispatchDialog.Builder().setListener(new StorageDataDispatchDialog.DispatchListener() {
            @Override
            public void onValueSelected(float newValue) {
                if (weightCallback != null) weightCallback.onWeight(newValue);
            }

            @Override
            public void onDispatched(List<MeasuredDataModel> entities) {
                if (entities.size() > 0) {
                    saveStorageData(entities);
                }
            }
        }).setStorageData(storageData).setUsers(datas).setContext(storageView.getContext()).build().show();
    }

    void saveStorageData(List<MeasuredDataModel> entities) {
        // Fetched once and shared by all entities in the list.
        List<BleDeviceInfo> params = measureManager.listParameters();
        for (MeasuredDataModel m : entities) {
            m.setParameters(params);
        }
        MeasuredDataStore.INSTANCE.saveAll(storageView.getContext(), currentUser.userId, entities, true);
    }

    public void setStorageView(NavigableView b) {
        storageView2 = b;
    }

    /**
     * Subtracts the jacket, trouser and shoe weights stored for this id (0 when unset), raises the
     * result to at least 1.8 and rounds it to one decimal. For example, 9.46 − 0.4 − 0.3 − 0.1 =
     * 8.66 gives 8.7, and 2.0 − 0.5 = 1.5 gives 1.8.
     */
    float removeClothesWeight(long id, float weight) {
        float result = weight - prefs.getFloat("sp_key_baby_jacket_weight_" + id, 0.0F, true) - prefs.getFloat("sp_key_baby_trouser_weight_" + id, 0.0F, true) - prefs.getFloat("sp_key_baby_shoes_weight_" + id, 0.0F, true);
        return NumberFormats.roundFloatToOneDecimal((result < 1.8f) ? 1.8f : result);
    }
}
