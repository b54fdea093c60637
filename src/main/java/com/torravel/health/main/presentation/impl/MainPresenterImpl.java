/*
 * Drives the main screen: it listens on the app's local broadcast bus for notice, message,
 * version, theme, migration and foreground/background events and turns them into red dots, tab
 * colour changes and tip dialogs on the view. setView must come before initData, because initData
 * registers the receiver and builds the migration store through the view's context; destroy
 * unregisters it. Migration tips come from cached or fetched JSON into checkMigrationTipDialog.
 * That method picks a dialog type from the master user's measurement history and throttles it by a
 * per-type last-shown time kept in shared preferences. The dialog is shown only when every stored
 * device matches the popup's brand and model list.
 */
package com.torravel.health.main.presentation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torravel.health.chart.bizcase.GetChartDataCase;
import com.torravel.health.chat.model.ChatHelper;
import com.torravel.health.domain.measure.TorraVelDevice;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.repository.impl.TorraVelDeviceRepositoryImpl;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.model.MigrationData;
import com.torravel.health.main.model.MigrationDialogShowLastTimeData;
import com.torravel.health.main.model.VersionData;
import com.torravel.health.main.presentation.MainPresenter;
import com.torravel.health.main.store.MigrationApiStore;
import com.torravel.health.main.view.behavior.IMainView;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.bizcase.DeviceInfoCase;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.user.bizcase.GetUserListCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.wristband.util.WristUtilsKt;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Extends BroadcastReceiver so the presenter itself is the listener registered with
 * LocalBroadcastManager, and every subscribed action arrives in onReceive.
 */
public class MainPresenterImpl extends BroadcastReceiver implements MainPresenter {
    IMainView mainView;
    GetUserListCase getUserListCase = new GetUserListCase();
    GetChartDataCase getChartDataCase = GetChartDataCase.INSTANCE;
    SpHelper spHelper = SpHelper.getInstance();
    /**
     * Last flag taken from a notice_update broadcast; -2 is also the default when the extra is
     * missing, and any negative value hides the circle red dot.
     */
    int noticeFlag = -2;
    private BleCase mBleCase = new BleCase();
    /**
     * Both this and deviceInfoCase stay null until initData runs, which is why the foreground
     * handler and fetchMigrationDataFromCache test them before use.
     */
    MigrationApiStore migrationApiStore = null;//迁移接口请求
    DeviceInfoCase deviceInfoCase = null;
    /**
     * Dialog types are compared with a popup's target_user, so the server's target_user codes must
     * use these same numbers; code 4 is also matched as a literal in checkMigrationTipDialog.
     */
    public static final int MIGRATION_DIALOG_TYPE_STOP_SERVICE = 0;
    public static final int MIGRATION_DIALOG_TYPE_WILL_STOP_SERVICE = 1;
    public static final int MIGRATION_DIALOG_TYPE_NEW_FUCTION = 2;
    public static final int MIGRATION_DIALOG_TYPE_NEW_FUCTION2 = 3;
    public static final int MIGRATION_DIALOG_TYPE_BIND_PHONE = 4;
    /**
     * Preference key holding a JSON array of records, each pairing a dialog type with the time it
     * was last shown.
     */
    public static final String MIGRATION_DIALOG_SHOW_LAST_TIME = "migration_dialog_show_last_time";

    private TorraVelDeviceRepositoryImpl torraVelDeviceRepository = new TorraVelDeviceRepositoryImpl();

    @Override
    public void initData(boolean bDataUpdate) {
        // mainView must already be set, since its context is used for registration and for the
        // migration store.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("notice_update");
        intentFilter.addAction("action_admin_message_update");
        intentFilter.addAction("action_user_message_update");
        // The chat part tells of a changed unread count under its own action.
        intentFilter.addAction(ChatHelper.ACTION_CHAT_UNREAD_UPDATE);
        intentFilter.addAction("action_new_version");
        intentFilter.addAction("action_new_message_broadcast");
        intentFilter.addAction("action_migration_data_update");
        intentFilter.addAction("theme_color_change");
        intentFilter.addAction("action_app_foreground");
        intentFilter.addAction("action_app_background");
        intentFilter.setPriority(10);//消息广播优先级

        LocalBroadcastManager.getInstance(mainView.getContext()).registerReceiver(this, intentFilter);
        migrationApiStore = new MigrationApiStore(mainView.getContext());
        deviceInfoCase = new DeviceInfoCase();

        // Only on a data refresh: synNotice does nothing in this class, the user list download
        // sends its own broadcast, and the first-use flag is cleared with a synchronous commit.
        if (bDataUpdate) {
            synNotice();
            getUserListCase.downloadUserListAndSendBroadcast();
            //初始化sp
            SpHelper.getInstance().getConfigEditor().putBoolean("sp_key_is_first_use", false).commit();
        }

        // Runs whether or not bDataUpdate is set; with no stored devices the view is told to show
        // its no-device state.
        List<TorraVelDevice> devices = torraVelDeviceRepository.getAllDevice();
        if (devices.isEmpty()) {
            mainView.onBindDeviceEmpty();
        }
    }

