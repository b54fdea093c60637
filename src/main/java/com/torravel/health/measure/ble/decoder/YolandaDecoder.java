/*
 * Decodes frames from a weighing scale and drives its handshake. A 0x12 frame sets the protocol
 * type, weight divisor, unit and stored-record count, then schedules a time command. A 0x21 frame
 * triggers the request for stored records, which arrive as 0x23 frames. 0x10 frames carry the live
 * weight, the final weight with resistances, and on heart-rate scales the heart rate. Final
 * results go through BleScaleData with optional resistance correction, and heart-rate scales hold
 * them in a cache until the heart-rate frame completes them.
 */
package com.torravel.health.measure.ble.decoder;

import android.os.Handler;
import android.os.Looper;

import com.torravel.health.domain.measure.constant.BleConst;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.ble.CmdBuilder;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ble.StorageData;
import com.torravel.health.measure.model.ble.StorageDataItem;
import com.torravel.health.measure.utils.MeasuredFixUtils;
import com.torravel.health.measure.utils.SelfMethodUtils;
import com.torravel.health.user.model.UserModel;
import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.resistancefixlib.bean.ResistanceBean;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class YolandaDecoder extends Decoder {
    private static final String TAG = "YolandaDecoder";
    /**
     * Refreshed from the device info in receiveData; it lets measureWeight ask for the
     * zero-resistance correction.
     */
    private boolean isNeedSet;
    /**
     * The last live weight and its arrival time; measureWeight compares the final weight and the
     * elapsed time against them.
     */
    private float lastUnsteadyWeight;
    private long lastUnsteadyWeightTime;
    private static final long ONE_MINUTE_HOUR_MILLIS = 60 * 1000;//1分钟
    private static final long HALF_HOUR_MILLIS = 30 * 60 * 1000;//半小时
    private boolean isQNScale1 = false;
    private boolean isBatteryScale = false;
    /**
     * When set, the method matched from the user's shape and goal replaces the device method
     * whenever it is nonzero.
     */
    private boolean isSelfMethod;
    /**
     * Cleared after the first version report, so versions are reported once per decoder instance.
     */
    private boolean hasVersion = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public void setQNScale1(boolean QNScale1) {
        isQNScale1 = QNScale1;
    }

    /**
     * Returns true only on the first call. Frames from the four listed characteristics are decoded
     * first and the device flags refreshed afterwards, so a changed setting takes effect from the
     * next frame.
     */
    @Override
    public boolean receiveData(UUID uuid, byte[] data) {
        boolean result = firstReceiveData;
        if (firstReceiveData) {
            firstReceiveData = false;
        }
        if (uuid.equals(BleConst.UUID_IBT_READ) || uuid.equals(BleConst.UUID_IBT_BLE_READER) || uuid.equals(BleConst.UUID_IBT_READ_1) || uuid.equals(BleConst.UUID_BATERRY_INFO_READER)) {
            if (data != null)
                decode(data);
        }

        if (deviceInfoModel != null) {
            isNeedSet = deviceInfoModel.isNeedFake();
            isSelfMethod = deviceInfoModel.isSelfMethod();
        }

        return result;
    }

    @Override
    public void setContainQNScale(boolean containQNScale) {
    }

    @Override
    public void decode(byte[] data) {
        // A one-byte frame is passed on as battery level only after a 0x12 frame has marked this a
        // battery scale.
        if (data.length == 1) {//电量数据
            if (decoderAdapter != null && isBatteryScale) {
                decoderAdapter.onShowBattery(data[0]);
            }
            return;
        }
        switch (data[0]) {
            case 0x10: {
                // Byte 5 selects the state: 0x00 is a live weight, 0x01 the final weight, 0x02 the
                // heart rate.
                if (data[5] == 0x00) {
                    hasReceived = false;//以便能够进入稳定数据的处理流程
                    //这个时候就会显示不稳定的重量
                    float weight = decodeWeight(data[3], data[4]);
                    decoderAdapter.onReceiveUnsteadyWeight(weight);
                    lastUnsteadyWeight = weight;
                    lastUnsteadyWeightTime = System.currentTimeMillis();
                } else if (data[5] == 0x01) {//下发测量结束命令
                    // Heart-rate scales get no end command here; their result waits for the 0x02
                    // frame.
                    if (!isHeartRateScale()) {
                        writeData(CmdBuilder.buildOverCmd(protocolType, 0x10));
                    }
                    if (!hasReceived) {//这个判断可以一次保证对稳定数据的解析只是一次
                        hasReceived = true;//以便能够跳过稳定数据的处理流程
                        measureWeight(data);

                    }
                } else if (data[5] == 0x02) {//心率秤的心率数据
                    // If no cached result exists yet and none was reported since the last unsteady
                    // frame, this frame is measured first. With weight 0 cacheMd stays null and
                    // nothing is reported.
                    if (cacheMd == null && !hasReceived) {
                        hasReceived = true;
                        measureWeight(data);
                        isFirst = true;
                    }
                    if (cacheMd != null && isFirst) {
                        int heartRate = 0;
                        if (data[0] == 0x10) {
                            // Byte 10 holds the heart rate, read unsigned.
                            heartRate = data[10] & 0xff;
                        } else if (data[0] == 0x23) {
                            heartRate = data[15] & 0xff;
                        }
                        MeasuredDataModel md = cacheMd;
                        UserModel user = curUser;
                        if (heartRate > 0 && heartRate < 0xc8) {//大于零小于200
                            md.heartRate = heartRate;
                        }
                        BleScaleData bleScaleData = new BleScaleData();
                        // The heart index is computed even when the rate was out of range, but
                        // kept only if it lies strictly between 0 and 6.
                        double heart = bleScaleData.calcHeartIndex(user.height, user.calcAge(), user.gender, md.weight, heartRate);
                        if (heart > 0 && heart < 6) {
                            md.heartIndex = NumberUtils.getOnePrecision(heart);//只保留一位小数
                        }
                        //发指令通知体脂率和BMI
                        int[] bodyfat = CmdBuilder.codeWeight(md.bodyfat);
                        int[] bmi = CmdBuilder.codeWeight(md.bmi);
                        writeData(CmdBuilder.buildCmd(0x1f, protocolType, 0x10, bodyfat[0], bodyfat[1], 1, bmi[0], bmi[1], 1));
                        LogUtils.log(TAG, "心率秤显示数据--heartRate:" + heartRate + ";heart:" + heart);

                        decoderAdapter.onReceiveData(md);
                        // Clearing the cache means a later 0x02 frame builds and reports a new
                        // result once an unsteady frame has cleared hasReceived.
                        isFirst = false;
                        cacheMd = null;
                    }
                }
                break;
            }
            case 0x23://存储数据
                // Bytes 5 to 8 hold the seconds in little-endian order; 0x10 0x0E 0x00 0x00 gives
                // 0x0E10 = 3600, one hour after the date parsed from "2000-01-01".
                long second = 0;
                for (int i = 0; i < 4; i++) {//第5到8字节为小端序的秒数
                    second = second | ((long) data[5 + i] & 0xff) << (8 * i);
                }
                Date storeDate = new Date(DateUtils.stringToDate("2000-01-01").getTime() + (1000 * second));//距离2000年的秒数
                Date todayDate = DateUtils.getCurrentTime();
                int days = DateUtils.getDaysDiff(todayDate, storeDate);
                if (Math.abs(days) > 355) {//日期偏差过大时使用当前时间
                    storeDate = todayDate;
                }
                // A zero weight adds no item, but the record still counts toward ending the batch.
                float weight = decodeWeight(data[9], data[10]);

                if (weight > 0) {
                    resistance = decodeFatValue(data[11], data[12]);
                    resistance500 = decodeFatValue(data[13], data[14]);
                    LogUtils.log(TAG, "存储数据--resistance:" + resistance + " resistance500为：" + resistance500);

                    // Unlike live results, stored records match candidate users by resistance as
                    // well as weight.
                    List<UserModel> users = decoderAdapter.getWeightCloseUsers(weight, resistance, 0);
                    StorageDataItem item = new StorageDataItem();
                    item.weight = weight;
                    item.resistance = resistance;
                    item.resistance500 = resistance500;
                    item.date = storeDate;
                    item.appropriateUsers = users;

                    if (isHeartRateScale()) {
                        item.heartRate = data[15] & 0xff;
                    }
                    storageData.items.add(item);
                }
                LogUtils.saveBleLog("存储的日期为:" + DateUtils.dateToString(storeDate, "yyyy-MM-dd HH:mm:ss") + " 重量为：" + weight + "距离2000年 " + second + " 秒");
                // Byte 3 equal to byte 4 ends the batch. It is reported only if byte 3 is nonzero
                // and at least one record had a weight.
                if (data[3] == data[4]) {
                    dispatchDataFinish();
                    if (data[3] != 0 && storageData.items.size() > 0) {
                        decoderAdapter.onReceivedStoredStoredData(storageData);
                    }
                }
                break;
            case 0x21://发送时间后收到的数据
                // The count comes from the first full 0x12 frame. As a signed byte, a count of 128
                // or more reads as negative, and no request is sent.
                byte storeCnt = this.storeCnt;
                LogUtils.saveBleLog("存储数据个数：" + storeCnt);
                if (storeCnt > 0) {
                    writeBleData(CmdBuilder.buildCmd(0x22, protocolType));//发送开始接收存储数据的命令
                    storageData.deviceInfo = deviceInfoModel;
                    storageData.mac = mac;
                    storageData.protocol = protocolType;
                    storageData.method = deviceInfoModel.method;
                    storageData.setMeasuredDataGenerator(new StorageData.MetalScaleMeasuredDataGenerator());
                }
                break;
            case 0x14:
                // Asks for the internal model on its own characteristic when the device info does
                // not know it.
                if (deviceInfoModel != null && deviceInfoModel.isInternalModelUnknown()) {
                    decoderAdapter.writeData(BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_INTERNAL_MODEL, CmdBuilder.buildCmd(0x42, protocolType));
                }
                // QN1 scales get the time command here after 500 ms rather than from the 0x12
                // frame.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isQNScale1) {
                            writeBleData(CmdBuilder.builderTimeCmd(protocolType));
                        }
                    }
                }, 500);
                break;
            case 0x12:
                // The protocol type is kept even from a short frame. Frames under 15 bytes stop
                // here and leave the divisor, unit and count unchanged.
                protocolType = data[2];
                if (data.length < 15) {
                    return;
                }
                int softVersion = byteToInt(data[9]);
                LogUtils.log("公版协议", "softwareVersion=:" + softVersion);
                int bleVersion = byteToInt(data[11]);
                LogUtils.log("公版协议", "bleVersion=:" + bleVersion);
                if (hasVersion) {//软硬件版本只回调第一次
                    hasVersion = false;
                    decoderAdapter.onReceiveVersion(bleVersion, softVersion, deviceInfoModel);
                }
                // Bit 0 of byte 10 picks the divisor. Raw 6543 gives 65.43 with 100, or 654.3 with
                // 10, which decodeWeight then brings back to 65.43.
                boolean kg = (data[10] & 0x01) == 1;
                weightScale = kg ? 100 : 10;
                boolean haveJin = ((data[10] >> 1) & 0x01) == 1;
                if (protocolType == 0x20) {//电池秤
                    isBatteryScale = true;
                    // readData runs 100 ms later. One-byte frames are shown as battery only while
                    // isBatteryScale is set.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            readData();
                        }
                    }, 100);
                } else {
                    isBatteryScale = false;
                }

                // Unit code 4 is sent only when bit 1 of byte 10 allows jin and the stored
                // preference is jin; otherwise the code is 1.
                byte weightUnit = (byte) (haveJin && SpHelper.getInstance().isJin() ? 4 : 1);//只允许斤和kg的切换
                writeData(CmdBuilder.buildCmd(0x13, protocolType, weightUnit, 16, 0, 0, 0));
                if (this.storeCnt == 0)
                    this.storeCnt = data[13];//只记录第一次收到的存储数据个数
                if (!isQNScale1) { // 不是QN1版本秤
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            writeBleData(CmdBuilder.builderTimeCmd(protocolType));
                        }
                    }, 300);
                }
                break;
        }
    }

    void writeBleData(byte[] data) {
        if (decoderAdapter != null) {
            decoderAdapter.writeData(BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_WRITER, data);
        }
    }


    /**
     * The divisor for raw weights stays 0 until a full 0x12 frame sets it to 100 or 10.
     */
    private float weightScale;

    public float decodeWeight(byte high, byte low) {
        // Without a divisor every weight is 0, and both measureWeight and the stored-record path
        // skip zero weights.
        if (weightScale == 0) {
            return 0;
        }
        float weight = (((high & 0xff) << 8) + (low & 0xff)) / weightScale;
        // Raw 0x7530 = 30000 over 100 gives 300, which one more division brings to 30.0.
        while (weight > 250) {//体重不超过250
            weight /= 10;
        }
        return weight;
    }

    private byte storeCnt;
    /**
     * On heart-rate scales this holds the result between the final-weight frame and the heart-rate
     * frame; isFirst marks it as still unreported.
     */
    private MeasuredDataModel cacheMd;
    private boolean isFirst;

    boolean isHeartRateScale() {
        return protocolType == 0x21;
    }

    /**
     * Reads the final weight from bytes 3 and 4 and the resistances from bytes 6 to 9; a zero
     * weight is ignored.
     */
    public void measureWeight(byte[] data) {
        float weight = decodeWeight(data[3], data[4]);
        if (weight > 0) {
            // With no live frame yet the start time is 0, so the elapsed time is far above 10000
            // ms and no correction is asked for.
            long measureUseTime = System.currentTimeMillis() - lastUnsteadyWeightTime;
            resistance = decodeFatValue(data[6], data[7]);
            resistance500 = decodeFatValue(data[8], data[9]);
            boolean needAdjustFix = isNeedSet //设备需要时才进行调整
                    && weight == lastUnsteadyWeight //本次与上次测量的体重相同才需要调整
                    && resistance == 0  //阻抗为0才需要调整
                    && resistance500 == 0 //阻抗为0才需要调整
                    && measureUseTime >= 4000 //测量用时在4到10秒之间才进行零值调整
                    && measureUseTime <= 10000;
            LogUtils.log(TAG, "measureWeight--resistance:" + resistance + ",resistance500:" + resistance500);
            LogUtils.log(TAG, "measureWeight--measureUseTime:" + measureUseTime + ",needAdjustFix:" + needAdjustFix);

            MeasuredDataModel md = buildMeasuredData(curUser, weight, needAdjustFix);

            // Heart-rate scales display body fat and BMI now; the result is reported only when the
            // heart-rate frame arrives.
            if (isHeartRateScale()) {
                int[] bodyfat = CmdBuilder.codeWeight(md.bodyfat);
                int[] bmi = CmdBuilder.codeWeight(md.bmi);
                writeData(CmdBuilder.buildCmd(0x1f, protocolType, 0x10, bodyfat[0], bodyfat[1], 1, bmi[0], bmi[1], 1));
                cacheMd = md;
                isFirst = true;
            } else {
                decoderAdapter.onReceiveData(md);
            }

        }
    }

    MeasuredDataModel buildMeasuredData(UserModel user, float weight, boolean needAdjustFix) {
        BleScaleData bleScaleData = new BleScaleData();
        MeasuredDataModel md = new MeasuredDataModel();
        bleScaleData.setWeight(weight);
        bleScaleData.setMac(mac);
        bleScaleData.setResistance50(resistance);
        bleScaleData.setMeasureTime(DateUtils.getCurrentTime());
        bleScaleData.setResistance500(resistance500);

        int realDeviceMethod = deviceInfoModel.method;
        int currentUserMethod = SelfMethodUtils.INSTANCE.matchMethod(user.choseShape, user.choseGoal);
        LogUtils.log(TAG, "matchMethod--method:" + currentUserMethod);

        int method = realDeviceMethod;
        // With isSelfMethod set, any nonzero matched method wins; otherwise only a matched method
        // of 10 replaces the device method.
        if (isSelfMethod ? currentUserMethod != 0 : currentUserMethod == 10) {  //使用当前用户的体型和目标匹配出的方法
            method = currentUserMethod;
        }

        //互通方法没有500阻抗时使用50阻抗
        if (SelfMethodUtils.INSTANCE.isInterflow(method) && resistance500 == 0) {
            // This overwrites the resistance500 field itself, so every later read sees the copied
            // value.
            resistance500 = resistance;
        }
        int lastResistance50 = resistance;
        int lastResistance500 = resistance500;

        int alertFlag = 0;

        //调整阻抗
        //是否开启调整
        boolean enable = MeasuredFixUtils.INSTANCE.enableFix(method, user.calcAge(), weight);

        // Correction runs only when enabled and there is a resistance, or when a zero-resistance
        // correction was asked for.
        if (enable && (resistance > 0 || needAdjustFix)) {
            boolean isZeroAdjust = false;
            ResistanceBean curBean = MeasuredFixUtils.INSTANCE.buildCurData(bleScaleData.getMeasureTime(), resistance, resistance500, 0);
            if (needAdjustFix && lastResistance50 == 0) {
                isZeroAdjust = MeasuredFixUtils.INSTANCE.hasSameTimeValidData(user.serverId, curBean);
            }
            curBean.setZeroAdjust(isZeroAdjust ? 1 : 0);
            LogUtils.saveBleLog(TAG, "curBean--调整之前:" + curBean);
            // fixResistance updates curBean in place; its alert flag and corrected values are read
            // back below.
            MeasuredFixUtils.INSTANCE.fixResistance(user.serverId, curBean);
            LogUtils.saveBleLog(TAG, "curBean--调整之后:" + curBean);
            alertFlag = curBean.getAlertFlag();
            lastResistance50 = curBean.getRes();
            lastResistance500 = curBean.getSecRes();
        }

        //存储值
        if (enable) {
            // A nonzero alert keeps the raw resistances and marks both the model and the scale
            // data with state -1.
            if (alertFlag != 0) {
                md.tempResistance = -1;
                bleScaleData.setResistanceState(-1);
                bleScaleData.setResistance50(resistance);
            } else {
                bleScaleData.setResistance50(lastResistance50);
            }
            if (alertFlag != 0) {
                bleScaleData.setResistance500(resistance500);
            } else {
                bleScaleData.setResistance500(lastResistance500);
            }
        } else {
            bleScaleData.setResistance50(resistance);
            bleScaleData.setResistance500(resistance500);
        }

        LogUtils.log(TAG, "buildMeasuredData--resistance:" + bleScaleData.getResistance50() + ",resistance500:" + bleScaleData.getResistance500() + ",method:" + deviceInfoModel.method + ",resistanceTrueValue:" +
                bleScaleData.getTrueResistance50() + ",resistance500TrueValue:" + bleScaleData.getTrueResistance500());

        bleScaleData.setMethod(method);

        bleScaleData.init(method, user.convertUser());
        // This uses the device method, not the method chosen above; device method 1 gives a
        // weight-only result.
        if (deviceInfoModel.method == 1) {
            md.buildWeightMeasuredData(user, weight);
        } else {
            md.buildMeasuredData(bleScaleData, decoderAdapter.getFirstWeight(), user);
        }
        return md;
    }

    /**
     * Called when the last stored record arrives; it does nothing here.
     */
    public void dispatchDataFinish() {

    }
}
