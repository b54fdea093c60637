/*
 * Process-wide singleton that connects one Lefu scale and wires its pieces together. startConnect
 * stores the scale and user, points a MeasurePresenter at the scale's MAC address and starts the
 * connection. When the device connects, a new decoder is created. Each received characteristic
 * value goes to that decoder, and the decoder's callbacks are passed back out: writes go to the
 * GATT manager, measurement events go to the presenter, and stable weights go out as a local
 * broadcast. onDestroy tears all of this down and clears the singleton, so the next getInstance
 * builds a fresh manager.
 */
package com.dravanex.scale.other.lefu.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.decoder.ScaleServiceManagerCallBack;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

/**
 * Service manager for 乐福秤 services.
 */
public class ScaleLefuBleServiceManager extends BleProfileServiceManager implements ScaleLefuBleManager.ScaleBleManagerCallback,
        LefuDecoderCallback, ScaleServiceManagerCallBack {
    private static final String TAG = ScaleLefuBleServiceManager.class.getSimpleName();

    private ScaleLefuBleManager mBleManager;
    private BleScale mScale;
    private MeasurePresenter mPresenter;
    private BleUser mUser;
    private LefuDecoderImpl mDecoder;

    //单例模式
    private static ScaleLefuBleServiceManager instance;

    /**
     * Lazily creates the shared instance. The instance is cleared again by onDestroy.
     */
    protected static ScaleLefuBleServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleLefuBleServiceManager(context);
        }
        return instance;
    }

    private ScaleLefuBleServiceManager(Context context) {
        super(context);
    }

    @Override
    protected BleManager initializeManager() {
        // Reuses the existing GATT manager, so its callback target stays this instance.
        if (mBleManager == null) {
            mBleManager = new ScaleLefuBleManager(mContext);
        }
        return mBleManager;
    }

    /**
     * <p>连接开始</p>
     *
     * @param context    上下文
     * @param bleScale   bleScale为null时断开连接
     * @param bleUser    bleUser为null时断开连接
     */
    @Override
    public void startConnect(Context context, BleScale bleScale, BleUser bleUser) {
        // A null scale or user is treated as a request to end the session. With no GATT manager
        // yet, the whole service is destroyed; otherwise only the link is dropped.
        if (bleUser == null || bleScale == null) {
            if (mBleManager == null) {
                QNLogUtils.logAndWrite(TAG, "mBleManager为空断开连接");
                onDestroy();
            } else {
                mBleManager.disconnect();
            }
            QNLogUtils.logAndWrite(TAG, "bleUser=" + bleUser + ",bleScale=" + bleScale);
        } else {
            this.mUser = bleUser;
            this.mScale = bleScale;
            mDeviceAddress = mScale.getMac();

            // An existing presenter is pointed at the new address instead of being replaced.
            if (mPresenter == null) {
                mPresenter = new MeasurePresenter(mDeviceAddress, mContext);
            } else {
                mPresenter.setDeviceAddress(mDeviceAddress);
            }
            super.onStart(mDeviceAddress);
        }
    }

    @Override
    public void stopConnect() {
        onDestroy();
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // A new decoder on each connection resets its one-time unit write and its duplicate
        // filter, so the unit command is sent again after every reconnect.
        mDecoder = new LefuDecoderImpl(mScale, mUser, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {
        // Data that arrives before the connection completes or after onDestroy is ignored.
        if (mDecoder == null) return;
        QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(characteristic.getValue()));
        mDecoder.decode(characteristic.getUuid(), characteristic.getValue());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDestroy() {
        mDecoder = null;
        // Only scales of category 130 clear the shared double-decoder adapter.
        if (mScale != null && mScale.getScaleCategory() == 130) {
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(null);
        }
        // Disconnects only while connected. The flag is then cleared, so later state changes are
        // no longer passed to the presenter.
        if (mBleManager != null && mConnected) {
            mBleManager.disconnect();
        }
        mConnected = false;
        if (mPresenter != null) {
            // The presenter receives state 0 before its reference is dropped.
            mPresenter.onMeasureStateChange(0);
        }
        mDeviceAddress = null;
        mPresenter = null;
        QNLogUtils.logAndWrite("秤连接服务onDestroy");
        super.onDestroy();
        // Clearing the singleton after teardown makes the next start build a new manager,
        // presenter and GATT manager.
        instance = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onWriteScaleData(UUID uuid, byte[] value) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(value));
        mBleManager.writeScaleData(value);
    }

    @Override
    public void onMeasureStateChange(int state) {
        QNLogUtils.log(TAG, "onMeasureStateChange--newState:" + state);
        // State changes that arrive while not connected are dropped.
        if (!mConnected) return;
        if (mPresenter != null) mPresenter.onMeasureStateChange(state);
    }

    @Override
    public void onGetRealTimeWeight(double weight, double imp) {
        if (mPresenter != null) mPresenter.onGetRealTimeWeight(weight, imp);
    }

    @Override
    public void onGetData(ScaleMeasuredBean data) {
        if (mPresenter != null) mPresenter.onGetData(data);
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> dataList) {
        if (mPresenter != null) mPresenter.onGetStoreData(dataList);
    }

    @Override
    public void getStableWeightData(double stableWeight) {
        // The stable weight goes out as a local broadcast together with the device address,
        // separately from the presenter, so listeners can filter by scale.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.STABLE_WEIGHT", stableWeight);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
