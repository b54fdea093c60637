/*
 * Runs a scale connection as an Android service. The start intent supplies device info, user and
 * first weight, a() builds the BleConnection, and connection events and decoded results go out as
 * local broadcasts tagged with the user and k_3 under "mac". Raw packets reach handleRawData,
 * which picks a ScaleDecoder from the first packet unless onDeviceInitialized already chose one by
 * sortOrder; initDecoder then makes this service the decoder's listener, so results return through
 * the ScaleBleCallback methods. findMatchedUsers and its two helpers match a weight against stored
 * grouped data. j_2 is set in onConnected, cleared on disconnect or error, and read in onDestroy.
 */
package com.torravel.health.measure.ble;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.torravel.health.measure.model.dispatch.DispatchManager;
import com.torravel.health.measure.model.dispatch.MeasureData;
import com.torravel.health.measure.ble.yolanda.CS30CDecoder;
import com.torravel.health.measure.ble.yolanda.Decoder1;
import com.torravel.health.measure.ble.yolanda.Decoder18;
import com.torravel.health.measure.ble.yolanda.DefaultDecoder;
import com.torravel.health.measure.ble.yolanda.ScaleDecoder;
import com.torravel.health.measure.ble.yolanda.Yolanda6Decoder;
import com.torravel.health.measure.ble.yolanda.YolandaMeasureHandler;
import com.torravel.health.measure.service.MeasureService;
import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.user.account.UserListLoader;
import com.torravel.health.user.model.User;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ScaleBleService extends no.nordicsemi.android.c.b.c_2 implements ScaleBleCallback, BleConnection.ConnectionListener {

    final MeasureService measureService = new MeasureService();
    final UserListLoader userListLoader = new UserListLoader();
    /**
     * Taken from the start intent and cleared in onDestroy; onDeviceInitialized, initDecoder,
     * getScaleType and the product-model checks read it.
     */
    private ProductFeatures deviceInfo;
    private User user;
    BleConnection connection;

    /**
     * Creates the BleConnection with this service as its listener and keeps it in connection;
     * connect, writeCharacteristic and the teardown paths call into that field without a null
     * check, so they depend on this having run first.
     */
    @Override
    protected no.nordicsemi.android.c.b.a_2 a() {
        connection = new BleConnection(this);
        return connection;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra keys must match what the starting component puts in the intent; firstWeight
        // falls back to 0 when its extra is absent.
        deviceInfo = intent.getParcelableExtra("com.dravanex.health.EXTRA_DEVICE_INFO");
        user = intent.getParcelableExtra("user");
        firstWeight = intent.getFloatExtra("com.dravanex.health.extra_first_weight", 0);
        // Both device info and user are needed before the base class is allowed to start; without
        // either, the service tears down through an existing connection or stops itself directly.
        if (deviceInfo != null && user != null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            if (connection != null) {
                connection.disconnect();
            } else {
                stopSelf();
            }
            return START_REDELIVER_INTENT;
        }
    }


    @Override
    public void onDestroy() {
        BleLogger.logInfo("秤连接服务停止");
        // Dropping the decoder makes any later handleRawData call choose a new one from the packet
        // instead of reusing this session's decoder.
        decoder = null;
        user = null;
        deviceInfo = null;
        // disconnect is only called while j_2 is true, which onConnected sets and onDisconnected
        // and onConnectError clear.
        if (j_2) {
            connection.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onReady() {

    }

    @Override
    public void connect() {
        connection.connect();
    }

    @Override
    public void writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        connection.writeCharacteristic(serviceUuid, characteristicUuid, data);
    }

    @Override
    public void onReceiveStorageData(final DispatchManager manager) {
        if (!manager.hasMatch) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(ScaleBleService.this, "没有匹配到合适用户");
                }
            });
        } else {
            //自动分配的数据
            List<MeasureData> magicDatas = new ArrayList<>();
            ArrayList<Object> dispatchDatas = new ArrayList<>();
            for (MeasureData data : manager.records) {
                // Only records naming exactly one user are assigned automatically; null or
                // multi-user lists stay in manager.records for the second broadcast.
                if (data.userIds == null || data.userIds.size() != 1) {
                    continue;
                }
                magicDatas.add(data);
                dispatchDatas.add(manager.toDispatchData(data.userIds.get(0), data));
            }
            if (magicDatas.size() > 0) {
                // With 5 records of which 3 have one userId each, the sizes differ, so the message
                // starts with the count 3; when all 5 qualify the fixed full-assignment message is
                // used instead.
                final String message = magicDatas.size() == manager.records.size() ? "接收到了存储数据，并已智能分配" : magicDatas.size() + "条数据，被智能分配";
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        // subscribeOn the main thread makes this toast run on the main looper,
                        // like the Handler post used in the no-match branch.
                        ToastUtil.showToast(ScaleBleService.this, message);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();

                // Removing the assigned records before the second broadcast means the manager sent
                // there holds only records that still need a user chosen.
                manager.records.removeAll(magicDatas);


                Intent intent = new Intent("action_ble_new_dispatched_storage_measured_data");
                intent.putExtra("user", user);
                intent.putExtra("mac", k_3);
                intent.putExtra("key_data_list", dispatchDatas);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            if (manager.records.size() != 0) {
                // The remaining-records broadcast is delayed 200 ms on the main thread, so it is
                // sent after the auto-assigned broadcast above.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        Intent intent = new Intent("action_ble_new_dispatched_measured_data");
                        intent.putExtra("user", user);
                        intent.putExtra("mac", k_3);
                        intent.putExtra("key_storage_data", manager);
                        LocalBroadcastManager.getInstance(ScaleBleService.this).sendBroadcast(intent);
                    }
                })
                        .delaySubscription(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();

            }
        }
    }

    @Override
    public void onReceiveUnsteadyWeight(float weight) {
        BleLogger.logInfo("ScaleBleService", "onReceiveUnsteadyWeight--weight:" + weight);
        Intent intent = new Intent("action_ble_unsteady_weight");
        intent.putExtra("user", user);
        intent.putExtra("mac", k_3);
        intent.putExtra("key_data", weight);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onReceiveData(MeasuredDataModel md) {
        BleLogger.logInfo("ScaleBleService", "onReceiveData--md:" + md);
        Intent intent = new Intent("action_ble_scale_measured_data");
        intent.putExtra("user", user);
        intent.putExtra("mac", k_3);
        intent.putExtra("key_data", md);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onReceiveBattery(int percent) {
        Intent intent = new Intent("action_ble_show_battery");
        intent.putExtra("key_battery_value", percent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    float firstWeight;

    @Override
    public float getFirstWeight() {
        return firstWeight;
    }

    @Override
    public List<User> findMatchedUsers(float weight, int imp0, int imp1) {
        List<MeasuredDataModel> list = measureService.queryGroupedData(imp0);
        if (list.size() == 0) {
            return null;
        }
        List<User> users;
        // A positive imp0 selects matching by weight plus resistance window; otherwise the nearest
        // stored weights are used, limited to imp1 users.
        if (imp0 > 0) {
            users = matchByWeightRange(list, weight, imp0);
        } else {
            users = matchByNearestWeight(list, weight, imp1);
        }
        if (users != null) {
            List<User> filteredUsers = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isMainUser()) {
                    filteredUsers.add(users.get(i));
                }
            }

            return filteredUsers;
        }
        return null;
    }

    /**
     * Builds a list of stored records sorted by absolute weight difference, then takes up to imp1
     * user ids from its front, stopping at the first difference above 3. Example: weight 60
     * against stored 61.5 (A), 58 (B) and 65 (C) sorts to A 1.5, B 2, C 5; imp1 = 2 yields A and
     * B, and imp1 = 3 still yields only A and B because C is over 3.
     */
    List<User> matchByNearestWeight(List<MeasuredDataModel> datas, float weight, int imp1) {
        LinkedList<WeightDistance> distances = new LinkedList<>();
        for (MeasuredDataModel model : datas) {
            //算出距离
            double distance = Math.abs(model.weight - weight);

            WeightDistance weightDistance = new WeightDistance(model.userId, distance);

            int i;
            // Insertion sort: the new entry goes before the first strictly larger distance, so
            // equal distances keep the order the records arrived in.
            for (i = 0; i < distances.size(); i++) {
                if (distances.get(i).distance > weightDistance.distance) {
                    break;
                }
            }
            distances.add(i, weightDistance);
        }

        List<Long> userIds = new ArrayList<>();
        for (int i = 0; i < distances.size() && i < imp1; i++) {
            if (distances.get(i).distance > 3) {
                break;
            }
            userIds.add(distances.get(i).userId);
        }
        // The same user id may appear more than once if several of that user's records are close;
        // the ids are passed on as they are.
        if (userIds.size() > 0) {
            List<User> users = userListLoader.getUsersByIds(userIds);
            return users;
        }
        return null;
    }

    private static class WeightDistance {
        long userId;//测量数据的用户id
        double distance;//体重差（的绝对值）

        WeightDistance(long userId, double distance) {
            this.userId = userId;
            this.distance = distance;
        }
    }

    /**
     * Keeps stored records within 3 of the weight, then settles on one user. Example: weight 60
     * and imp0 500 give a weight window 57 to 63 and a resistance window 450 to 550.
     */
    List<User> matchByWeightRange(List<MeasuredDataModel> list, float weight, int imp0) {
        List<Long> userIds = new ArrayList<>();
        List<MeasuredDataModel> ranged = new ArrayList<>();
        Double weightHigh = weight + 3.0;
        Double weightLow = weight - 3.0;
        Double resistanceHigh = imp0 + 50d;
        Double resistanceLow = imp0 - 50d;
        for (MeasuredDataModel model : list) {
            if (model.weight >= weightLow && model.weight <= weightHigh) {
                ranged.add(model);
            }
        }
        if (ranged.size() == 0) {
            return null;
        }
        long userId = 0;
        // A single record in the weight window decides the user without looking at resistance.
        if (ranged.size() == 1) {
            userId = (ranged.get(0).userId);
        } else {
            for (MeasuredDataModel model : ranged) {
                // With several weight matches, exactly one must also fall in the resistance
                // window; a second resistance match returns null even if it belongs to the same
                // user, and no match leaves userId at 0 so null is returned below.
                if (model.resistance >= resistanceLow && model.resistance <= resistanceHigh) {
                    if (userId == 0) {
                        userId = (model.userId);
                    } else if (userId > 0) {
                        return null;
                    }
                }
            }
        }
        List<User> users;
        if (userId > 0) {
            userIds.add(userId);
            users = userListLoader.getUsersByIds(userIds);
        } else {
            users = null;
        }
        return users;
    }

    ScaleDecoder decoder;

    @Override
    public void handleRawData(UUID characteristic, byte[] value) {
        // A decoder is chosen from byte 2 of the first packet only when onDeviceInitialized has
        // not set one; the packet must therefore hold at least three bytes. The qnScale1 and
        // qnScale2 flags are copied into the handler at creation, so later setter calls do not
        // affect a handler already built.
        if (decoder == null) {
            if (value[2] == 0x01 || value[2] == 0x11) {
                decoder = new Decoder1();
            } else if (value[2] == 0x12) {
                decoder = new Decoder18();
            } else {
                BleLogger.logDebug("YolandaDecoder", "isQNScale1:" + qnScale1);
                YolandaMeasureHandler yolandaMeasureHandler = new YolandaMeasureHandler();
                yolandaMeasureHandler.setContinuous(qnScale1);
                yolandaMeasureHandler.setUseAltMethod(qnScale2);
                decoder = yolandaMeasureHandler;
            }
            initDecoder();
        }
        BleLogger.logInfo("收到数据:", bytesToHex(value));
        // A true result from the decoder triggers the first-data broadcast; what true signals is
        // decided inside each decoder.
        if (decoder.onDataReceived(characteristic, value)) {
            Intent intent = new Intent("action_ble_first_receive_data");
            intent.putExtra("user", user);
            intent.putExtra("mac", k_3);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onDeviceInitialized(boolean success) {
        BleLogger.logInfo("设备初始化成功");
        // sortOrder 3 picks CS30CDecoder only for the exact model string "CS30C", otherwise
        // DefaultDecoder; 6 picks Yolanda6Decoder. Other values leave decoder unchanged, so a null
        // decoder is later chosen from packet data in handleRawData.
        switch (deviceInfo.sortOrder) {
            case 3:
                decoder = !deviceInfo.productModel.equals("CS30C") ? new DefaultDecoder() : new CS30CDecoder();
                break;
            case 6:
                decoder = new Yolanda6Decoder();
                break;
            default:
                break;
        }
        initDecoder();
    }

    /**
     * Binds device info, mac, user and this service as listener; a decoder from either creation
     * path must go through this before it can report results back here.
     */
    void initDecoder() {
        if (decoder != null) {
            decoder.setDeviceInfo(deviceInfo);
            decoder.setMac(k_3);
            decoder.setUser(user);
            decoder.setListener(this);
        }
    }

    @Override
    public void onDisconnected() {
        j_2 = false;
        Intent intent = new Intent("action_ble_disconnected");
        intent.putExtra("user", user);
        intent.putExtra("mac", k_3);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        stopSelf();
    }

    @Override
    public void onConnected() {
        j_2 = true;
        Intent intent = new Intent("action_ble_connected");
        intent.putExtra("user", user);
        intent.putExtra("mac", k_3);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onConnectError(String msg, int errCode) {
        j_2 = false;
        Intent intent = new Intent("action_ble_connect_error");
        intent.putExtra("user", user);
        intent.putExtra("mac", k_3);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        connection.disconnect();
        stopSelf();
    }

    @Override
    public int getScaleType() {
        // -1 stands for no device info; otherwise the sortOrder that onDeviceInitialized switches
        // on.
        return deviceInfo == null ? -1 : deviceInfo.sortOrder;
    }

    @Override
    public String getMac() {
        return k_3;
    }

    /**
     * Set through the callback setters and read only when handleRawData builds a
     * YolandaMeasureHandler.
     */
    boolean qnScale1 = false;
    boolean qnScale2 = false;

    @Override
    public void setQnScale1(boolean qnScale1) {
        this.qnScale1 = qnScale1;
    }

    @Override
    public void setQnScale2(boolean qnScale2) {
        this.qnScale2 = qnScale2;
    }


    @Override
    public boolean isUnknownScale() {
        // Both checks compare exact strings, so the device info must be present and its product
        // fields must match case for case.
        return deviceInfo != null && "UNKNOW".equals(deviceInfo.productModel);
    }

    @Override
    public boolean isQnScale() {
        return deviceInfo != null && "QN-Scale".equals(deviceInfo.productModel) && "0000".equals(deviceInfo.productCode);
    }

    /**
     * Each byte becomes two upper-case hex digits followed by a space, read unsigned; for example
     * {0x0A, -1} gives "0A FF " with a trailing space. Used only for the log line in
     * handleRawData.
     */
    String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            sb.append(String.format("%02X ", aByte));
        }
        return sb.toString();
    }


}
