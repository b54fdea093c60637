/*
 * Decodes packets from a body-fat scale over BLE and drives its handshake by writing commands back
 * through QNDecoderCallback. decode handles one-byte battery reads itself and passes all other
 * packets to decodeData, which switches on the first byte: 18 reports type, versions and
 * capability bits and starts the unit, config and time writes; 33 stops the time-resend loop and
 * then either requests live data or writes model data; 16 carries live weight and, once stable,
 * resistance values that become a measured result; 35 carries stored records; 65 confirms the
 * model write. Fields such as scaleType, weightRatio, the support flags and the last live weight
 * persist across packets. Packet 18 therefore has to arrive before weights are decoded with the
 * ratio the scale reports.
 */
package com.dravanex.scale.decoder.ble;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ProductionConfig;
import com.dravanex.scale.config.ProductionManager;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * QN系列体脂称蓝牙解析实现类
 */
public class QNDecoderImpl extends MeasureDecoder implements QNDecoder {

    private static final String TAG = "QNDecoderImpl";
    /**
     * Set from bits of byte 10 only when packet 18 reports scale type 255; for any other type they
     * keep their earlier values, which start as false.
     */
    private boolean isSupportBattery;
    private boolean isSupportHeart;
    private boolean isSupportHeartModify;
    // 是否支持显示超重
    private boolean isSupportOverWeightDisplay;
    // 是否支持修改比例
    private boolean isSupportModifyWeightRatio;

    /**
     * Unit support flags taken from bits 1 and 2 of byte 10 in packet 18; setScaleConfig uses them
     * to fall back to kg or lb.
     */
    private boolean isSupportJin;
    private boolean isSupportRegularKG;
    private boolean isSupportStLb;
    private boolean isSupportSt;
    // 体重单位转换的系数，默认为100
    private double weightRatio = 100;
    /**
     * Scale type code from byte 2 of packet 18; type 33 counts as a heart-rate scale and type 32
     * as one that reports battery.
     */
    private int scaleType;

    // 上次测量的实时重量
    private double lastRealTimeWeight;
    // 上次实时重量的接收时间
    private long lastRealTimeWeightTime;
    /**
     * Kept with the QNDecoderCallback type so its QN-specific methods can be called.
     */
    protected QNDecoderCallback callback;

    /**
     * mScaleInfo starts with the scale's category and the globally configured unit; packet 18
     * fills in the versions later.
     */
    public QNDecoderImpl(BleScale scale, BleUser user, QNDecoderCallback callback) {
        super(scale, user, callback);
        this.callback = callback;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(scale.getScaleCategory());
        mScaleInfo.setScaleUnit(ScaleConfigManager.getInstance().getScaleConfig().getScaleUnit());
    }


    /**
     * Decides whether a stable weight ends the measurement (state 9) or first waits for fat and
     * BMI levels (state 8).
     */
    private boolean isHeartRateScale() {
        return scaleType == 33 || isSupportHeart;
    }

    /**
     * A single object that is updated in place and handed to RealScaleInfoListener each time
     * packet 18 arrives.
     */
    private ScaleInfo mScaleInfo;

    // 发送给秤的时间
    private long currentTime = 0;