    /***
     * 重新获取手环连接状态
     */
    public void fetchWristBleState() {
        // A query is made only when a wrist device is bound and its MAC is non-empty; otherwise
        // nothing happens and the view hears nothing.
        TorraVelDevice wristDevice = torraVelDeviceRepository.getCurrentWrist();
        if (wristDevice != null) {//手环是否绑定
            if (!TextUtils.isEmpty(wristDevice.getMac())) {//手环mac是否为空
                WristUtilsKt.getWristBleState(mainView.getContext());
            }
        }
    }

    /***
     * 判断已绑定设备的品牌是否符合，并且蓝牙名和设备类型对应。
     * @param bean 弹窗配置
     * @return true：符合条件
     */
    private boolean isTorraVelHealthDevice(MigrationData.MigrationPopupsDTO bean) {

        // Every stored device must pass both the brand test and the Bluetooth-name/type test; one
        // failing device returns false, and an empty device list also returns false.
        List<TorraVelDeviceModel> deviceList = mBleCase.getAllDevice();

        if (deviceList == null || deviceList.size() == 0) {
            return false;
        }

        if (bean == null || TextUtils.isEmpty(bean.getBrand()) || TextUtils.isEmpty(bean.getModels())) {
            return false;
        }

        // brand is a comma list such as "A,B"; models holds semicolon-separated name,type pairs,
        // so "S1,3;S2,5" builds the map {S1→3, S2→5}.
        String[] brands = bean.getBrand().split(",");
        String[] bleAndTypes = bean.getModels().split(";");

        Map<String/*蓝牙名*/, String/*设备类型*/> bleTypeMap = new HashMap<>();
        for (String bleType : bleAndTypes) {
            String[] b = bleType.split(",");

            // A pair without a comma stops the parsing, so later pairs are dropped; a repeated
            // Bluetooth name keeps the type of its last occurrence.
            if (b != null && b.length >= 2) {
                bleTypeMap.put(b[0], b[1]);
            } else {
                break;
            }
        }

        for (TorraVelDeviceModel device : deviceList) {
            LogUtils.log("qzx", "================ 先判断品牌是否符合 ==============");
            LogUtils.log("qzx", "device data : " + device.scaleName + (device.deviceInfo == null ? "     null" : "     " + device.deviceInfo.product_category + "     " + device.deviceInfo.brand));
            boolean isMatch = false;

            // The brand test uses an exact, case-sensitive comparison, and a device with no
            // deviceInfo or an empty brand never matches.
            for (String brand : brands) {
                if (device != null && device.deviceInfo != null && !TextUtils.isEmpty(device.deviceInfo.brand) && device.deviceInfo.brand.equals(brand)) {
                    isMatch = true;
                }
            }

            LogUtils.log("qzx", "================ 判断品牌是否符合结束 ==============");

            if (!isMatch) {
                LogUtils.log("qzx", "品牌不符合");
                return false;
            }

            LogUtils.log("qzx", "品牌符合");

            LogUtils.log("qzx", "================ 判断蓝牙名和设备类型是否符合 ==============");

            boolean match = false;
            for (Map.Entry<String, String> entry : bleTypeMap.entrySet()) {
                LogUtils.log("qzx", "getAllDevice  需要符合的蓝牙名和设备类型组合 : 蓝牙名 = " + entry.getKey() + " ，设备类型 = " + entry.getValue());

                // product_category is turned into text by concatenation so it can be compared with
                // the map's type string; for example 3 becomes "3".
                if (device.scaleName.equals(entry.getKey()) && (device.deviceInfo.product_category + "").equals(entry.getValue())) {
                    match = true;
                }
            }

            LogUtils.log("qzx", "================ 判断蓝牙名和设备类型是否符合结束 ==============");

            if (!match) {
                LogUtils.log("qzx", "isTorraVelHealthDevice  蓝牙名或者设备类型不符合");
                return false;
            }
        }

        LogUtils.log("qzx", "isTorraVelHealthDevice  蓝牙名和设备类型符合，用户符合迁移弹窗条件");

        return true;
    }

