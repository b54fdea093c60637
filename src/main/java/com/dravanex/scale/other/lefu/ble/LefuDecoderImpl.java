/*
 * Turns raw notification frames from a Lefu scale into real-time weights and finished
 * measurements, and pushes them to the LefuDecoderCallback. The first frame of at least 11 bytes
 * after construction triggers a one-time unit-setting write back to the scale. After that, only
 * frames whose first byte is 0xCF are decoded, and byte 9 picks the case: 1 is a live weight, 0 a
 * stable weight. A stable frame is turned into a ScaleMeasuredBean that combines the weight, the
 * impedance and a user built from the frame bytes over the stored user.
 */
package com.dravanex.scale.other.lefu.ble;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.decoder.ble.QNDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

/**
 * 乐福锂电池，解析数据并回传到DecoderCallback里面
 */

public class LefuDecoderImpl extends MeasureDecoder implements QNDecoder {
    /**
     * The unit sent to the scale is read again from the config when the first frame arrives, so
     * this copy is not the one that is written.
     */
    private static final String TAG = "LefuDecoderImpl";
    private ScaleInfo mScaleInfo;

    /**
     * Last stable frame handled, so that a repeated identical stable frame is dropped before any
     * callback fires.
     */
    private byte[] lastData;
    /**
     * Makes sure the unit command goes out only once per decoder instance.
     */
    private boolean setUnit = false;

    protected LefuDecoderCallback callback;

