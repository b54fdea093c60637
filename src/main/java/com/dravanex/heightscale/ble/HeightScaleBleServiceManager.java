/*
 * Coordinates one height-scale session through a lazily created singleton. startConnect records
 * the user, scale and device address and starts the parent's connection. onDeviceConnected builds
 * a fresh decoder and registers it, and each received characteristic value is passed to that
 * decoder. The decoder reports back through this class, which forwards measurements to the
 * MeasurePresenter, turns commands into queued writes on HeightScaleBleManager, and announces
 * battery, height and stable-weight events as local broadcasts. onDestroy tears all of this down
 * and clears the singleton.
 */
package com.dravanex.heightscale.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.heightscale.config.HeightScaleDecoderManager;
import com.dravanex.heightscale.decoder.HeightScaleDecoderCallBack;
import com.dravanex.heightscale.decoder.HeightScaleDecoderImpl;
import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.ScaleServiceManagerCallBack;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

public class HeightScaleBleServiceManager extends
        BleProfileServiceManager implements HeightScaleBleManager.ScaleBleManagerCallback,
        HeightScaleDecoderCallBack,
        ScaleServiceManagerCallBack {

    private static HeightScaleBleServiceManager instance = null;

    private HeightScaleBleManager mBleManager;

    private HeightScaleDecoderImpl mDecoder;

    private BleUser mUser;

    private BleScale mScale;

    private MeasurePresenter mPresenter;

    private static final String TAG = "HeightScaleBleServiceManager";

    /**
     * Not synchronized; the instance lives until onDestroy sets it back to null.
     */
    protected static HeightScaleBleServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeightScaleBleServiceManager(context);
        }
        return instance;
    }

    private HeightScaleBleServiceManager(Context context) {
        super(context);
    }

    @Override
    protected BleManager initializeManager() {
        // The same HeightScaleBleManager is reused for as long as this singleton lives.
        if (mBleManager == null) {
            mBleManager = new HeightScaleBleManager(mContext);
        }
        return mBleManager;
    }

    @Override
    public void startConnect(Context context, BleScale bleScale, BleUser bleUser) {
        if (bleUser != null && bleScale != null) {
            this.mUser = bleUser;
            this.mScale = bleScale;
            // The scale's MAC becomes both the address the parent connects to and the address
            // every broadcast carries.
            this.mDeviceAddress = mScale.getMac();
            if (mPresenter == null) {
                // An existing presenter is kept and only pointed at the new address.
                mPresenter = new MeasurePresenter(mDeviceAddress, mContext);
            } else {
                mPresenter.setDeviceAddress(mDeviceAddress);
            }
            super.onStart(mDeviceAddress);
        } else {
            // With either argument null no connection is started. Without a BLE manager the whole
            // session is destroyed; otherwise only the link is dropped and the singleton stays.
            if (mBleManager == null) {
                QNLogUtils.logAndWrite(TAG,"mBleManager为空断开连接");
                onDestroy();
            } else {
                mBleManager.disconnect();
            }
            QNLogUtils.logAndWrite(TAG, "bleUser="+bleUser + ",bleScale="+bleScale);
        }
    }

    @Override
    public void stopConnect() {
        onDestroy();
    }

    @Override
    public void readBattery(UUID serviceUUID) {
        //do nothing
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // Each connection gets a new decoder, built from the scale and user current at that
        // moment.
        mDecoder = new HeightScaleDecoderImpl(mScale, mUser, this);
        HeightScaleDecoderManager.getInstance().setHeightScaleWifiDecoder(mDecoder);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onReceiveData(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // Values that arrive before onDeviceConnected or after onDestroy are discarded.
        if (mDecoder == null) {
            return;
        }
        
        final byte[] bytes = bluetoothGattCharacteristic.getValue();
        QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(bytes));

        // This is the characteristic's own UUID, not its service's UUID, and it is what the
        // decoder receives.
        final UUID serviceUUID = bluetoothGattCharacteristic.getUuid();
        mDecoder.decode(serviceUUID, bytes);
    }

    @Override
    public void onDestroy() {
        // Cleared first so that values arriving during teardown are ignored by onReceiveData.
        mDecoder = null;
        if (mScale != null) {
            HeightScaleDecoderManager.getInstance().setHeightScaleWifiDecoder(null);
        }
        // Disconnects only when the parent reports an active connection; mConnected is then forced
        // to false either way.
        if (mBleManager != null && mConnected) {
            mBleManager.disconnect();
        }
        mConnected = false;
        if (mPresenter != null) {
            // The presenter gets a final state of 0 before it is dropped.
            mPresenter.onMeasureStateChange(0);
        }
        mDeviceAddress = null;
        mPresenter = null;
        QNLogUtils.logAndWrite("身高一体机连接服务onDestroy");
        super.onDestroy();
        // Cleared last so that a later getInstance builds a new manager instead of reusing this
        // torn-down one.
        instance = null;
    }

    @Override
    public void onMeasureStateChange(int state) {
        QNLogUtils.log(TAG, "onMeasureStateChange--newState:" + state);
        // Once disconnected, state changes from the decoder are not passed on.
        if (!mConnected) {
            return;
        }
        if(mPresenter != null) {
            mPresenter.onMeasureStateChange(state);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, double bmi) {
        if(mPresenter != null) {
            mPresenter.onGetRealTimeWeight(weight, bmi);
        }
    }

    @Override
    public void onGetData(ScaleMeasuredBean data) {
        if(mPresenter != null) {
            mPresenter.onGetData(data);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> list) {
        if(mPresenter != null) {
            mPresenter.onGetStoreData(list);
        }
    }

    @Override
    public void onWriteScaleData(UUID serviceUUID, byte[] data) {
        if (mBleManager != null) {
            // The UUID argument is not used; the data goes into the manager's single write queue.
            mBleManager.addCmd(data);
        }
    }


    @Override
    public void onGetBatteryInfo(int level) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", level);
        // Listeners can match the battery level to a scale by this address.
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void isHeartRateScale(boolean isHeart) {
        // Unlike the other broadcasts, this one carries no device address.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
        intent.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", isHeart);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 广播已获取稳定体重
     *
     * @param stableWeight
     */
    @Override
    public void getStableWeightData(double stableWeight) {
        // Only the address is sent; the stableWeight value is not put in the intent.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 返回实时身高数据
     *
     * @param realHeight
     */
    @Override
    public void getRealTimeHeight(double realHeight) {
        Intent intent = new Intent("com.dravanex.heightscale.ACTION_REAL_TIME_HEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        // The height value travels with the address, so receivers can tell which scale reported
        // it.
        intent.putExtra("com.dravanex.heightscale.EXTRA_REAL_TIME_HEIGHT", realHeight);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    @Override
    public void getRealTimeHeightFail() {
        // Carries only the device address, with no height value.
        Intent intent = new Intent("com.dravanex.heightscale.ACTION_MEASURE_HEIGHT_FAIL");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