    /***
     * 判断当前需要弹出哪一个迁移弹窗
     * @return 弹窗类型，-1 表示不弹
     */
    private int getMigrationDialogType() {

        UserModel user = (UserModel) CurUser.getMasterUser().clone();

        List<MeasuredData> mList = MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(user.serverId);//拿到本地历史称重数据

        // With no local history the stop-service type is still returned, so that dialog can be
        // shown to users without measurements.
        if (mList == null || mList.isEmpty()) {
            //就算没有称重数据，但是弹窗停止服务也是需要弹的
            return MIGRATION_DIALOG_TYPE_STOP_SERVICE;
        }

        int size = mList.size();
        // Element 0 is taken as the earliest record and the last element as the latest, so the
        // ages below depend on the order the store returns.
        MeasuredData lastItem = mList.get(size - 1);
        long firstDate = mList.get(0).getDate().getTime();
        long currentTime = System.currentTimeMillis();

        // The L suffix makes these products long, since 365*24*3600*1000 would overflow int.
        // Example: a first record 400 days old gives type 0, one 120 days old gives type 1, and
        // younger histories go on to the record-count checks.
        if (currentTime - firstDate > 365L * 24 * 3600 * 1000) {//是否满足一年的历史称重数据。
            return MIGRATION_DIALOG_TYPE_STOP_SERVICE;//弹出停止服务弹窗
        } else if (currentTime - firstDate > 90L * 24 * 3600 * 1000) {
            return MIGRATION_DIALOG_TYPE_WILL_STOP_SERVICE;//弹出即将停止服务的弹窗
        } else if (size >= 3 && mList.get(2).getDate().getTime() - System.currentTimeMillis() < 90L * 24 * 3600 * 1000) {
            return MIGRATION_DIALOG_TYPE_NEW_FUCTION;
        } else if (size < 3 && lastItem.getDate().getTime() - System.currentTimeMillis() < 90L * 24 * 3600 * 1000) {
            return MIGRATION_DIALOG_TYPE_NEW_FUCTION2;
        }

        // -1 matches no branch in checkMigrationTipDialog, so no migration dialog follows.
        return -1;
    }

    /**
     * 从缓存里取迁移弹窗数据
     */
    public void fetchMigrationDataFromCache() {

        // Cached JSON is used when present; otherwise the store is asked to fetch, and onReceive
        // handles action_migration_data_update, whose extra is read with the store's key.
        String migrationData = SpHelper.getInstance().getString("migration_data", "");

        // Gson returns null for an empty string, so a missing cache leads to the fetch branch.
        MigrationData data = new Gson().fromJson(migrationData, MigrationData.class);

        LogUtils.log("qzx", "fetchMigrationDataFromCache  cache data : " + migrationData);

        if (!TextUtils.isEmpty(migrationData) && data != null) {
            checkMigrationTipDialog(data);
        } else {
            if (migrationApiStore != null) {
                migrationApiStore.fetchMigrationData();
            }
        }

    }