    public LefuDecoderImpl(BleScale bleScale, BleUser bleUser, LefuDecoderCallback decoderCallback) {
        super(bleScale, bleUser, decoderCallback);
        callback = decoderCallback;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(bleScale.getScaleCategory());
        mScaleInfo.setScaleUnit(ScaleConfigManager.getInstance().getScaleConfig().getScaleUnit());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void decode(UUID uuid, byte[] value) {
        if (value == null) {
            return;
        }
        decodeData(uuid, value);
    }

    /**
     * Starts from a copy of the stored user's fields, then overwrites them with values from the
     * frame when it is long enough: bytes 11 to 14 need a length above 14, fat needs more than 16
     * and BMI more than 18. Shorter frames keep the stored values.
     */
    private BleUser buildUser(byte[] bytes) {
        BleUser user = new BleUser();
        user.setAthleteType(mUser.getAthleteType());
        user.setBirthday(mUser.getBirthday());
        user.setHeight(mUser.getHeight());
        user.setGender(mUser.getGender());
        user.setUserId(mUser.getUserId());

        user.setClothesWeight(mUser.getClothesWeight());

        // 11 id 12 gender 13 height 14 age 15-16 fat 17-18 bmi
        if (bytes.length > 14) {
            // The byte is cast as a signed value, so values above 127 become negative ids.
            user.setScaleUserId("" + (int) bytes[11]);
            // A byte value of 1 maps to gender 0, and any other value maps to 1.
            user.setGender(((bytes[12] & 0xFF) == 1) ? 0 : 1);
            user.setHeight((bytes[13] & 0xFF));
            int age = bytes[14] & 0xFF;
            // The scale sends an age, which is turned into a birthday through the stored user's
            // helper.
            user.setBirthday(mUser.getDataByAge(age));
            if (bytes.length > 16) {
                // The two-byte value is scaled by 0.1, so a combined value of 215 gives a fat of
                // 21.5.
                user.setFat(ConvertUtils.bytes2Int(bytes[15], bytes[16]) * 0.1);
            }
            if (bytes.length > 18) {
                user.setBmi(ConvertUtils.bytes2Int(bytes[17], bytes[18]) * 0.1);
            }
        }

        return user;
    }

    /**
     * Builds an 11-byte command: byte 2 is 1 only for unit 2 and 0 otherwise, bytes 3 to 9 are
     * zero, and byte 10 is the XOR of bytes 0 to 9. For unit 2 the checksum is 0xFD ^ 0x01 = 0xFC,
     * and for any other unit it is 0xFD.
     */
    private void setScaleConfig(UUID uuid, int unit) {
        byte[] tmpByteArray = new byte[11];
        tmpByteArray[0] = (byte) 0xFD;
        tmpByteArray[1] = (byte) 0x00;

        switch (unit) {
            case 2:
                tmpByteArray[2] = (byte) 0x01;
                break;
            default:
                tmpByteArray[2] = (byte) 0x00;
                break;
        }
        tmpByteArray[3] = (byte) 0x00;
        tmpByteArray[4] = (byte) 0x00;
        tmpByteArray[5] = (byte) 0x00;
        tmpByteArray[6] = (byte) 0x00;
        tmpByteArray[7] = (byte) 0x00;
        tmpByteArray[8] = (byte) 0x00;
        tmpByteArray[9] = (byte) 0x00;

        // 最后一个字节为前面所有字节的异或校验
        byte xor = tmpByteArray[0];
        // The loop stops before the last index, so the checksum slot itself is not folded in.
        for (int j = 1; j < tmpByteArray.length - 1; j++) {
            xor = (byte) (xor ^ tmpByteArray[j]);
        }
        tmpByteArray[10] = xor;
        callback.onWriteScaleData(uuid, tmpByteArray);
    }

    @Override
    public void decodeData(UUID uuid, byte[] value) {
        if (value == null) return;
        // Frames shorter than 11 bytes are ignored and do not trigger the unit write, because byte
        // 9 is read below.
        if (value.length < 11) return;
        if (!setUnit) {
            BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
            // Unit 1 is used when no config is present.
            int unit = 1;
            if (config != null) {
                unit = config.getScaleUnit();
            }
            setScaleConfig(uuid, unit);
            setUnit = true;
        }

        if ((value[0] & 0xFF) == 0xCF) {
            switch (value[9] & 0xFF) {
                case 1:
                    // Little-endian weight in hundredths: byte 3 = 0x10 and byte 4 = 0x1A give
                    // 0x1A10 = 6672, which is 66.72.
                    double weight50 = (double) (((value[4] << 8) & 0xFF00) + ((value[3] & 0xFF))) / 100.00;
                    changeMeasureState(6);
                    callback.onGetRealTimeWeight(weight50, 0.0);
                    break;
                case 0: //稳定体重
                    // Comparing the string forms compares contents. On the first stable frame
                    // lastData is null, so the frame is never treated as a duplicate.
                    if (Arrays.toString(value).equals(Arrays.toString(lastData))) {
                        return;
                    }
                    lastData = value;
                    double weightFinal = (double) (((value[4] << 8) & 0xFF00) + ((value[3] & 0xFF))) / 100.00;
                    int resistance50 = 0, resistance500 = 0;
                    boolean isVisitor = false;
                    // 24-bit impedance with byte 5 as the low byte and byte 7 as the high byte.
                    // Zero leaves both resistances at 0 and the flag false.
                    int sigImp = (((value[7] << 16) & 0xFF0000) + ((value[6] << 8) & 0xFF00) + (value[5] & 0xFF));
                    if (sigImp > 0) { //有阻抗
                        isVisitor = true;
                        resistance50 = sigImp;
                    }
                    QNLogUtils.logAndWrite("LefuDecoderImpl", "乐福秤阻抗值：resistance50=" + resistance50 + "，resistance500=" + resistance500);
                    QNLogUtils.logAndWrite(TAG, "weightFinal=" + weightFinal);
                    callback.getStableWeightData(weightFinal);

                    ScaleMeasuredBean data = buildBean(buildData(weightFinal, Calendar.getInstance().getTime(), resistance50, resistance500, isVisitor), buildUser(value));

                    // The stable-weight callback has already fired at this point. Once the state
                    // is 9, later distinct stable frames are still reported that way but no longer
                    // reach onGetData.
                    if (mBleState == 9) return;

                    changeMeasureState(9);
                    callback.onGetData(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendFatAndBmiLevel(UUID uuid, double weight, int bmi, double fatLevel, int level) {
    }
}