    /**
     * Null input is dropped. Any packet other than a one-byte battery read goes to decodeData.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void decode(UUID bleUuid, byte[] value) {

        if (value == null) {
            return;
        }

        if (bleUuid.equals(BleConst.UUID_BATTERY_INFO_READER) && value.length == 1) {
            // The mask reads the byte as unsigned, so a byte of -1 is reported as 255.
            callback.onGetBatteryInfo(value[0] & 0xff);
            return;
        }

        this.decodeData(bleUuid, value);

    }

    // 是否发送过开始测量
    private boolean hasSendStartMeasure;

    /**
     * Starts from the app user's profile and, for packets longer than 14 bytes, overrides it with
     * the user stored on the scale in bytes 11 to 18. The age byte becomes a birthday through
     * mUser.getDataByAge.
     */
    private BleUser buildUser(byte[] value) {


        BleUser user = new BleUser();

        user.setAthleteType(mUser.getAthleteType());
        user.setBirthday(mUser.getBirthday());
        user.setHeight(mUser.getHeight());
        user.setGender(mUser.getGender());
        user.setUserId(mUser.getUserId());
        user.setClothesWeight(mUser.getClothesWeight());


        // 测量记录
        if (value.length > 14) {
            // 0 代表 用户1 ，依次类推
            user.setScaleUserId(value[11] + "");
            // 秤端的性别编码与 BleUser 相反，这里反转下
            user.setGender((value[12] & 0xff) == 1 ? 0 : 1);
            // 身高
            user.setHeight(value[13] & 0xff);
            // 年龄
            int age = value[14] & 0xff;
            // 生日
            user.setBirthday(mUser.getDataByAge(age));
            // 体脂率
            if (value.length > 16) {
                // Fat and BMI are sent as tenths, so a combined value of 235 becomes 23.5. Each
                // one is read only if its two bytes are present.
                user.setFat(ConvertUtils.bytes2Int(value[15], value[16]) * 0.1);
            }
            // bmi
            if (value.length > 18) {
                user.setBmi(ConvertUtils.bytes2Int(value[17], value[18]) * 0.1);
            }

        }

        return user;
    }

    /**
     * Makes the battery read, or the report of -1, happen once per decoder, on the first live
     * weight packet.
     */
    private boolean hasReadBattery = false;
    /**
     * 250 ms delay for the request-34 command and the interval of the time-resend loop.
     */
    private final long DELAY_SEND_TIME = 250;

