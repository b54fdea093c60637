/*
 * Keeps one shared connection to a Bluetooth scale and turns what the scale sends into local
 * broadcasts for the UI. The connection runs through OldScaleBleManager, and the service receives
 * its callbacks. start() stores the device info, current user and first weight, and only then
 * connects. A decoder is picked either in onServicesDiscovered from the device's decoder type or,
 * failing that, from the third byte of the first packet. prepareDecoder then hands the decoder the
 * shared state and this service as its adapter, which the decoder calls back for results and for
 * matching readings to users by weight and resistance. A disconnect or error ends in onDestroy,
 * which clears all state and the singleton.
 */
package com.torravel.health.measure.ble;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.bizcase.BleCase;
import com.torravel.health.measure.ble.decoder.CS30CDecoder;
import com.torravel.health.measure.ble.decoder.ClassicDecoder;
import com.torravel.health.measure.ble.decoder.ClassicMetalScaleDecoder;
import com.torravel.health.measure.ble.decoder.Decoder;
import com.torravel.health.measure.ble.decoder.MiScaleDecoder;
import com.torravel.health.measure.ble.decoder.WeightScaleDecoder;
import com.torravel.health.measure.ble.decoder.YolandaDecoder;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ble.StorageData;
import com.torravel.health.measure.model.ble.StorageDataItem;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.GetUserListCase;
import com.torravel.health.user.model.UserModel;
import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class OldScaleBleService extends BleProfileServiceManager implements OldScaleBleManager.ScaleBleCallback, DecoderAdapter {
    /**
     * 用户信息
     */
    public static final String EXTRA_USER_INFO = "user";
    /**
     * Stays null until chosen in onServicesDiscovered or on the first packet, and onDestroy resets
     * it, so each new connection detects its decoder again.
     */
    Decoder decoder;
    OldScaleBleManager oldScaleBleManager;
    final BleCase bleCase = new BleCase();//数据库用例
    final GetUserListCase getUserListCase = new GetUserListCase();
    /**
     * Lazily created by getInstance and cleared at the end of onDestroy, so the next getInstance
     * builds a fresh service.
     */
    private static OldScaleBleService instance;
    private DeviceInfoModel deviceInfo;
    private UserModel curUser;
    //初次体重
    float firstWeight;
    /**
     * Both flags are read only when a YolandaDecoder is created, so their setters must run before
     * the first packet arrives.
     */
    boolean isQNScale1 = false;
    boolean isQNScale = false;

    /**
     * Not synchronized; callers are expected to use it from one thread.
     */
    public static OldScaleBleService getInstance(Context context) {
        if (instance == null) {
            instance = new OldScaleBleService(context);
        }
        return instance;
    }

    private OldScaleBleService(Context context) {
        super(context);
    }

    @Override
    protected BleManager initializeManager() {
        // Uses the application context rather than the stored context, and keeps the manager so
        // the service can read, write and disconnect through it.
        oldScaleBleManager = new OldScaleBleManager(mContext.getApplicationContext());
        return oldScaleBleManager;
    }

    /**
     * @param address         设备地址
     * @param deviceInfoModel 设备信息
     * @param weight          初次体重
     * @param userModel       当前用户
     */
    public void start(String address, DeviceInfoModel deviceInfoModel, float weight, UserModel userModel) {
        this.deviceInfo = deviceInfoModel;//设备信息，
        this.curUser = userModel;
        this.firstWeight = weight;
        this.mDeviceAddress = address;
        // Connects only with both device info and user present; otherwise it disconnects an
        // existing manager, or tears the service down when there is none.
        if (deviceInfo != null && curUser != null) {
            super.onStart(mDeviceAddress);
        } else {
            if (oldScaleBleManager != null)
                oldScaleBleManager.disconnect();
            else {
                onDestroy();
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.saveBleLog("秤连接服务停止");
        decoder = null;
        curUser = null;
        deviceInfo = null;
        // Disconnects only while connected, because the disconnect and error callbacks clear
        // mConnected before they call this method.
        if (mConnected)
            oldScaleBleManager.disconnect();
        super.onDestroy();

        // Cleared after super.onDestroy so getInstance never returns a destroyed service.
        instance = null;
    }

    @Override
    public void readData() {
        oldScaleBleManager.readData();
    }

    @Override
    public void writeData(UUID service, UUID characteristicUUID, byte[] data) {
        oldScaleBleManager.writeData(service, characteristicUUID, data);
    }

    @Override
    public void onReceivedStoredStoredData(final StorageData storageData) {
        // An invalid batch shows a toast on the main looper and broadcasts nothing.
        if (!storageData.valid) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastMaker.show(mContext, "没有匹配到合适用户");
                }
            });
            return;
        }
        List<StorageDataItem> removeItem = new ArrayList<>();//去除需要删除的，不需要在通知给界面
        ArrayList<Object> dList = new ArrayList<>();
        for (StorageDataItem item : storageData.items) {
            // Only items with exactly one matching user are assigned automatically; items with
            // zero or several candidates are left for manual assignment.
            if (item.appropriateUsers != null && item.appropriateUsers.size() == 1) {
                removeItem.add(item);
                UserModel userModel = item.appropriateUsers.get(0);
                dList.add(storageData.generator(userModel, item));
            }
        }
        // For example, with 5 stored items of which 3 have a single user, the toast reads
        // "3条数据，被智能分配" and the 2 remaining items are sent on for manual assignment.
        if (removeItem.size() > 0) {
            final String msg;
            if (removeItem.size() == storageData.items.size())
                msg = "接收到了存储数据，并已智能分配";
            else
                msg = removeItem.size() + "条数据，被智能分配";
            {//弹出一个吐司提示
                // subscribeOn the main thread makes the toast run there even when this callback
                // arrives on a Bluetooth thread.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        ToastMaker.show(mContext, msg);

                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }

            // Removing the assigned items first leaves storageData holding only the unassigned
            // ones for the later broadcast.
            storageData.items.removeAll(removeItem);
            Intent intent = new Intent("action_ble_new_dispatched_storage_measured_data");
            intent.putExtra(EXTRA_USER_INFO, curUser);
            intent.putExtra("mac", mDeviceAddress);
            intent.putExtra("key_data_list", dList);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        //没有进行智能分配的数据，需要手动进行分配
        if (storageData.items.size() == 0) return;

        // Sent 200 ms later on the main thread, after the broadcast for auto-assigned data.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Intent intent = new Intent("action_ble_new_dispatched_measured_data");//新智能分配
                intent.putExtra(EXTRA_USER_INFO, curUser);
                intent.putExtra("mac", mDeviceAddress);
                intent.putExtra("key_storage_data", storageData);
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);

            }
        }).delaySubscription(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void onReceiveUnsteadyWeight(float weight) {
        LogUtils.saveBleLog("OldScaleBleService", "onReceiveUnsteadyWeight--weight:" + weight);
        Intent intent = new Intent("action_ble_unsteady_weight");
        intent.putExtra(EXTRA_USER_INFO, curUser);
        intent.putExtra("mac", mDeviceAddress);
        intent.putExtra("key_data", weight);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onReceiveData(MeasuredDataModel md) {
        LogUtils.saveBleLog("OldScaleBleService", "onReceiveData--md:" + md);
        Intent intent = new Intent("action_ble_scale_measured_data");
        intent.putExtra(EXTRA_USER_INFO, curUser);
        intent.putExtra("mac", mDeviceAddress);
        intent.putExtra("key_data", md);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);

    }

    @Override
    public void onShowBattery(int batteryValue) {
        Intent intent = new Intent("action_ble_show_battery");
        intent.putExtra("key_battery_value", batteryValue);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);

    }

    @Override
    public float getFirstWeight() {
        return this.firstWeight;
    }

    @Override
    public List<UserModel> getWeightCloseUsers(float weight, int resistance, int maxAppropriateUserNum) {
        // Gets each user's last measurement for this resistance; with none, no user can match and
        // the result is null.
        List<MeasuredDataModel> perUserLastMeasuredData = bleCase.getPerUserLastMeasuredData(resistance);
        if (perUserLastMeasuredData.size() == 0) return null;
        List<UserModel> userModels;
        // A resistance of zero or less is treated as having no impedance reading, so users are
        // ranked by weight alone; otherwise weight and resistance must both single out one user.
        if (resistance <= 0)
            userModels = getClosedUsersWithLimit(perUserLastMeasuredData, weight, maxAppropriateUserNum);
        else
            userModels = getClosedUsersWithResistance(perUserLastMeasuredData, weight, resistance);
        // Null means no match; otherwise users who fail canMeasure are dropped, so an empty list
        // can be returned.
        if (userModels == null) return null; //返回的数据如果为0，表示没有适用用户
        //过滤掉不合适的用户
        List<UserModel> fixedUsers = new ArrayList<>();
        for (int j = 0; j < userModels.size(); j++) {
            if (userModels.get(j).canMeasure())
                fixedUsers.add(userModels.get(j));
        }
        return fixedUsers;
    }

    @Override
    public void onReceiveVersion(int bleVersion, int softwareVersion, DeviceInfoModel deviceInfoModel) {
        LogUtils.saveBleLog("OldScaleBleService", "bleVersion:" + bleVersion + ":softwareVersion:" + softwareVersion);
        Intent intent = new Intent("action_ble_software_version");
        intent.putExtra("key_ble_version", bleVersion);
        intent.putExtra("key_software_version", softwareVersion);
        intent.putExtra("key_deviceinfo_model", deviceInfoModel);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Pairs a user id with how far that user's last weight is from the current one, for sorting.
     */
    private static class CompareTemp {
        long userId;
        double weightDeta;

        CompareTemp(long i, double weightDeta) {
            userId = i;
            this.weightDeta = weightDeta;
        }
    }

    /**
     * @param models           当前日志中，用户的最后一次体重记录
     * @param weight           当前体重
     * @param maxRetainNum     将体重记录排序后最多保留的个数
     */
    List<UserModel> getClosedUsersWithLimit(List<MeasuredDataModel> models, float weight, int maxRetainNum) {
        // Insertion sort by weight difference; because the scan moves past equal differences, ties
        // keep their input order.
        List<CompareTemp> temps = new LinkedList<>();
        for (MeasuredDataModel m : models) {
            double weightDelta = Math.abs(m.weight - weight);
            CompareTemp temp = new CompareTemp(m.userId, weightDelta);
            //按体重差从小到大插入
            int p = 0;
            while (p < temps.size() && temps.get(p).weightDeta <= weightDelta)
                p++;
            temps.add(p, temp);
        }
        int k = 0;
        List<Long> serverIds = new ArrayList<>();
        // Keeps at most maxRetainNum of the closest users, and only those within 2.0 of the
        // current weight. Example: weight 60 and last weights 61.5, 59.0 and 63 give differences
        // 1.5, 1.0 and 3.0; with a limit of 2, the users at 59.0 and then 61.5 are kept and 63 is
        // dropped.
        while (k < temps.size() && k < maxRetainNum && temps.get(k).weightDeta <= 2.0) {
            serverIds.add(temps.get(k).userId);
            k++;
        }
        // Server ids are looked up as user models; null when no user is close enough.
        if (serverIds.size() > 0) {
            return getUserListCase.getUserByServerIds(serverIds);
        }
        return null;
    }

    List<UserModel> getClosedUsersWithResistance(List<MeasuredDataModel> models, float weight, int resistance) {
        List<Long> serverIds = new ArrayList<>();
        List<MeasuredDataModel> canditates = new ArrayList<>();
        // Bounds are inclusive: ±2.0 on weight and ±50 on resistance.
        Double weightBegin = weight - 2.0;
        Double weightEnd = weight + 2.0;
        Double resistanceBegin = resistance - 50.0;
        Double resistanceEnd = resistance + 50.0;
        //寻找体重范围在 weight +- 2范围内的模型
        for (MeasuredDataModel model : models) {
            if (model.weight >= weightBegin && model.weight <= weightEnd)
                canditates.add(model);
        }
        if (canditates.size() == 0) return null;
        long serverId = 0;
        //获取唯一符合体重和电阻范围的用户id
        if (canditates.size() == 1) serverId = canditates.get(0).userId;
        else
            for (MeasuredDataModel model : canditates)
                if (model.resistance >= resistanceBegin && model.resistance <= resistanceEnd) {
                    // A serverId of 0 means no match yet. The first candidate within the
                    // resistance range is kept, and a second one makes the result ambiguous and
                    // returns null. Example: a reading of 510 with candidates at 500 and 520
                    // matches both and gives null.
                    if (serverId == 0) serverId = model.userId;
                    else {
                        if (serverId > 0) return null;
                    }
                }
        // If no candidate fell within the resistance range, serverId is still 0 and null is
        // returned.
        if (serverId > 0) {
            serverIds.add(serverId);
            return getUserListCase.getUserByServerIds(serverIds);
        }
        return null;
    }

    @Override
    public void onReceiveData(UUID service, byte[] data) {
        // Without a decoder, the first packet picks one by its third byte, so that packet needs at
        // least three bytes.
        if (decoder == null) {//未识别成功
            switch (data[2]) {//根据第三个字节进行解析
                case 1:
                case 0x11://普通体脂秤
                    decoder = new ClassicDecoder();
                    break;
                case 0x12://有金属环的对称体脂秤
                    decoder = new ClassicMetalScaleDecoder();
                    break;
                // Any other value selects YolandaDecoder, configured with the QN flags set
                // earlier.
                default://云康宝的体脂秤
                    LogUtils.log("YolandaDecoder", "isQNScale1:" + isQNScale1);
                    decoder = new YolandaDecoder();
                    decoder.setQNScale1(isQNScale1);
                    decoder.setContainQNScale(isQNScale);
                    break;
            }
            // Each new decoder must receive device info, address, user and adapter before it
            // decodes anything.
            prepareDecoder();
        }
        LogUtils.saveBleLog("收到数据:", byteArrayToString(data));

        // receiveData returning true marks the first data of the session, which is broadcast once
        // to the UI.
        if (decoder.receiveData(service, data)) {//首次接收到数据
            Intent intent = new Intent("action_ble_first_receive_data");
            intent.putExtra(EXTRA_USER_INFO, curUser);
            intent.putExtra("mac", mDeviceAddress);
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
        }
    }

    String byteArrayToString(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (byte a : arr) {
            // Each byte becomes two upper-case hex digits and a space, e.g. {0x11, -1} becomes "11
            // FF ".
            sb.append(String.format("%02X ", a));
        }
        return sb.toString();
    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {
        super.onServicesDiscovered(optionalServicesFound);
        LogUtils.saveBleLog("设备初始化成功");

        // Only types 6 and 3 choose a decoder here; for any other type the decoder stays null
        // until the first packet picks one. deviceInfo is set by start before connecting.
        switch (deviceInfo.decoderType) {
            case 6:
                decoder = new MiScaleDecoder();
                break;
            case 3:
                // Type 3 uses the CS30C decoder only when the scale name is exactly "CS30C".
                if (deviceInfo.scaleName.equals("CS30C")) decoder = new CS30CDecoder();
                else decoder = new WeightScaleDecoder();
                break;
            default:
                break;
        }
        prepareDecoder();
    }

    /**
     * Does nothing without a decoder, so it is safe to call for device types not handled in
     * onServicesDiscovered.
     */
    void prepareDecoder() {
        if (decoder != null) {
            decoder.setDeviceInfoModel(deviceInfo);
            decoder.setMac(mDeviceAddress);
            decoder.setCurUser(curUser);
            decoder.setDecoderAdapter(OldScaleBleService.this);
        }
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        // Clearing the flag before onDestroy keeps onDestroy from disconnecting a second time.
        mConnected = false;
        Intent intent = new Intent("action_ble_disconnected");
        intent.putExtra(EXTRA_USER_INFO, curUser);
        intent.putExtra("mac", mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
        // Every disconnect ends the service; a new connection needs getInstance and start again.
        onDestroy();
    }

    @Override
    public void onDeviceConnected() {
        mConnected = true;
        Intent intent = new Intent("action_ble_connected");
        intent.putExtra(EXTRA_USER_INFO, curUser);
        intent.putExtra("mac", mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onError(String message, int errorCode) {
        // The flag is cleared before the explicit disconnect, so the following onDestroy does not
        // disconnect again.
        mConnected = false;
        Intent intent = new Intent("action_ble_connect_error");
        intent.putExtra(EXTRA_USER_INFO, curUser);
        intent.putExtra("mac", mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
        oldScaleBleManager.disconnect();
        onDestroy();
    }

    @Override
    public void onLowPower() {

    }

    @Override
    public int getProtocolType() {
        // Reports -1 when no device info is set, such as after onDestroy.
        return deviceInfo == null ? -1 : deviceInfo.decoderType;
    }

    @Override
    public String getCurrentAddress() {
        return mDeviceAddress;
    }

    @Override
    public void setQNScale1(boolean QNScale1) {
        this.isQNScale1 = QNScale1;
    }

    @Override
    public void setQNScale(boolean QnType) {
        this.isQNScale = QnType;
    }

    @Override
    public boolean needReadScaleName() {
        // A stored scale name of "UNKNOW" means the real name has to be read from the device.
        return deviceInfo != null && "UNKNOW".equals(deviceInfo.scaleName);
    }

    @Override
    public boolean needReadInternalModel() {
        // Needed only for a "QN-Scale" whose stored internal model is "0000".
        return deviceInfo != null && "QN-Scale".equals(deviceInfo.scaleName) && "0000".equals(deviceInfo.internalModel);
    }

}
