/*
 * Manages the link to a body scale and routes its data. startConnect stores the user and scale,
 * points a MeasurePresenter at the scale's MAC and starts the base connection. Once connected, a
 * decoder is chosen by scale category and receives every incoming characteristic value. The
 * decoder calls back here to write commands through ScaleBleManager and to report results, which
 * go to the presenter or out as local broadcasts. A decoder call to isSupportOTA arms a firmware
 * upload that getScaleInfo then streams, and onDestroy tears all of this down and clears the
 * singleton.
 */
package com.dravanex.scale.measure.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.adapter.DefaultFatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.FatAndBmiLevelAdapter;
import com.dravanex.scale.adapter.LevelAdapterManager;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.decoder.ScaleServiceManagerCallBack;
import com.dravanex.scale.decoder.ble.DoubleDecoderImpl;
import com.dravanex.scale.decoder.ble.QNDecoder;
import com.dravanex.scale.decoder.ble.QNDecoderCallback;
import com.dravanex.scale.decoder.ble.QNDecoderImpl;
import com.dravanex.scale.decoder.ble.YolandaDecoderImpl;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.ota.OTAPacketParser;

import java.util.List;
import java.util.UUID;

public class ScaleBleServiceManager extends BleProfileServiceManager implements
        ScaleBleManager.ScaleBleManagerCallback, QNDecoderCallback, ScaleServiceManagerCallBack {
    private static final String TAG = "ScaleBleServiceManager";
    /**
     * Shared instance. onDestroy sets it back to null, so a getInstance call after a stop builds a
     * new manager with empty state.
     */
    private static ScaleBleServiceManager instance = null;
    private ScaleBleManager mBleManager;
    private QNDecoder mDecoder;
    private BleUser mUser;
    private BleScale mScale;
    private OTAPacketParser otaPacketParser;
    private byte[] firmwareData;//最新固件数据
    private boolean canOTAUpdate;   //是否支持ota更新
    private boolean isHoltek;//是否是峰岭协议
    /**
     * Counts sendProgress calls. Only a fresh instance, created after onDestroy, starts it from
     * zero again.
     */
    private int progress=0;
    //结果的回调
    private MeasurePresenter mPresenter = null;


    /**
     * Creates the instance lazily. Later calls ignore their context argument and return the
     * existing object.
     */
    protected static ScaleBleServiceManager getInstance(Context context) {
        if (instance == null)
            instance = new ScaleBleServiceManager(context);
        return instance;
    }

    private ScaleBleServiceManager(Context context) {
        super(context);
    }

    /**
     * Returns the one ScaleBleManager, creating it on the first call. The write, battery and OTA
     * methods below all use this same mBleManager field.
     */
    @Override
    protected BleManager initializeManager() {
        if (mBleManager == null)
            mBleManager = new ScaleBleManager(mContext);
        return mBleManager;
    }

    /**
     * With a missing user or scale nothing is connected: the current link is dropped, or the
     * service is torn down through onDestroy when no BLE manager exists yet. Otherwise the scale's
     * MAC becomes the device address, the presenter is created or re-pointed to it, and the base
     * class starts connecting. The context argument is not used.
     */
    public void startConnect(Context context, BleScale bleScale, BleUser bleUser) {
        if (bleUser == null || bleScale == null) {
            if (null == mBleManager) {
                QNLogUtils.logAndWrite(TAG, "mBleManager为空断开连接");
                onDestroy();
            } else {
                mBleManager.disconnect();
            }
            QNLogUtils.logAndWrite(TAG, "bleUser=" + bleUser + ",bleScale=" + bleScale);
            return;
        }
        QNLogUtils.logAndWrite(TAG, "bleUser=" + bleUser + ",bleScale=" + bleScale);

        this.mUser = bleUser;
        this.mScale = bleScale;
        mDeviceAddress = mScale.getMac();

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
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // The decoder is picked by category: 130 gets DoubleDecoderImpl, which is also registered
        // with DecoderAdapterManager and unregistered in onDestroy. Category 1 gets
        // YolandaDecoderImpl, and any other value gets QNDecoderImpl. mScale and mUser must
        // already be set by startConnect.
        if (mScale.getScaleCategory() == 130) {
            mDecoder = new DoubleDecoderImpl(mScale, mUser, this);
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter((DoubleDecoderImpl) mDecoder);
        } else if (mScale.getScaleCategory() == 1) {
            mDecoder = new YolandaDecoderImpl(mScale, mUser, this);
        } else {
            mDecoder = new QNDecoderImpl(mScale, mUser, this);
        }
    }

    @RequiresApi(api = 18)
    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic) {
        // Drops data that arrives before a connection has created a decoder, or after onDestroy
        // has cleared it.
        if (mDecoder == null) return;
        QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(characteristic.getValue()));
        mDecoder.decode(characteristic.getUuid(), characteristic.getValue());
    }

    @Override
    public void setHoltek() {
        // Once set, the flag stays true for the life of this instance and is read back through
        // isHoltek().
        isHoltek=true;
    }

    /**
     * Arms OTA by taking the firmware image from the scale and creating the parser that
     * getScaleInfo and sendProgress depend on.
     */
    @Override
    public void isSupportOTA(){
        canOTAUpdate = true;
        this.firmwareData = mScale.getFirmwareData();
        otaPacketParser = new OTAPacketParser();
    }

    @RequiresApi(api = 18)
    @Override
    public void onDestroy() {
        // The decoder is cleared first so that late data is ignored. mConnected is then set false
        // before the presenter receives state 0, so onMeasureStateChange forwards nothing after
        // that final state. Clearing the instance last lets getInstance build a new manager.
        mDecoder = null;
        if (null != mScale && mScale.getScaleCategory() == 130) {
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(null);
        }
        if (null != mBleManager && mConnected) {
            mBleManager.disconnect();
        }
        mConnected = false;
        if (null != mPresenter) {
            mPresenter.onMeasureStateChange(0);  //进行断开链接
        }
        if (null != otaPacketParser) {
            otaPacketParser.clear();
            otaPacketParser = null;
        }
        mDeviceAddress = null;
        mPresenter = null;
        QNLogUtils.logAndWrite("秤连接服务onDestroy");
        super.onDestroy();
        instance = null;
    }


    @RequiresApi(api = 18)
    @Override
    public void onWriteScaleData(UUID uuid, byte[] data) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(data));
        mBleManager.writeScaleData(data);
    }
    @Override
    public boolean isHoltek() {
        return isHoltek;
    }
    @RequiresApi(api = 18)
    @Override
    public void onWriteBleData(UUID uuid, byte[] data) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(data));
        mBleManager.writeBleData(data);
    }

    @RequiresApi(api = 18)
    @Override
    public void onWriteModelData(UUID uuid, byte[] data) {
        QNLogUtils.logAndWrite("发送型号命令: "+QNLogUtils.byte2hex(data));
        mBleManager.writeModelData(data);
    }

    @Override
    public void onMeasureStateChange(int newState) {
        QNLogUtils.log(TAG, "onMeasureStateChange--newState:" + newState);
        // Once mConnected is false, for example after onDestroy, state changes from the decoder
        // are no longer forwarded.
        if (!mConnected)
            return;
        if (mPresenter != null) {
            mPresenter.onMeasureStateChange(newState);
        }
    }

    @Override
    public void onGetRealTimeWeight(double realTimeData,double scaleAngle){
        // This and the next two callbacks pass decoded results to the presenter, and drop them
        // when there is no presenter, as after onDestroy.
        if (null != mPresenter) {
            mPresenter.onGetRealTimeWeight(realTimeData,scaleAngle);
        }
    }

    @Override
    public void onGetData(ScaleMeasuredBean measuredBean){
        if (null != mPresenter) {
            mPresenter.onGetData(measuredBean);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> measuredBeens) {
        if (null != mPresenter) {
            mPresenter.onGetStoreData(measuredBeens);
        }
    }

    @Override
    public void onNeedSetFatAndBmiLevel(UUID uuid, ScaleMeasuredBean measuredBean) {
        //计算出 measuredBean 的健康、体脂评估信息
        ScaleMeasuredBean generatedBean = measuredBean.generate();
        // generate() derives the assessed bean. Its body-fat and BMI levels are rated by the
        // registered level adapter, or by DefaultFatAndBmiLevelAdapter when none is registered.
        // Both values and levels are then sent back through the decoder. Nothing is sent when
        // there is no decoder or when generate() returns null.
        if (null != mDecoder) {
            FatAndBmiLevelAdapter adapter = LevelAdapterManager.getInstance().getLevelAdapter();
            adapter = null == adapter ? new DefaultFatAndBmiLevelAdapter() : adapter;
            if (null != generatedBean) {
                BleScaleData data = generatedBean.getData();
                byte fatLevel = adapter.getBodyfatLevel(data);
                byte bmi = adapter.getBmiLevel(data);
                mDecoder.sendFatAndBmiLevel(uuid, data.getBodyfat(), fatLevel, data.getBmi(), bmi);
            }
        }
    }

    @RequiresApi(api = 18)
    @Override
    public void readBattery(UUID uuid) {
        // isSucc is false when no manager exists. It is only logged, and the uuid is not used.
        boolean isSucc = (null != mBleManager && mBleManager.readBattery());
        QNLogUtils.log(TAG, "readBattery:" + isSucc);
    }

    @Override
    public void onGetBatteryInfo(int percent) {
        //发送广播电池数据广播
        final Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", percent);
        // The device address is null after onDestroy, so a late battery report carries a null
        // address.
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void isHeartRateScale(boolean result) {
        // Unlike the other broadcasts, this one carries no device address.
        final Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
        intent.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", result);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 广播当前设备的型号
     * @param mac
     * @param internalModel
     */
    @Override
    public void getWriteScaleModel(String mac, String internalModel) {
        final Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_MAC", mac);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_INTERNALMODEL", internalModel);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void writeScaleModelSuccess() {
        final Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void getStableWeightData(double weight) {
        final Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.STABLE_WEIGHT", weight);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 秤端软件版本号和蓝牙版本号
     * @param softWareVer
     * @param bluetoothVer
     */
    @Override
    public void getScaleInfo(int softWareVer, int bluetoothVer) {
        // The versions and the OTA flag are broadcast before any firmware is sent.
        final Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_SCALE_OTA_INFO");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_OTA_SCALE_VERSION", softWareVer);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_OTA_BLE_VERSION", bluetoothVer);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_SUPPORT_OTA", canOTAUpdate);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        // The upload runs only when isSupportOTA supplied a non-empty image. Every packet is
        // written from within this single call.
        if (null != firmwareData && canOTAUpdate && firmwareData.length > 0) {
            // A start packet of 0x01 0xFF goes out before any data packet.
            byte[] fristBytes=new byte[]{(byte) 0x01, (byte) 0xFF};
            otaPacketParser.set(firmwareData);
            //第一个包
            mBleManager.WriteOTAData(fristBytes);
            while (otaPacketParser.hasNextPacket()) {
                byte[] nextPacket = otaPacketParser.getNextPacket();
                mBleManager.WriteOTAData(nextPacket);
                // After the last data packet comes an 8-byte end packet. Bytes 2–3 hold the parser
                // index low byte first, and bytes 4–5 hold its bitwise complement, after which
                // fillCrc writes the CRC. For example, index 0x0102 gives 02 01 FD FE.
                if (otaPacketParser.isLast()) {
                    //结束包：序号、序号取反及CRC
                    int sn = otaPacketParser.getIndex();
                    byte[] lastPacket = new byte[8];
                    lastPacket[0] = 0x02;
                    lastPacket[1] = (byte) 0xFF;
                    lastPacket[2] = (byte) (sn & 0xFF);
                    lastPacket[3] = (byte) ((sn >> 8) & 0xFF);
                    lastPacket[4] = (byte) (~sn & 0xFF);
                    lastPacket[5] = (byte) ((~sn >> 8) & 0xFF);

                    // The CRC is taken from this end packet's own bytes, not from the whole image.
                    int crc16 = otaPacketParser.crc16(lastPacket);
                    otaPacketParser.fillCrc(lastPacket, crc16);
                    mBleManager.WriteOTAData(lastPacket);
                }
            }


        }

    }

    @Override
    public void sendProgress() {
        // Each call counts one packet and broadcasts floor(progress / total × 100). For example,
        // the 3rd call with 40 packets gives floor(7.5) = 7. The log shows the count before the
        // increment. A missing parser or a total of 0 skips the broadcast and so avoids dividing
        // by zero.
        if (null != otaPacketParser && otaPacketParser.getTotal() > 0) {
            QNLogUtils.logAndWrite(TAG,"已发送数量="+progress+"，总数量="+otaPacketParser.getTotal());
            progress++;
            final Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_OTA_PROGRESS");
            intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            intent.putExtra("com.dravanex.scale.constant.EXTRA_OTA_PROGRESS",
                    (int) Math.floor((progress*1.0d / otaPacketParser.getTotal() *100d)));
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
}