    /**
     * Runs only when a ProductionConfig exists. It posts the model data at 300 ms and the scale
     * data at 500 ms, so the model write always goes out first.
     */
    private void writeScaleModel(final UUID bleUuid) {
        final ProductionConfig productionConfig = ProductionManager.getInstance().getProductionConfig();
        if (productionConfig != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] date = CmdBuilder.buildModelData(scaleType, mScale.getMac(), currentTime);
                    callback.onWriteModelData(bleUuid, date);
                }
            }, 300);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The header flag needs a scale version above 0x19 and a BLE version above
                    // 0x17; both are read when the write runs, not when it is posted.
                    boolean isHeadMsg = scaleVersion > 0x19 && bleVersion > 0x17;
                    byte[] scaleData = CmdBuilder.buildScaleData(isSupportHeartModify, scaleType, mScale.getMac(), isHeadMsg, currentTime, productionConfig.getInternalModel(), productionConfig.getMaxWeight(), productionConfig.getMinWeight(), productionConfig.getOverWeight(), productionConfig.getBatteryType(), productionConfig.getHeartRateFlag());
                    callback.onWriteModelData(bleUuid, scaleData);
                }
            }, 500);
        }

    }

    /**
     * Any unit code other than 2, 4, 8 or 16 stays 1 (kg). For example, a requested 8 (st:lb) on a
     * scale without st:lb support becomes 2 (lb), and 4 without jin becomes 1.
     */
    private void setScaleConfig(UUID bleUuid, int scaleUnit, int lightConfig) {
        int unit = 1;
        // 秤不支持的单位回退为 kg 或 lb
        switch (scaleUnit) {
            case 2:
                unit = 2;
                break;
            case 4:
                unit = isSupportJin ? 4 : 1;
                break;
            case 8:
                unit = isSupportStLb ? 8 : 2;
                break;
            case 16:
                unit = isSupportSt ? 16 : 2;
                break;
        }

        // The flag is 0 when the user's gender is 1 and 1 otherwise. It goes out in command 19
        // together with height and age.
        int weightFlag = mUser.getGender() == 1 ? 0 : 1;


        byte[] data = CmdBuilder.buildCmd(19, scaleType, unit, lightConfig, mUser.getHeight(), mUser.calcAge(), weightFlag);
        callback.onWriteScaleData(bleUuid, data);

    }

    /**
     * Fat and BMI are multiplied by 10, truncated and split into high and low bytes. For example,
     * fat 23.47 gives 234, sent as 0x00 and 0xEA, and BMI 21.5 gives 215, sent as 0x00 and 0xD7.
     */
    @Override
    public void sendFatAndBmiLevel(UUID bleUuid, double fat, int fatLevel, double bmi, int bmiLevel) {
        int apply = (int) (fat * 10), bmi_1 = (int) (bmi * 10);
        byte[] data = CmdBuilder.buildCmd(31, scaleType, 0x10, apply >> 8, apply & 0xff, fatLevel, bmi_1 >> 8, bmi_1 & 0xff, bmiLevel);
        callback.onWriteScaleData(bleUuid, data);
    }

    /**
     * Dispatches on the first byte; first bytes not handled below are ignored.
     */
    @Override
    public void decodeData(final UUID bleUuid, byte[] value) {
        if (value == null) {
            return;
        }
        switch (value[0]) {
            // 系统时间补发
            case 20:

                // On Holtek-type links, packet 20 triggers the time command and starts the resend
                // loop 250 ms later. Other links get the time command 300 ms after packet 18
                // instead.
                if (callback.isHoltek()) {
                    byte[] data = CmdBuilder.builderTimeCmd(scaleType, currentTime);
                    callback.onWriteBleData(bleUuid, data);

                    mHandler.postDelayed(receiveRealTimeDataOutTime, 250);
                }
                break;

            // 秤的状态与版本信息
            case 18:

                // scaleType is read before the length check, so a short packet still updates it.
                scaleType = ConvertUtils.byte2Int(value[2]);


                // Packets shorter than 15 bytes stop here, without reading versions or sending
                // config.
                if (value.length < 15) {
                    return;
                }

                // 尚未通知开始测量时补发
                if (!hasSendStartMeasure && mBleState == 1) {
                    // The flag keeps state 5 from being signalled twice, and it is signalled only
                    // while mBleState is 1.
                    hasSendStartMeasure = true;
                    changeMeasureState(5);
                }

                // 设备的版本号
                scaleVersion = value[9];
                // 蓝牙的版本号
                bleVersion = value[11];
                mScaleInfo.setBleVersion(bleVersion);
                mScaleInfo.setScaleVersion(scaleVersion);

                RealScaleInfoListener realScaleInfoManager = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
                if (realScaleInfoManager != null) {
                    realScaleInfoManager.onScaleInfo(mScaleInfo);
                }


                // bit 0: 是否以100为基数
                boolean option1 = (value[10] & 0x01) == 0x01;
                // The ratio is handed to every decodeWeight call in later packets, so it changes
                // how all following weights scale.
                weightRatio = option1 ? 100 : 10;

                BleScaleConfig bleScaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
                // Without a stored config, unit 1 and light interval 16 are used.
                int scaleUnit = bleScaleConfig == null ? 1 : bleScaleConfig.getScaleUnit();
                int light = bleScaleConfig == null ? 16 : bleScaleConfig.getLightInterval();

                // bit 1: 是否支持斤
                isSupportJin = ((value[10] >> 0x01 & 0x01) & 0x01) == 0x01 || ((value[10] >> 0x02 & 0x01) & 0x01) == 0x01;
                // bit 2: 是否支持 st:lb
                isSupportStLb = ((value[10] >> 0x02 & 0x01) & 0x01) == 0x01;
                // bit 1 且 bit 2 支持 st
                isSupportSt = ((value[10] >> 0x01 & 0x01) & 0x01) == 0x01 && ((value[10] >> 0x02 & 0x01) & 0x01) == 0x01;

                // The capability bits are read only for scale type 255.
                if (scaleType == 255) {
                    // bit4: 是否支持电池
                    isSupportBattery = ((value[10] >> 4 & 0x01) & 0x01) == 0x01;
                    // bit5: 是否支持心率
                    isSupportHeart = ((value[10] >> 5 & 0x01) & 0x01) == 0x01;
                    // bit6: 是否支持修改心率
                    isSupportHeartModify = ((value[12] >> 6 & 0x01) & 0x01) == 0x01;
                }

                callback.getWriteScaleModel(mScale.getMac(), mScale.getModelId());
                callback.isHeartRateScale(isHeartRateScale());

                setScaleConfig(bleUuid, scaleUnit, light);


                // currentTime is set below, after this post, but the Runnable reads it 300 ms
                // later, so it sends the new value. The Holtek path sends whatever value packet 18
                // last stored, which is 0 if that packet never arrived.
                if (!callback.isHoltek()) {

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] data = CmdBuilder.builderTimeCmd(scaleType, currentTime);
                            callback.onWriteBleData(bleUuid, data);
                            mHandler.postDelayed(receiveRealTimeDataOutTime, 250);
                        }
                    }, 300);

                }


                currentTime = System.currentTimeMillis();
                callback.getScaleInfo(scaleVersion, bleVersion);

                break;
            // 实时体重
            case 16:
                // Byte 5 is the status: 0 means live weight, 1 means stable, and 2 means stable
                // with a heart rate in byte 10.
                double weight = decodeWeight(ConvertUtils.bytes2Int(value[3], value[4]), weightRatio);

                if (value[5] == 0x00) {
                    // 发读取命令
                    if (!hasReadBattery) {
                        hasReadBattery = true;
                        // Only scale type 32 or the battery capability bit leads to a battery
                        // read; otherwise -1 is reported as the level.
                        if (scaleType == 32 || isSupportBattery) {
                            QNLogUtils.log("QNDecoderImpl", "发送读取命令");
                            callback.readBattery(bleUuid);
                        } else {
                            callback.onGetBatteryInfo(-1);
                        }
                    }

                    changeMeasureState(6);

                    // The last live weight and its time let a later stable packet decide
                    // hasComplete.
                    lastRealTimeWeight = weight;
                    lastRealTimeWeightTime = System.currentTimeMillis();

                    double subWeight = 0;
                    // When the second byte is 0x0E, a second weight is carried in bytes 11 and 12.
                    if (value[1] == 0x0E) {
                        subWeight = decodeWeight(ConvertUtils.bytes2Int(value[11], value[12]), weightRatio);
                    }
                    callback.onGetRealTimeWeight(weight, subWeight);

                    // Each live packet restarts the 1500 ms timer. State 7 is reached only if no
                    // new live packet arrives for 1.5 s while the weight is above zero.
                    mHandler.removeCallbacks(measureResistanceAction);
                    if (weight > 0) {
                        mHandler.postDelayed(measureResistanceAction, 1500);
                    }
                } else if (value[5] == 0x01) {

                    // Scales without heart rate get the finish command at once; heart-rate scales
                    // get it on status 2.
                    if (!isHeartRateScale()) {
                        // 发送测量完成命令
                        byte[] cmd = CmdBuilder.buildOverCmd(scaleType, 0x10);
                        callback.onWriteScaleData(bleUuid, cmd);
                    }

                    int resistanc500 = ConvertUtils.bytes2Int(value[6], value[7]);
                    int resistance100 = ConvertUtils.bytes2Int(value[8], value[9]);


                    // Readings of 60000 (0xEA60) or more count as no reading and become 0.
                    if (resistanc500 >= 0xEA60) {
                        resistanc500 = 0;
                    }

                    if (resistance100 >= 0xEA60) {
                        resistance100 = 0;
                    }

                    // True only if the stable weight exactly equals the last live weight and at
                    // least 4.5 s passed since that packet. For example, 60.2 live at t and 60.2
                    // stable at t+5000 gives true, while the same at t+3000 gives false.
                    boolean hasComplete = lastRealTimeWeight == weight && (System.currentTimeMillis() - lastRealTimeWeightTime >= 4500);
                    QNLogUtils.logAndWrite(TAG, "本次测量时是否有完整的阻抗测量：" + hasComplete);
                    BleScaleData bleScaleData = buildData(weight, Calendar.getInstance().getTime(), resistanc500, resistance100, hasComplete);

                    double kitchenWeight = 0;
                    if (value[1] == 0x0E) {
                        kitchenWeight = decodeWeight(ConvertUtils.bytes2Int(value[11], value[12]), weightRatio);
                        bleScaleData.setLeftWeight(kitchenWeight);
                    }
                    ScaleMeasuredBean scaleMeasuredBean = buildBean(bleScaleData, buildUser(value));


                    if (!isHeartRateScale()) {
                        // The state-9 check keeps a repeated stable packet from delivering the
                        // result twice.
                        if (mBleState != 9) {
                            changeMeasureState(9);
                            callback.onGetData(scaleMeasuredBean);
                        }
                    } else {
                        // Heart-rate scales stop at state 8 and pass the result on so fat and BMI
                        // levels can be supplied before the final status-2 packet.
                        changeMeasureState(8);
                        callback.onNeedSetFatAndBmiLevel(bleUuid, scaleMeasuredBean);
                    }

                    callback.getStableWeightData(weight);


                } else if (value[5] == 0x02) {
                    // 发送测量完成命令
                    byte[] cmd = CmdBuilder.buildOverCmd(scaleType, 0x10);
                    // Status 2 always sends the finish command, whatever the scale type.
                    callback.onWriteScaleData(bleUuid, cmd);

                    int resistanc500 = ConvertUtils.bytes2Int(value[6], value[7]);
                    int resistance100 = ConvertUtils.bytes2Int(value[8], value[9]);

                    if (resistanc500 >= 0xEA60) {
                        resistanc500 = 0;
                    }

                    if (resistance100 >= 0xEA60) {
                        resistance100 = 0;
                    }

                    boolean hasComplete = lastRealTimeWeight == weight && (System.currentTimeMillis() - lastRealTimeWeightTime >= 4500);
                    QNLogUtils.logAndWrite(TAG, "本次测量时是否有完整的阻抗测量：" + hasComplete);
                    BleScaleData bleScaleData = buildData(weight, Calendar.getInstance().getTime(), resistanc500, resistance100, hasComplete);
                    double kitchenWeight = 0;
                    if (value[1] == 0x0E) {
                        kitchenWeight = decodeWeight(ConvertUtils.bytes2Int(value[11], value[12]), weightRatio);
                        bleScaleData.setLeftWeight(kitchenWeight);
                    }
                    // The heart rate is byte 10 read as unsigned.
                    bleScaleData.setHeartRate(value[10] & 0xff);
                    ScaleMeasuredBean scaleMeasuredBean = buildBean(bleScaleData, buildUser(value));
                    if (mBleState != 9) {
                        changeMeasureState(9);
                        callback.onGetData(scaleMeasuredBean);
                    }

                }
                break;
            // 发送实时测量命令或写入型号
            case 33:

                // A 33 packet ends the time-resend loop and resets its counter.
                sendTime = 0;
                mHandler.removeCallbacks(receiveRealTimeDataOutTime);

                final ProductionConfig productionConfig = ProductionManager.getInstance().getProductionConfig();
                // Without a production config, command 34 is requested after 250 ms. With one,
                // test data is written now and the model writes follow at 300 and 500 ms.
                if (productionConfig == null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] getData = CmdBuilder.buildCmd(34, scaleType);
                            callback.onWriteBleData(bleUuid, getData);
                        }
                    }, DELAY_SEND_TIME);

                } else {

                    byte[] data = CmdBuilder.buildTestData(scaleType);
                    callback.onWriteModelData(bleUuid, data);

                    writeScaleModel(bleUuid);

                }

                break;
            // 存储数据
            case 35: {
                // Stored records with zero weight are dropped before the timestamp is parsed.
                double storeWeight = decodeWeight(ConvertUtils.bytes2Int(value[9], value[10]), weightRatio);
                if (storeWeight == 0) {
                    return;
                }

                // 秤端时间：自 2000-01-01（东八区）起的秒数，小端
                long seconds = 0;
                for (int i = 0; i < 4; i++) {
                    // Little-endian: byte 5 is the lowest. Bytes 0x10, 0x00, 0x00, 0x00 give 16
                    // seconds. The 0xffL mask stops sign extension, so a byte of -1 adds 255.
                    seconds |= (value[i + 5] & 0xffL) << i * 8;
                }
                long now = System.currentTimeMillis();
                long measureTime = 1000L * (seconds + 946656000L);
                // 忽略未来时间或一年以前的记录
                if (now < measureTime || now - measureTime > 31536000000L) {
                    return;
                }

                int resistance500 = ConvertUtils.bytes2Int(value[11], value[12]);
                int resistance100 = ConvertUtils.bytes2Int(value[13], value[14]);

                if (resistance500 >= 0xEA60) {
                    resistance500 = 0;
                }

                if (resistance100 >= 0xEA60) {
                    resistance100 = 0;
                }

                // Stored records never count as a complete impedance measurement, and they use the
                // app user's profile instead of buildUser.
                BleScaleData storeData = buildData(storeWeight, new Date(measureTime), resistance500, resistance100, false);
                if (isHeartRateScale()) {
                    // Heart-rate scales carry the rate in byte 15 of a stored record.
                    storeData.setHeartRate(value[15] & 0xff);
                }
                if (value[1] == 0x0E) {
                    storeData.setLeftWeight(decodeWeight(ConvertUtils.bytes2Int(value[16], value[17]), weightRatio));
                }
                ScaleMeasuredBean storeBean = buildBean(storeData, mUser);
                // Records build up across 35 packets, and the whole list is handed over when the
                // last one arrives.
                storeList.add(storeBean);
                QNLogUtils.log("QNDecoderImpl", "storeList:" + storeList.size());
                // 当前序号等于总数时表示最后一条
                if (value[3] == value[4] && storeList.size() > 0) {
                    callback.onGetStoreData(storeList);
                }
                break;
            }
            // 获取型号
            case 65:

                // The model code is logged with byte 4 first. Clearing the production config sends
                // later 33 packets down the request-34 path instead of writing the model again.
                QNLogUtils.log("获取型号:" + String.format("%02X%02X", value[4], value[3]));

                ProductionManager.getInstance().setProductionConfig(null);
                callback.writeScaleModelSuccess();

                break;

        }

    }

    /**
     * Moves to state 7 only if the state is still 6 and a nonzero live weight was seen.
     */
    private Runnable measureResistanceAction = new Runnable() {
        @Override
        public void run() {
            if (lastRealTimeWeight != 0 && callback != null && mBleState == 6) {
                changeMeasureState(7);
            }
        }
    };


    private List<ScaleMeasuredBean> storeList = new ArrayList<>();

    private int sendTime = 0;
    /**
     * Resends the time command with a null UUID every 250 ms, at most three times. It keeps
     * rescheduling itself, so only the removeCallbacks on packet 33 stops the loop.
     */
    private Runnable receiveRealTimeDataOutTime = new Runnable() {
        @Override
        public void run() {
            if (sendTime < 3) {
                byte[] data = CmdBuilder.builderTimeCmd(scaleType, currentTime);
                callback.onWriteBleData(null, data);
            }
            sendTime++;
            mHandler.postDelayed(this, DELAY_SEND_TIME);
        }
    };
}