    /***
     * 获取迁移弹窗该类型弹窗上一次弹出时间，没有的话就返回0
     * @param momentT 弹窗类型
     * @return 上一次弹出时间
     */
    private long getMigrationDialogShowLastTime(int momentT) {
        // A missing key or an empty array gives 0, which the throttle checks treat as never shown.
        String timeDta = SpHelper.getInstance().getString(MIGRATION_DIALOG_SHOW_LAST_TIME, "");

        List<MigrationDialogShowLastTimeData> list = new Gson().fromJson(timeDta, new TypeToken<ArrayList<MigrationDialogShowLastTimeData>>() {
        }.getType());

        if (list != null && list.size() != 0) {
            for (MigrationDialogShowLastTimeData item : list) {
                if (item.getType() == momentT) {
                    // When several records share a type, the first one in the array is returned.
                    return item.getTimesamp();
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /***
     * 记录迁移弹窗上一次弹出时间
     * @param momentT 弹窗类型
     * @param timesatmp 时间
     */
    private void saveMigrationDialogShowLastTime(int momentT, long timesatmp) {
        // Read-modify-write of the whole JSON array: the matching record's time is replaced or a
        // new record is appended, and the array is written back with commit.
        String timeDta = SpHelper.getInstance().getString(MIGRATION_DIALOG_SHOW_LAST_TIME, "");

        List<MigrationDialogShowLastTimeData> list = new Gson().fromJson(timeDta, new TypeToken<ArrayList<MigrationDialogShowLastTimeData>>() {
        }.getType());

        if (list != null && list.size() != 0) {
            boolean found = false;
            // The loop keeps going after a match, so every record of that type gets the new time.
            for (MigrationDialogShowLastTimeData data : list) {
                if (data.getType() == momentT) {
                    data.setTimesamp(timesatmp);
                    found = true;
                }
            }
            if (!found) {//该类型还没有记录过
                MigrationDialogShowLastTimeData item = new MigrationDialogShowLastTimeData();

                item.setType(momentT);
                item.setTimesamp(timesatmp);

                list.add(item);
            }
        } else {
            // Also reached when the stored array is empty, so the list starts over with a single
            // record.
            list = new ArrayList<>();
            MigrationDialogShowLastTimeData item = new MigrationDialogShowLastTimeData();

            item.setType(momentT);
            item.setTimesamp(timesatmp);

            list.add(item);
        }

        SpHelper.getInstance().getConfigEditor().putString(MIGRATION_DIALOG_SHOW_LAST_TIME, new Gson().toJson(list)).commit();
    }

    /***
     * 判断是否要显示迁移弹窗以及显示哪一个弹窗
     * @param data 迁移弹窗数据
     */
    private void checkMigrationTipDialog(MigrationData data) {

        if (data == null) {
            return;
        }

        LogUtils.log("qzx", "showMigrationTipDialog, data: " + data);
        LogUtils.log("qzx", "弹窗类型: " + getMigrationDialogType());

        List<MigrationData.MigrationPopupsDTO> migrationPopupsDTO = data.getMigration_popups();
        boolean isBindPhone = false;//给手机绑定提示区分开
        MigrationData.MigrationPopupsDTO bean = null;

        if (migrationPopupsDTO == null) {
            return;
        }

        //如果有手机绑定弹窗就只处理手机绑定的提示
        for (MigrationData.MigrationPopupsDTO item : migrationPopupsDTO) {
            if (item.getTarget_user() == 4) {//弹窗类型 4：手机绑定
                bean = item;
                isBindPhone = true;
                break;
            }
        }

        if (isBindPhone) {//判断有没绑定手机号码
            // "bindPhone" goes where other dialogs pass the popup's link URL; if the user already
            // has a phone bound, any tip dialog is hidden instead.
            if (!((UserModel) CurUser.getMasterUser().clone()).bindPhone()) {//绑定返回true，未绑定返回false。
                mainView.showTipDialog("提示", bean.getPopup_content(), bean.getPopup_button(), false, "bindPhone");
            } else {
                mainView.hideTipDialog();
            }

            return;
        }

        // getMigrationDialogType is called again at each use here, reloading the measurement
        // history each time.
        LogUtils.log("qzx", "弹窗时间间隔 ： " + (System.currentTimeMillis() - getMigrationDialogShowLastTime(getMigrationDialogType())) + ",  弹窗类型: " + getMigrationDialogType());

        // Each branch scans for popups whose target_user equals the computed type; the first one
        // past its throttle is handed to showMigrationDialog and the method ends.
        if (getMigrationDialogType() == MIGRATION_DIALOG_TYPE_STOP_SERVICE) {//判断用户能不能进行停止服务弹窗
            for (MigrationData.MigrationPopupsDTO item : migrationPopupsDTO) {
                if (item.getTarget_user() == MIGRATION_DIALOG_TYPE_STOP_SERVICE) {
                    //距离上次弹窗时间超出设定弹窗的频率才能弹窗
                    if (getMigrationDialogShowLastTime(MIGRATION_DIALOG_TYPE_STOP_SERVICE) != 0 && System.currentTimeMillis() - getMigrationDialogShowLastTime(MIGRATION_DIALOG_TYPE_STOP_SERVICE) < item.getFrequency() * 1000) {
                        // A throttled popup is skipped, letting a later popup of the same type in
                        // the list be tried.
                        continue;
                    }
                    showMigrationDialog(MIGRATION_DIALOG_TYPE_STOP_SERVICE, item);
                    return;
                }
            }
        } else if (getMigrationDialogType() == MIGRATION_DIALOG_TYPE_WILL_STOP_SERVICE) {
            for (MigrationData.MigrationPopupsDTO item : migrationPopupsDTO) {
                if (item.getTarget_user() == MIGRATION_DIALOG_TYPE_WILL_STOP_SERVICE) {
                    //距离上次弹窗时间超出设定弹窗的频率才能弹窗
                    if (getMigrationDialogShowLastTime(MIGRATION_DIALOG_TYPE_WILL_STOP_SERVICE) != 0 && System.currentTimeMillis() - getMigrationDialogShowLastTime(MIGRATION_DIALOG_TYPE_WILL_STOP_SERVICE) < item.getFrequency() * 1000) {
                        continue;
                    }
                    showMigrationDialog(MIGRATION_DIALOG_TYPE_WILL_STOP_SERVICE, item);
                    return;
                }
            }
        } else if (getMigrationDialogType() == MIGRATION_DIALOG_TYPE_NEW_FUCTION) {
            for (MigrationData.MigrationPopupsDTO item : migrationPopupsDTO) {
                if (item.getTarget_user() == MIGRATION_DIALOG_TYPE_NEW_FUCTION) {
                    //距离上次弹窗时间超出设定弹窗的频率才能弹窗
                    if (getMigrationDialogShowLastTime(MIGRATION_DIALOG_TYPE_NEW_FUCTION) != 0 && System.currentTimeMillis() - getMigrationDialogShowLastTime(MIGRATION_DIALOG_TYPE_NEW_FUCTION) < item.getFrequency() * 1000) {
                        continue;
                    }
                    showMigrationDialog(MIGRATION_DIALOG_TYPE_NEW_FUCTION, item);
                    return;
                }
            }
        } else if (getMigrationDialogType() == MIGRATION_DIALOG_TYPE_NEW_FUCTION2) {
            for (MigrationData.MigrationPopupsDTO item : migrationPopupsDTO) {
                if (item.getTarget_user() == MIGRATION_DIALOG_TYPE_NEW_FUCTION2) {
                    //距离上次弹窗时间超出设定弹窗的频率才能弹窗
                    if (getMigrationDialogShowLastTime(MIGRATION_DIALOG_TYPE_NEW_FUCTION2) != 0 && System.currentTimeMillis() - getMigrationDialogShowLastTime(MIGRATION_DIALOG_TYPE_NEW_FUCTION2) < item.getFrequency() * 1000) {
                        continue;
                    }
                    showMigrationDialog(MIGRATION_DIALOG_TYPE_NEW_FUCTION2, item);
                    return;
                }
            }
        }
    }

    /***
     * 符合条件的话才显示弹窗
     * @param type 弹窗类型
     * @param bean 数据
     */
    private void showMigrationDialog(int type, MigrationData.MigrationPopupsDTO bean) {
        // The show time is saved only when the dialog appears; a device mismatch returns early and
        // leaves the throttle record unchanged.
        if (isTorraVelHealthDevice(bean)) {//判断设备是否符合要求
            // The fourth argument is true only when the popup has a positive frequency.
            mainView.showTipDialog("提示", bean.getPopup_content(), bean.getPopup_button(), bean.getFrequency() > 0, bean.getLink_url());
        } else {
            LogUtils.log("qzx", "不符合设备要求");
            return;
        }

        saveMigrationDialogShowLastTime(type, System.currentTimeMillis());//记录本次弹窗的时间
    }

    @Override
    public int getAppHomePage() {
        // Defaults to 0 when no home page has been stored.
        return spHelper.getInt("app_home_page", 0, true);
    }

    @Override
    public void setView(IMainView view) {
        this.mainView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches on the action string; the new-message actions come back into this same
        // receiver by being rebroadcast as admin or user update actions.
        if (intent.getAction().equals("notice_update")) {
            noticeFlag = intent.getIntExtra("notice_flag", -2);
            // notice_flag defaults to -2 when absent; 0 or above shows the dot.
            mainView.showCircleRedDot(noticeFlag < 0 ? false : true);
        } else if (intent.getAction().equals("action_admin_message_update")) {
            initSystemTabReddot();
        } else if (intent.getAction().equals("action_user_message_update") || intent.getAction().equals(ChatHelper.ACTION_CHAT_UNREAD_UPDATE)) {
            // Both the user-message action and the chat unread action recompute the mine dot from
            // the chat unread count.
            mainView.showMineRedDot(ChatHelper.INSTANCE.getUnreadCount() > 0 ? true : false);
        } else if (intent.getAction().equals("action_new_version")) {
            initSystemTabReddot();
        } else if (intent.getAction().equals("action_new_message_broadcast")) {
            // The "from" extra is compared without regard to case; "admin" leads to the admin
            // update, and any other sender leads to the user update.
            if (intent.getStringExtra("from").equalsIgnoreCase("admin")) {
                LocalBroadcastManager.getInstance(mainView.getContext()).sendBroadcast(new Intent("action_admin_message_update"));
            } else {
                LocalBroadcastManager.getInstance(mainView.getContext()).sendBroadcast(new Intent("action_user_message_update"));
            }
        } else if (intent.getAction().equals("action_measured_data_update")) {
            // A single measurement extra takes precedence; without it, the list extra is passed to
            // the chart case instead.
            MeasuredDataModel mMeasuredDataModel = intent.getParcelableExtra("key_measured_data");
            if (mMeasuredDataModel != null) {
                getChartDataCase.updateChartData(mMeasuredDataModel);
            } else {
                ArrayList<MeasuredDataModel> mMeasuredDataModelList = intent.getParcelableArrayListExtra("key_measured_data_list");
                getChartDataCase.updateChartData(mMeasuredDataModelList);
            }
        } else if (intent.getAction().equals("theme_color_change")) {
            mainView.changTabHostColor();
        } else if (intent.getAction().equals("action_migration_data_update")) {//迁移弹窗数据更新
            String json = intent.getStringExtra(MigrationApiStore.Companion.getKEY_MIGRATION_DATA());

            LogUtils.log("qzx", "json: " + json);

            if (!TextUtils.isEmpty(json)) {
                MigrationData data = (new Gson()).fromJson(json, MigrationData.class);

                if (data != null) {//判断是否要显示迁移弹窗以及显示哪一个弹窗
                    checkMigrationTipDialog(data);
                }
            }

        } else if (intent.getAction().equals("action_app_foreground")) {
            LogUtils.log("qzx", "app切换到前台");

            // Coming to the foreground starts a migration fetch and a device-info refresh; the
            // refresh's results and errors are received by empty callbacks.
            if (migrationApiStore != null) {//从服务器中取迁移弹窗数据
                migrationApiStore.fetchMigrationData();
            }

            if (deviceInfoCase != null) {//从服务器中取设备升级数据
                deviceInfoCase.initDeviceInfo().subscribe(new Subscriber<VersionData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VersionData versionData) {

                    }
                });
            }

        } else if (intent.getAction().equals("action_app_background")) {
            LogUtils.log("qzx", "app切换到后台");
        }
    }

    /**
     * A logged-in user gets the system dot from the admin conversation's unread count, with the
     * conversation created if it does not exist. Otherwise only the stored new-version flag can
     * turn the dot on, and this path never turns it off.
     */
    void initSystemTabReddot() {
        if (spHelper.getBoolean("sp_key_login_success", false)) {
            // 获取与该ID的会话记录，第三个参数为true表示该会话不存在时创建一个会话
            EMConversation adminConversation = EMClient.getInstance().chatManager().getConversation("admin", EMConversation.EMConversationType.Chat, true);
            mainView.showSystemRedDot(adminConversation.getUnreadMsgCount() > 0 ? true : false);
        } else {
            if (spHelper.getBoolean("action_new_version", false)) {
                mainView.showSystemRedDot(true);
            }
        }
    }

    @Override
    public void synNotice() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Unregistering needs the view's context, so this must run while mainView is still set.
        if (mainView != null) LocalBroadcastManager.getInstance(mainView.getContext()).unregisterReceiver(this);
    }

    public void openApplicationMarket(String packageName) {
        // For one device brand the market intent is skipped and a web download page is opened
        // instead.
        if ("samsung".equals(Build.BRAND)) {
            openLinkBySystem("http://app.vendor.example/mobile/apps/os_down?os=app");
            return;
        }
        // If no app handles the market: URI, startActivity throws ActivityNotFoundException; the
        // catch shows a toast and falls back to the web download page.
        try {
            String marketUrl = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(marketUrl);
            intent.setData(uri);
            mainView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(Bugly.applicationContext, "打开应用商店失败", Toast.LENGTH_SHORT).show();
            openLinkBySystem("http://app.vendor.example/mobile/apps/os_down?os=app");
        }
    }

    private void openLinkBySystem(String yyb) {
        // Opens the URL through whichever app handles VIEW for it, using the view's context.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(yyb));
        mainView.getContext().startActivity(intent);
    }
}
