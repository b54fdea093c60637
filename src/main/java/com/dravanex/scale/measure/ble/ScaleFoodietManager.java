/*
 * Connects to a food scale through FoodietBleManager and publishes its readings as local
 * broadcasts. startConnect stores the scale, its MAC and an optional scan result, then starts the
 * base connection. On connect a QNFoodDecoderImpl is created and fed every non-empty
 * characteristic value. It calls back here to write bytes to the scale and to report readings,
 * which getFoodScaleData broadcasts along with the stored scan result. State changes reach a
 * MeasurePresenter only while connected, and onDestroy clears the presenter, the decoder and the
 * singleton.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.FoodMeasureBleCallback;
import com.dravanex.scale.decoder.ble.QNFoodDecoderImpl;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * 秤连接的服务
 */
public class ScaleFoodietManager extends BleProfileServiceManager implements FoodietBleManager.FoodBleCallBack, FoodMeasureBleCallback {


    private static final String TAG = "ScaleFoodManager";

    /**
     * Shared instance. onDestroy resets it to null, so the next getInstance call creates a fresh
     * manager.
     */
    private static ScaleFoodietManager instance = null;
    private FoodietBleManager foodManager;

    private BleScale mScale;

    private QNFoodDecoderImpl qnFoodDecoder;
    //结果的回调
    private MeasurePresenter mPresenter;

    /**
     * Set by every startConnect call, to null by the one-argument form. It is attached to each
     * food-data broadcast.
     */
    private ScanResult scanResult;


    private ScaleFoodietManager(Context context) {
        super(context);
    }


    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static ScaleFoodietManager getInstance(Context context) {
        if (instance == null)
            instance = new ScaleFoodietManager(context);
        return instance;
    }

    @Override
    protected BleManager initializeManager() {
        // Creates FoodietBleManager once and reuses it. writBleData and startConnect work through
        // the same foodManager field.
        if (foodManager == null)
            foodManager = new FoodietBleManager(mContext);
        return foodManager;
    }


    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // The decoder is built without a user, and it needs mScale to have been set by
        // startConnect beforehand.
        qnFoodDecoder=new QNFoodDecoderImpl(mScale,null,this);
    }

    @Override
    public void onMeasureStateChange(int newState) {
        QNLogUtils.log(TAG, "onMeasureStateChange--newState:" + newState);
        // After onDestroy clears mConnected, the decoder's state changes stop reaching the
        // presenter.
        if (!mConnected)
            return;
        if (mPresenter != null  ) {
            mPresenter.onMeasureStateChange(newState);
        }
    }

    /**
     * This and the next three callbacks are empty. Readings from this scale reach listeners only
     * through getFoodScaleData.
     */
    @Override
    public void onGetData(ScaleMeasuredBean measuredBean){

    }

    @Override
    public void onGetRealTimeWeight(double realTimeData,double scaleAngle){

    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> scaleMeasuredBeens){

    }

    @Override
    public void onScanScale(ScanResult scanResult){

    }

    /**
     * Behaves like the two-argument form, but clears any earlier scan result first, so broadcasts
     * then carry null for it.
     */
    public void startConnect(BleScale scale) {
        scanResult=null;
        QNLogUtils.logAndWrite(TAG, "startConnect没有传递scanResult对象");
        if (scale == null) {
            if (null == foodManager) {
                onDestroy();
            } else {
                foodManager.disconnect();
            }
            QNLogUtils.logAndWrite(TAG, "blescale 为空");
            return;
        }
        mScale = scale;
        mDeviceAddress = mScale.getMac();
        QNLogUtils.logAndWrite(TAG, "连接传入的秤端信息：" + scale.toString());
        if (mPresenter == null)
            mPresenter = new MeasurePresenter(mDeviceAddress, mContext);
        else
            mPresenter.setDeviceAddress(mDeviceAddress);
        super.onStart(mDeviceAddress);
    }


    public void startConnect(BleScale scale, ScanResult scanResult) {

        // The scan result is stored before the null check, so it is kept even when a null scale
        // only disconnects or tears down.
        this.scanResult = scanResult;
        if (scale == null) {
            if (null == foodManager) {
                onDestroy();
            } else {
                foodManager.disconnect();
            }
            QNLogUtils.logAndWrite(TAG, "blescale 为空");
            return;
        }
        mScale = scale;
        mDeviceAddress = mScale.getMac();
        QNLogUtils.logAndWrite(TAG, "连接传入的秤端信息：" + scale.toString());
        if (mPresenter == null)
            mPresenter = new MeasurePresenter(mDeviceAddress, mContext);
        else
            mPresenter.setDeviceAddress(mDeviceAddress);
        super.onStart(mDeviceAddress);
    }

    public void stopConnect() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        // mConnected is cleared before the presenter receives state 0, so later state changes are
        // dropped. Nulling the decoder makes onReceiveData ignore late data, and clearing the
        // instance makes getInstance build a fresh manager. The BLE manager is not disconnected
        // directly here.
        mConnected = false;
        if (null != mPresenter) {
            mPresenter.onMeasureStateChange(0);  //进行断开链接
        }
        mDeviceAddress = null;
        mPresenter = null;
        qnFoodDecoder=null;
        super.onDestroy();
        instance = null;

    }


    /**
     * 广播食物秤数据，附带连接时传入的扫描结果
     *
     * @param weight       重量
     */
    @Override
    public void getFoodScaleData(boolean stable, boolean islowBattery, boolean deviceType, double weight,int weightUnit,
                                 boolean isStableValue, ScanResult scanResult, double scale_weight_ratio) {
        final Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_FOOD_SCALE_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_PEEL",stable);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_NEGATIVE",islowBattery);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_OVERLOAD", deviceType);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE_VERSION", weightUnit);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_STEADY",isStableValue);
        // The scanResult parameter is not used. The field stored by startConnect is attached
        // instead.
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCAN_RESULT_DATA",this.scanResult);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHTRADIO",scale_weight_ratio);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {
        // Ignores null characteristics, empty values, and data that arrives before connect or
        // after onDestroy.
        if (characteristic == null)
            return;
        byte[] data = characteristic.getValue();
        if (data == null || data.length == 0)
            return;
        if (null == qnFoodDecoder)
            return;
        QNLogUtils.logAndWrite(TAG, "收到秤数据:" + QNLogUtils.byte2hex(data));
        qnFoodDecoder.decodeData(characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void writBleData(byte[] data) {
        // Write requests from the decoder are dropped when no manager has been created yet.
        if (null != foodManager) {
            foodManager.writeScaleData(data);
        }
    }
}
