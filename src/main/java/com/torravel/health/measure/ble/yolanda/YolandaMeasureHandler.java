/*
 * Decodes packets from a Bluetooth body scale and turns them into measurements for the callback.
 * onDataReceived passes packets from the four weight and data characteristics to handlePacket,
 * which switches on the first byte. 0x12 sets the command id, weight divisor and unit, and answers
 * the scale. 0x10 carries live and final weights, and 0x14 may write a setting and poll again.
 * 0x21 and 0x23 pull stored records into the dispatch manager. A 0x12 packet has to come before
 * any weight is parsed, because parseWeight returns 0 while divisor is 0. In store mode (command
 * id 0x21), a finished result waits in pendingData until a status-2 packet adds heart rate.
 */
package com.torravel.health.measure.ble.yolanda;

import android.os.Handler;
import android.os.Looper;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.measure.ble.BleUuids;
import com.torravel.health.measure.ble.BleCommandUtil;
import com.torravel.health.measure.model.dispatch.DispatchManager;
import com.torravel.health.measure.model.dispatch.MeasureData;
import com.torravel.health.measure.calc.MeasuredDataCalc;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.user.model.User;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class YolandaMeasureHandler extends ScaleDecoder {
    /**
     * When true, the poll command is sent on each 0x14 packet; when false, it is sent once, 300 ms
     * after a full 0x12 packet.
     */
    boolean continuous = false;
    boolean useAltMethod = false;
    /**
     * Stored-record count, taken from byte 13 of a 0x12 packet while it is still 0; a 0x21 packet
     * starts a transfer only when it is positive.
     */
    byte storedCount;
    /**
     * Set when a 0x12 packet brings command id 0x20; while set, one-byte packets are forwarded to
     * onRealtimeByte.
     */
    boolean realtimeMode = false;
    /**
     * Either 100 or 10, chosen by bit 0 of byte 10 of a 0x12 packet; it stays 0 until such a
     * packet arrives.
     */
    private float divisor;
    /**
     * Bound to the main looper, so the delayed poll and onRealtimeStart run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    long lastReceiveTime;
    private boolean storing = false;
    /**
     * Result built in store mode; it waits here for the status-2 packet that adds heart rate
     * before it is reported.
     */
    private MeasuredDataModel pendingData;
    private boolean awaitingSave;

    @Override
    public boolean onDataReceived(UUID UUID, byte[] data) {
        // The flag is read before it is cleared, so the return value tells whether an
        // acknowledgement was outstanding when this packet arrived. It is cleared even for packets
        // from other characteristics.
        final boolean isUsingAck = ackPending;
        if (isUsingAck) {
            ackPending = false;
        }
        if ((UUID.equals(BleUuids.WEIGHT_NOTIFY_UUID)
                || UUID.equals(BleUuids.WEIGHT_INDICATE_UUID)
                || UUID.equals(BleUuids.DATA_NOTIFY_UUID)
                || UUID.equals(BleUuids.DATA_INDICATE_UUID))
                && data != null) {
            handlePacket(data);
        }
        return isUsingAck;
    }

    @Override
    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    @Override
    public void setUseAltMethod(boolean useAltMethod) {
        this.useAltMethod = useAltMethod;
    }


    @Override
    public void handlePacket(byte[] data) {
        if (data.length == 0) {
            return;
        }
        // A single byte in real-time mode is forwarded here and then still goes through the switch
        // on its value.
        if (data.length == 1 && realtimeMode == true && callback != null) {
            callback.onRealtimeByte(data[0]);
        }
        switch (data[0]) {
            case 0x10:
                if (data.length < 6) {
                    break;
                }
                // Byte 5 is the packet status. Status 0 reports a changing weight and clears
                // receiving, so the next status-1 packet is processed. Status 1 is acknowledged
                // outside store mode and processed only once while receiving stays true. Status 2
                // completes a store-mode result.
                if (data[5] == 0) {
                    receiving = false;
                    float weight = parseWeight(data[3], data[4]);
                    callback.onWeightChanged(weight);

                    lastReceiveTime = System.currentTimeMillis();
                } else if (data[5] == 1) {
                    if (!isStoreMode()) {
                        writeCommand(BleCommandUtil.buildAck(commandId, 16));
                    }
                    if (!receiving) {
                        receiving = true;
                        handleMeasurement(data);
                    }
                } else if (data[5] == 2) {
                    // If no earlier status-1 packet built a result, one is built from this packet
                    // first; only in store mode does that fill pendingData.
                    if (pendingData == null && !receiving) {
                        receiving = true;
                        handleMeasurement(data);
                        awaitingSave = true;
                    }
                    if (pendingData != null && awaitingSave) {
                        // Heart rate comes from byte 10 and is kept only from 1 to 199: 0x48 gives
                        // 72 and is kept, while 0xC8 gives 200 and is dropped. The heart index is
                        // still computed from the raw value and is kept only if it lies strictly
                        // between 0 and 6.
                        int heartRate = 0;
                        if (data[0] == 0x10 && data.length > 10) {
                            heartRate = data[10] & 0xff;
                        } else if (data[0] == 0x23 && data.length > 15) {
                            heartRate = data[15] & 0xff;
                        }
                        MeasuredDataModel measuredData = pendingData;
                        User user = userInfo;
                        if (heartRate > 0 && heartRate < 200) {
                            measuredData.heartRate = heartRate;
                        }
                        double heartIndex = new MeasuredDataCalc().calcHeartIndex(user.gender, user.getAge(), user.height, measuredData.weight, heartRate);
                        if (heartIndex > 0 && heartIndex < 6) {
                            measuredData.heartIndex = NumberFormats.roundToOneDecimal(heartIndex);
                        }
                        // BMI and body fat are each split into two parts by toParts and sent back
                        // to the scale before the result reaches the callback.
                        int[] weightGH = BleCommandUtil.toParts(measuredData.bmi);
                        int[] weightRH = BleCommandUtil.toParts(measuredData.bodyFat);
                        byte[] resultCommand = BleCommandUtil.buildCommand(31, commandId, 16, weightGH[0], weightGH[1], 1, weightRH[0], weightRH[1], 1);
                        writeCommand(resultCommand);
                        callback.onMeasured(measuredData);
                        // Clearing this stops later status-2 packets from reporting the same
                        // pendingData again.
                        awaitingSave = false;
                    }
                }
                break;
            case 0x12:
                if (data.length > 2) {
                    // The command id from byte 2 goes into every reply and decides store mode
                    // (0x21) and real-time mode (0x20).
                    commandId = data[2];
                }
                if (data.length >= 15) {
                    lastReceiveTime = System.currentTimeMillis();
                    // Example: weight bytes 0x1C 0x84 give 7300, which reads as 73.0 with divisor
                    // 100, or as 730.0 with divisor 10, which parseWeight then scales down to
                    // 73.0.
                    divisor = (data[10] & 0x01) == 0x01 ? 100f : 10f;//第1bit代表公斤的精度
                    boolean is9875Body = ((data[10] >> 1) & 0x01) == 0x01;//第2bit为1时可按斤单位显示
                    if (commandId == 0x20) {
                        realtimeMode = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onRealtimeStart();
                            }
                        }, 100);
                    } else {
                        realtimeMode = false;
                    }
                    byte unit;
                    // Unit 4 is sent only when bit 1 of byte 10 is set and the stored preference
                    // asks for jin; otherwise unit 1 is sent.
                    if (is9875Body && PrefsManager.getInstanceOrNull().isJinUnit()) {
                        unit = 4;
                    } else {
                        unit = 1;
                    }
                    // This reply goes out on every full 0x12 packet, ahead of the poll that
                    // follows 300 ms later when not in continuous mode.
                    writeCommand(BleCommandUtil.buildCommand(19, commandId, unit, 16, 0, 0, 0));
                    if (storedCount == 0) {
                        storedCount = data[13];
                    }
                    if (!continuous) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                byte[] command = BleCommandUtil.buildPollCommand(commandId);
                                sendCommand(command);
                            }
                        }, 300);
                    }
                }
                break;
            case 0x14:
                // The two setting bytes go to the setting characteristic only when a user is set
                // and its getDisplayName returns true.
                if (user != null && user.getDisplayName()) {
                    callback.writeCharacteristic(BleUuids.SERVICE_UUID, BleUuids.SETTING_WRITE_UUID, new byte[]{0x42, 0x04});
                }
                if (continuous) {
                    sendCommand(BleCommandUtil.buildPollCommand(commandId));
                }
                break;
            case 0x21:
                // storedCount is a signed byte, so only values from 1 to 127 start a transfer.
                byte oldSize = storedCount;
                BleLogger.logInfo("存储数据个数：" + oldSize);
                if (oldSize > 0) {
                    storing = true;
                    // After the 0x22 request, the dispatch manager gets the device user, index,
                    // command id and method and is started. The 0x23 packets that follow fill its
                    // dataList.
                    sendCommand(BleCommandUtil.buildCommand(0x22, commandId));
                    dispatchManager.device = user;
                    dispatchManager.deviceIndex = deviceIndex;
                    dispatchManager.commandId = commandId;
                    dispatchManager.measureMethod = user.measureMethod;
                    dispatchManager.start(new DispatchManager.RecordCallback());
                }
                break;
            case 0x23:
                if (data.length < 15) {
                    break;
                }
                // Bytes 5 to 8 hold a little-endian count of seconds from 2000-01-01; for example
                // 0x80 0x51 0x01 0x00 gives 86400 seconds, one day later.
                long seconds = 0;
                for (int i = 0; i < 4; i++) {
                    seconds += (data[i + 5] & 0xffL) << (8 * i);
                }
                Date measureDate = new Date(DateUtils.parseDate("2000-01-01").getTime() + seconds * 1000);
                Date now = DateUtils.now();
                //与当前日期相差超过355天时取当前日期
                if (Math.abs(DateUtils.daysBetween(now, measureDate)) > 355) {
                    measureDate = now;
                }
                // Weight comes from bytes 9 and 10 and the two resistances from bytes 11 to 14.
                // Records with zero weight are logged but not added.
                float weight = parseWeight(data[9], data[10]);
                if (weight > 0){
                    resistance = parseResistance(data[11], data[12]);
                    resistance500 = parseResistance(data[13], data[14]);
                    List<User> dataList = callback.matchUsers(weight, resistance, 0);
                    MeasureData mData = new MeasureData();
                    mData.weight = weight;
                    mData.resistance = resistance;
                    mData.resistance500 = resistance500;
                    mData.measureTime = measureDate;
                    mData.users = dataList;
                    // Heart rate is read from byte 15 only in store mode and only when the packet
                    // is longer than 15 bytes.
                    if(isStoreMode() && data.length > 15){
                        mData.heartRate = data[15] & 0xff;
                    }
                    dispatchManager.dataList.add(mData);
                }
                BleLogger.logInfo("存储的日期为:" + DateUtils.formatDate(measureDate, "yyyy-MM-dd HH:mm:ss")
                        + " 重量为：" + weight + "距离2000年 " + seconds + " 秒");
                // When byte 3 equals byte 4 and is nonzero, the collected records go to
                // onStoredData, provided the list is not empty.
                if (data[3] == data[4] && data[3] != 0) {
                    if (dispatchManager.dataList.size() > 0){
                        callback.onStoredData(dispatchManager);
                    }
                }
                break;
        }
    }


    /**
     * Unlike writeCommand, this writes straight to the write characteristic, and it does nothing
     * without a callback.
     */
    void sendCommand(byte[] data) {
        if (callback != null) {
            callback.writeCharacteristic(BleUuids.SERVICE_UUID, BleUuids.WRITE_UUID, data);
        }
    }

    public float parseWeight(byte b1, byte b2) {
        // The two bytes form a big-endian 16-bit value divided by divisor. For example, 0x27 0x10
        // is 10000, which gives 1000.0 with divisor 10, and the loop reduces that to 100.0.
        int result = ((b1 & 0xff) << 8) + (b2 & 0xff);
        float weight = divisor == 0 ? 0 : result / divisor;
        //大于250时逐次除以10
        while (weight > 250) {
            weight /=10;
        }
        return weight;
    }

    boolean isStoreMode() {
        // The command id comes from byte 2 of the last 0x12 packet.
        return commandId == 0x21;

    }

    public void handleMeasurement(byte data[]) {
        // Packets shorter than 10 bytes and zero weights produce nothing. Weight comes from bytes
        // 3 and 4 and the resistances from bytes 6 to 9, stored in the inherited fields that
        // buildMeasuredData reads.
        if (data.length < 10) {
            return;
        }
        float weight = parseWeight(data[3], data[4]);
        if (weight > 0) {
            resistance = parseResistance(data[6], data[7]);
            resistance500 = parseResistance(data[8], data[9]);
            MeasuredDataModel result = buildMeasuredData(userInfo, weight);
            // In store mode the result is sent back to the scale and parked until heart rate
            // arrives; otherwise it goes to the callback at once.
            if (isStoreMode()) {
                int[] weightGH = BleCommandUtil.toParts(result.bmi);
                int[] weightRH = BleCommandUtil.toParts(result.bodyFat);
                byte[] resultCommand = BleCommandUtil.buildCommand(31, commandId, 16, weightGH[0], weightGH[1], 1, weightRH[0], weightRH[1], 1);
                writeCommand(resultCommand);
                pendingData = result;
                awaitingSave = true;
            } else {
                callback.onMeasured(result);
            }
        }

    }

    // 根据当前阻抗值构建测量数据
    MeasuredDataModel buildMeasuredData(User user, float weight) {
        // Sex, age and the body calculation use the user passed in, while the device, the measure
        // method and the correction use the user field.
        MeasuredDataModel mData = new MeasuredDataModel();
        mData.weight = weight;
        mData.deviceIndex = this.deviceIndex;
        mData.setDevice(this.user);
        mData.resistanceTrueValue = this.resistance;
        mData.measureTime = DateUtils.now();
        mData.resistance500TrueValue = this.resistance500;
        // calcResistance runs twice, with a last argument of false for the main resistance and
        // true for the 500 value; a result of -1 means no corrected value.
        mData.correctedResistance = mData.calcResistance(getScaleModel(), this.user.measureMethod, mData.measureTime, 30, this.resistance, this.resistance500, user.getSexValue(), user.ageValue, false);
        int resistance500 = mData.calcResistance(getScaleModel(), this.user.measureMethod, mData.measureTime, 30, this.resistance, this.resistance500, user.getSexValue(), user.ageValue, true);
        // Corrected values replace the raw ones only when useAltMethod is on and the method is 3
        // or 4. The raw values stay in the TrueValue fields either way.
        if (!this.useAltMethod || !(this.user.measureMethod == 3 || this.user.measureMethod == 4)) {
            mData.resistance = this.resistance;
            mData.resistance500 = this.resistance500;
        } else {
            if (mData.correctedResistance != -1) {
                mData.resistance = mData.correctedResistance;
            } else {
                mData.resistance = this.resistance;
            }
            if (resistance500 != -1) {
                mData.resistance500 = resistance500;
            } else {
                mData.resistance500 = this.resistance500;
            }
        }
        BleLogger.logDebug("YolandaDecoder", "buildMeasuredData--resistance:" + mData.resistance + ",resistance500:" + mData.resistance500
                + ",method:" + this.user.measureMethod + ",resistanceTrueValue:" + mData.resistanceTrueValue + ",resistance500TrueValue:" + mData.resistance500TrueValue);

        // Method 1 derives the body data from weight alone; any other method uses the device name
        // from the callback.
        if(this.user.measureMethod == 1){
            mData.calcByWeight(user,weight);
        }else{
            mData.calcByDeviceName(user,this.callback.getDeviceName(),this.user.measureMethod);
        }

        return mData;
    }

}
