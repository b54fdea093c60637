/*
 * Starts and stops one non-connectable BLE advertisement whose only payload is a service UUID
 * built from a scale's mac, model id and unit, in three variants: plain, QS1 and Foodiet. Each
 * advertise method checks the adapter, the enabled state and the advertiser, then builds the
 * payload. It returns early when the payload matches the cached one for its variant, unless a
 * restart was forced; otherwise it stops any running broadcast, starts the new one and caches the
 * payload. One shared AdvertiseCallback serves every start and stop, and it passes start results
 * to the static status callback.
 */
package com.dravanex.scale.measure.broadcast;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.utils.MacUtils;

import java.util.UUID;

/**
 * 发送广播数据管理类
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class QNAdvertiseManager {
    private static final String TAG = "QNAdvertiseManager";
    /**
     * True once a start request has been issued. It is cleared by stop and by onStartFailure, and
     * it decides whether a new start stops the old broadcast first.
     */
    private boolean isAdvertise;
    /**
     * One-shot flag that makes the next advertise call restart even when its payload is a
     * duplicate. That call consumes it, and a successful stop also clears it.
     */
    private boolean    resetAdvertise  = false;
    /**
     * Last payload started by each variant, used only for that variant's duplicate check. stop
     * clears all three, so after switching variants the first call always restarts.
     */
    private AdvertiseData advertiseData;
    private AdvertiseData advertiseDataQs1;
    private AdvertiseData advertiseDataFoodiet;

    /**
     * Static, so every getInstance call replaces the target of start results for the one shared
     * instance, including results still pending from an earlier start.
     */
    private static AdvertiseStatusCallback advertiseStatusCallback;

    private static class SingletonHolder {
        private static QNAdvertiseManager instance = new QNAdvertiseManager();
    }

    private QNAdvertiseManager() {

    }


    /**
     * Also passed to stopAdvertising, which needs this same object to identify the broadcast to
     * end.
     */
    private AdvertiseCallback advertiseCallback = new AdvertiseCallback() {

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            advertiseStatusCallback.onStartSuccess();
            QNLogUtils.logAndWrite(TAG, "AdvertiseStatusCallback--onStartSuccess");
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            // Clearing the caches makes the next call with the same payload retry the start
            // instead of returning true as a duplicate.
            isAdvertise = false;
            advertiseData = null;
            advertiseDataQs1 = null;
            advertiseDataFoodiet = null;
            advertiseStatusCallback.onStartFailure();
            QNLogUtils.logAndWrite(TAG, "AdvertiseStatusCallback--onStartFailure:" + errorCode);
        }
    };

    /**
     * The holder class creates the instance on first use; later calls return that same object and
     * only swap the callback.
     */
    public static QNAdvertiseManager getInstance(AdvertiseStatusCallback callback) {
        advertiseStatusCallback = callback;
        return SingletonHolder.instance;
    }

    private AdvertiseSettings buildSettings() {
        AdvertiseSettings.Builder advertiseSettings = new AdvertiseSettings.Builder();
        // A timeout of 0 means no time limit, so the broadcast runs until stop is called.
        advertiseSettings.setConnectable(false)
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setTimeout(0);

        return advertiseSettings.build();
    }

    private AdvertiseData buildScanData(String mac, String modelId, int unit) {
        // A null UUID from the conversion aborts the whole advertise call with false.
        UUID uuid = ConvertUtils.buildUuid(mac, modelId, unit);
        if (uuid == null) {
            QNLogUtils.logAndWrite(TAG, "buildScanData失败，mac:" + mac + ";modelId:" + modelId + ";unit:" + unit);
            return null;
        }
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName(false);
        dataBuilder.addServiceUuid(new ParcelUuid(uuid));
        dataBuilder.setIncludeTxPowerLevel(false);
        return dataBuilder.build();
    }

    private AdvertiseData buildScanDataQS1(String mac, String modelId, int unit, boolean appHasNet, boolean appIsClosed, int visitorCount) {
        String appMac = MacUtils.getMacFromHardware();
        QNLogUtils.logAndWrite("appMac=" + appMac);
        // Unlike the plain variant, this UUID also takes the phone's own hardware MAC and three
        // app-state values.
        UUID uuid = ConvertUtils.buildUuidQS1(mac, appMac, modelId, unit, appHasNet, appIsClosed, visitorCount);
        if (uuid == null) {
            QNLogUtils.log(TAG, "buildScanDataQS1，mac:" + mac + ";modelId:" + modelId + ";unit:" + unit);
            return null;
        }
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName(false);
        dataBuilder.addServiceUuid(new ParcelUuid(uuid));
        dataBuilder.setIncludeTxPowerLevel(false);
        return dataBuilder.build();
    }

    private AdvertiseData buildScanDataFoodiet(String mac, String modelId, int unit) {
        String appMac = MacUtils.getMacFromHardware();
        QNLogUtils.logAndWrite("appMac=" + appMac);
        UUID uuid = ConvertUtils.buildUuidFoodiet(mac, appMac, modelId, unit);
        if (uuid == null) {
            QNLogUtils.log(TAG, "buildScanDataFoodiet，mac:" + mac + ";modelId:" + modelId + ";unit:" + unit);
            return null;
        }
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName(false);
        dataBuilder.addServiceUuid(new ParcelUuid(uuid));
        dataBuilder.setIncludeTxPowerLevel(false);
        return dataBuilder.build();
    }

    /**
     * Empty scan response with neither the device name nor the TX power, so all information sits
     * in the main payload's UUID.
     */
    private AdvertiseData buildResponseData() {
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName(false).setIncludeTxPowerLevel(false);
        return dataBuilder.build();
    }

    /**
     * 开始发送广播数据
     */
    @SuppressLint("MissingPermission")
    public boolean advertise(Context context, String mac, String modelId, int unit) {
        // Any exception thrown below is caught and turned into false. By then stop may already
        // have cleared the state.
        try {
            BluetoothAdapter bluetoothAdapter = BleUtils.getBluetoothAdapter(context);
            if (bluetoothAdapter == null) {
                QNLogUtils.logAndWrite(TAG, "advertise 发送广播时，蓝牙adapter为null");
                return false;
            }
            if (!BleUtils.isEnable(context)) {
                return false;
            }
            // All three checks above return false without touching the cached state or the reset
            // flag.
            BluetoothLeAdvertiser advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            if (advertiser == null) {
                return false;
            }
            AdvertiseSettings settings = buildSettings();
            AdvertiseData advertiseResponse = buildResponseData();
            // Built into a local variable first; the field is only updated after startAdvertising
            // is called, so a failed build keeps the old cache.
            AdvertiseData advertiseData = buildScanData(mac, modelId, unit);
            if (advertiseData == null) {
                QNLogUtils.logAndWrite(TAG, "advertise 发送广播时，构建扫描数据失败");
                return false;
            }
            // A forced restart skips the duplicate check entirely and clears the flag at once, so
            // only this one call is affected.
            if (resetAdvertise) {
                QNLogUtils.logAndWrite(TAG, "advertise 发送广播时，强制重新启动广播");
                resetAdvertise = false;
            } else if (this.advertiseData != null) {
                // Compares the full UUID strings of the first service UUID. The cached payload was
                // built with exactly one UUID, so index 0 exists.
                if (this.advertiseData.getServiceUuids().get(0).toString().equals(advertiseData.getServiceUuids().get(0).toString())) {
                    QNLogUtils.log(TAG, "advertise 发送广播时，发送的重复广播数据，无需重新启动");
                    return true;
                }
            }
            // stop clears all cached payloads, including this variant's. The assignment after the
            // start then re-caches only the new one.
            if (isAdvertise) {
                stop(context);
            }
            // The start is asynchronous: true here means the request was issued, and the real
            // outcome arrives later through advertiseCallback.
            advertiser.startAdvertising(settings, advertiseData, advertiseResponse, advertiseCallback);
            this.advertiseData = advertiseData;
            isAdvertise = true;
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }


    /**
     * 开始发送广播数据 QS1
     */
    @SuppressLint("MissingPermission")
    public boolean advertiseQS1(Context context, String mac, String modelId, int unit, boolean appHasNet,
                                boolean appIsClosed, int visitorCount) {
        try {
            BluetoothAdapter bluetoothAdapter = BleUtils.getBluetoothAdapter(context);
            if (bluetoothAdapter == null) {
                QNLogUtils.logAndWrite(TAG, "advertiseQS1 发送广播时，蓝牙adapter为null");
                return false;
            }
            if (!BleUtils.isEnable(context)) {
                QNLogUtils.logAndWrite(TAG, "advertiseQS1 发送广播时，蓝牙已关闭");
                return false;
            }
            BluetoothLeAdvertiser advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            if (advertiser == null) {
                QNLogUtils.logAndWrite(TAG, "advertiseQS1 advertiser为null");
                return false;
            }
            AdvertiseSettings settings = buildSettings();
            AdvertiseData advertiseResponse = buildResponseData();
            // The duplicate check below uses the prefix comparison rather than exact equality, so
            // a change confined to the UUID's last 8 characters does not restart the broadcast.
            AdvertiseData advertiseData = buildScanDataQS1(mac, modelId, unit, appHasNet, appIsClosed, visitorCount);
            if (advertiseData == null) {
                QNLogUtils.logAndWrite(TAG, "advertiseQS1 发送广播时，构建扫描数据失败");
                return false;
            }
            if (resetAdvertise) {
                QNLogUtils.logAndWrite(TAG, "advertiseQS1 发送广播时，强制重新启动广播");
                resetAdvertise = false;
            } else if (isSameFunctionAdvertise(advertiseDataQs1, advertiseData)) {
                QNLogUtils.log(TAG, "advertiseQS1 发送广播时，发送的重复广播数据，无需重新启动");
                return true;
            }
            if (isAdvertise) {
                stop(context);
            }
            advertiser.startAdvertising(settings, advertiseData, advertiseResponse, advertiseCallback);
            QNLogUtils.logAndWrite(TAG, "advertiseQS1 开启一对一广播发送");
            this.advertiseDataQs1 = advertiseData;
            isAdvertise = true;
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "advertiseQS1 发送广播时失败，错误为：" + e1.getMessage());
        }
        return false;
    }

    /**
     * 开始发送广播数据 Foodiet
     */
    public boolean advertiseFoodiet(Context context, String mac, String modelId, int unit) {
        try {
            BluetoothAdapter bluetoothAdapter = BleUtils.getBluetoothAdapter(context);
            if (bluetoothAdapter == null) {
                QNLogUtils.logAndWrite(TAG, "advertiseFoodiet 发送广播时，蓝牙adapter为null");
                return false;
            }
            if (!BleUtils.isEnable(context)) {
                QNLogUtils.logAndWrite(TAG, "advertiseFoodiet 发送广播时，蓝牙已关闭");
                return false;
            }
            BluetoothLeAdvertiser advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            if (advertiser == null) {
                QNLogUtils.logAndWrite(TAG, "advertiseFoodiet advertiser为null");
                return false;
            }
            AdvertiseSettings settings = buildSettings();
            AdvertiseData advertiseResponse = buildResponseData();
            // Duplicate handling here matches the plain variant: an exact match of the whole UUID
            // string.
            AdvertiseData advertiseData = buildScanDataFoodiet(mac, modelId, unit);
            if (advertiseData == null) {
                QNLogUtils.logAndWrite(TAG, "advertiseFoodiet 发送广播时，构建扫描数据失败");
                return false;
            }
            if (resetAdvertise) {
                QNLogUtils.logAndWrite(TAG, "advertiseFoodiet 发送广播时，强制重新启动广播");
                resetAdvertise = false;
            } else if (this.advertiseDataFoodiet != null) {
                if (this.advertiseDataFoodiet.getServiceUuids().get(0).toString().equals(advertiseData.getServiceUuids().get(0).toString())) {
                    QNLogUtils.log(TAG, "advertiseFoodiet 发送广播时，发送的重复广播数据，无需重新启动");
                    return true;
                }
            }
            if (isAdvertise) {
                stop(context);
            }
            advertiser.startAdvertising(settings, advertiseData, advertiseResponse, advertiseCallback);
            QNLogUtils.logAndWrite(TAG, "advertiseFoodiet 开启一对一广播发送");
            this.advertiseDataFoodiet = advertiseData;

            isAdvertise = true;
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "advertiseFoodiet 发送广播时失败，错误为：" + e1.getMessage());
        }
        return false;
    }


    // 比较两个广播的服务UUID，忽略最后8个字符
    private boolean isSameFunctionAdvertise(AdvertiseData preAdvertiseData, AdvertiseData newAdvertiseData) {
        // A null or missing payload counts as different, so the first QS1 call after startup, stop
        // or a start failure always starts.
        if (preAdvertiseData == null || newAdvertiseData == null ||
                preAdvertiseData.getServiceUuids() == null || newAdvertiseData.getServiceUuids() == null) {
            return false;
        }
        String preSub = preAdvertiseData.getServiceUuids().get(0).toString();
        String newSub = newAdvertiseData.getServiceUuids().get(0).toString();
        // A canonical UUID string has 36 characters, so the first 28 are compared. Strings of 8 or
        // fewer characters are never equal.
        if (preSub.length() > 8 && newSub.length() > 8 &&
                preSub.substring(0, preSub.length() - 8).equals(newSub.substring(0, newSub.length() - 8))) {
            return true;
        }
        return false;
    }

    /**
     * 停止发送广播
     */
    public boolean stop(Context context) {
        try {
            BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(context);
            // On an early return for a missing adapter or advertiser, isAdvertise, resetAdvertise
            // and the cached payloads are left as they were.
            if (adapter == null) {
                QNLogUtils.logAndWrite(TAG, "停止广播时，蓝牙adapter为null");
                return false;
            }
            // With Bluetooth off, the state is cleared without calling stopAdvertising, so the
            // next advertise call will not treat its payload as a duplicate. resetAdvertise is
            // left unchanged in this branch, unlike the success path.
            if (!BleUtils.isEnable(context)) {
                QNLogUtils.logAndWrite(TAG, "停止广播时，蓝牙未打开");
                isAdvertise = false;
                advertiseDataQs1 = null;
                advertiseDataFoodiet = null;
                advertiseData = null;
                return false;
            }
            BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
            if (advertiser == null) {
                QNLogUtils.logAndWrite(TAG, "停止广播时，advertiser为null");
                return false;
            }
            // Stops whatever broadcast was started with the shared callback, whichever variant
            // began it.
            advertiser.stopAdvertising(advertiseCallback);
            QNLogUtils.logAndWrite(TAG, "停止广播发送");
            isAdvertise = false;
            resetAdvertise = false;
            advertiseDataQs1 = null;
            advertiseDataFoodiet = null;
            advertiseData = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "停止广播时失败，错误为：" + e.getMessage());
        }
        return false;
    }

    /**
     * A value of true takes effect on the next advertise call of any variant and is consumed
     * there.
     */
    public void setResetAdvertise(boolean resetAdvertise) {
        this.resetAdvertise = resetAdvertise;
    }
}
