/*
 * Decodes notifications from a height-and-weight scale and drives the scale through setup and WiFi
 * provisioning by writing commands back through the callback. decodeData switches on the first
 * byte of each packet. The 0x12 packet reads capability flags and versions, then schedules the
 * configuration, time, stored-record and battery requests. The 0x10 and 0x23 packets become
 * ScaleMeasuredBean results, and the 0x61 to 0x77 replies advance provisioning. sendWIFIInfo must
 * run before provisioning: it splits the name, password and URLs into chunk lists and posts the
 * start command, and each scale reply then triggers the next chunk. Fields such as weightRatio,
 * scaleType, the support flags, mNum and serverNum carry state between packets, so each packet is
 * read against what earlier packets set.
 */
package com.dravanex.heightscale.decoder;

import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import com.dravanex.heightscale.model.HeightScaleWiFIInfo;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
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
 * Relies on members from MeasureDecoder (mHandler, mBleState, mUser, changeMeasureState,
 * decodeWeight, buildData, buildBean, scaleVersion, bleVersion) and implements HeightScaleDecoder,
 * whose sendWIFIInfo starts provisioning.
 */
public class HeightScaleDecoderImpl extends MeasureDecoder implements HeightScaleDecoder {

    private static final String TAG = "HeightScaleDecoderImpl";

    /**
     * The four support flags are set only from bits of byte 10 of a 0x12 packet and stay false
     * until one arrives.
     */
    private boolean isSupportBattery;
    private boolean isSupportHeart;
    private boolean isSupportJin;
    private boolean isSupportSt;
    /**
     * Shared by the 0x10 and 0x23 branches; each of them overwrites it before use.
     */
    private double height;
    private int scaleType;
    /**
     * Gap in milliseconds between retries of the start-WiFi command in startWifiRunnable.
     */
    private final static long INTERVAL_MILLS = 400;
    /**
     * Passed to decodeWeight for every weight; it stays 100 until a 0x12 packet sets it to 100 or
     * 10.
     */
    private double weightRatio = 100;
    private long currentTime = 0;
    /**
     * Chunk counter shared by the WiFi name phase and the password phase. It is reset to 0 before
     * each phase, holds the index of the next chunk, and equals the number of chunks sent so far.
     */
    private int mNum;
    /**
     * Last real-time weight and the time it arrived (next field); both feed hasImpedance and
     * measureResistanceAction.
     */
    private double lastRealTimeWeight;
    private long lastRealTimeWeightTime;
    protected HeightScaleDecoderCallBack callback;
    /**
     * Name and password split into chunk lists by sendWIFIInfo and then walked by buildWIFICmd
     * with mNum.
     */
    private ArrayList<byte[]> mWIFINameList;
    private ArrayList<byte[]> mWIFISecretList;
    /**
     * Record count taken from byte 13 of a 0x12 packet; it gates the 0x22 request and marks the
     * final 0x23 record.
     */
    private int storeCount;
    /**
     * Makes sure the change to state 5 happens only for the first qualifying 0x12 packet.
     */
    private boolean hasSendStartMeasure;
    /**
     * Server and fota URL chunk lists, walked by buildServerCmd with serverNum.
     */
    private ArrayList<byte[]> serverUrlList;
    private ArrayList<byte[]> fotalUrlList;
    private String encryptionKey;
    private ScaleInfo mScaleInfo;

    /**
     * 延时切换到阻抗测量状态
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
    /**
     * Reposts itself every INTERVAL_MILLS. With intervalNum starting at 3, it sends up to three
     * 0x60 commands carrying the name chunk count, and the fourth run sets state 21 instead. A
     * 0x61 reply removes the pending run and resets intervalNum.
     */
    private Runnable startWifiRunnable = new Runnable() {
        @Override
        public void run() {

            if (intervalNum <= 0) {
                QNLogUtils.error(TAG,"已经发送了三次启动wifi配网的命令了");
                changeMeasureState(21);
                return;
            }
            // Name chunks must start from index 0 once the scale accepts the start command.
            mNum = 0;
            byte[] cmd = CmdBuilder.buildCmd((byte) 0x60, mWIFINameList.size());
            callback.onWriteScaleData(null, cmd);
            intervalNum--;
            QNLogUtils.logAndWrite(TAG, "发送开启wifi配网命令");
            mHandler.postDelayed(startWifiRunnable, INTERVAL_MILLS);
        }
    };
    /**
     * Remaining sends of the start-WiFi command; sendWIFIInfo and the 0x61 reply reset it to 3.
     */
    private int intervalNum = 3;
    /**
     * Chunk counter shared by the server URL and fota URL phases, used like mNum.
     */
    private int serverNum = 0;

    public HeightScaleDecoderImpl(BleScale scale,
                                  BleUser user, HeightScaleDecoderCallBack callback) {
        super(scale, user, callback);
        this.callback = callback;
        // ScaleInfo carries the category and unit from setup and later the versions from 0x12; it
        // is handed to the RealScaleInfoListener when one is registered.
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(scale.getScaleCategory());
        BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
        mScaleInfo.setScaleUnit(config.getScaleUnit());
    }

    @Override
    public boolean sendWIFIInfo(HeightScaleWiFIInfo setting) {

        String ssid = setting.getWifiName();
        String secret = setting.getWifiPassword();
        String serverURL = setting.getServerUrl();
        String fotaURL = setting.getFotaUrl();
        String key = setting.getEncryptionKey();

        QNLogUtils.logAndWrite(TAG, "设置的wifi名称为：" + ssid + "，密码为：" + "***" + ",serverUrl:" + serverURL+",fotaUrl:" + fotaURL);

        ArrayList<byte[]> nameList;
        ArrayList<byte[]> secretList;

        // Checked before ssid.getBytes, which would throw on null.
        if (ssid == null) {
            QNLogUtils.logAndWrite(TAG, "WIFI名称为空，不能设置");
            changeMeasureState(201);
            return false;
        }
        byte[] secretBytes;
        // An empty or null password gives no bytes, which later becomes an empty chunk list.
        if (TextUtils.isEmpty(secret)) {
            secretBytes = new byte[0];
        } else {
            secretBytes = ConvertUtils.strToAscii(secret);
        }
        // The name goes over the wire as Base64 of the SSID bytes with NO_WRAP, then as ASCII; for
        // example, "HomeNet" becomes the 12 characters "SG9tZU5ldA==".
        byte[] nameBytes = ConvertUtils.strToAscii(Base64.encodeToString(ssid.getBytes(), Base64.NO_WRAP));
        // The 32 limit is on the original name's character count, not on the encoded bytes, so a
        // 33-character name is rejected even though its bytes were already built.
        if (setting.getWifiName().length() > 32) {
            QNLogUtils.logAndWrite(TAG, "WIFI名称超过32位");
            changeMeasureState(201);
            return false;
        }
        // The password limit counts ASCII bytes.
        if (secretBytes.length > 64) {
            QNLogUtils.logAndWrite(TAG, "WIFI密钥超过64位");
            changeMeasureState(202);
            return false;
        }
        if (TextUtils.isEmpty(serverURL)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置服务器地址为空");
            changeMeasureState(26);
            return false;
        }
        if (TextUtils.isEmpty(fotaURL)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置OTA地址为空");
            changeMeasureState(28);
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置加密密钥为空");
            changeMeasureState(29);
            return false;
        }
        // Each string is cut with splitArray using 16 and 16, and each resulting piece travels in
        // one numbered chunk command.
        nameList = ConvertUtils.splitArray(nameBytes, 16, 16);
        // An empty password yields an empty list rather than a split. buildWIFICmd then sends a
        // single 0x66 with number 1 and no payload.
        if (secretBytes.length > 0) {
            secretList = ConvertUtils.splitArray(secretBytes, 16, 16);
        } else {
            secretList = new ArrayList<>();
        }
        mWIFINameList = nameList;
        mWIFISecretList = secretList;
        encryptionKey = key;

        byte[] serverURLByte = ConvertUtils.strToAscii(serverURL);
        byte[] fotaURLByte = ConvertUtils.strToAscii(fotaURL);
        ArrayList<byte[]> serverList = ConvertUtils.splitArray(serverURLByte, 16, 16);
        ArrayList<byte[]> fotaList = ConvertUtils.splitArray(fotaURLByte, 16, 16);
        serverUrlList = serverList;
        fotalUrlList = fotaList;
        // Resetting both counters lets a repeated call restart the exchange from the first chunk
        // and the full three start attempts.
        serverNum = 0;
        intervalNum = 3;

        changeMeasureState(20);

        // Posting runs the first send on the handler, so sendWIFIInfo returns true before anything
        // is written.
        mHandler.post(startWifiRunnable);

        return true;
    }

    /**
     * Maps the configured unit to a code the scale accepts. 4 falls back to 1 and 8 falls back to
     * 2 unless the matching support flag is set, 2 stays 2, and any other value becomes 1. The
     * code is then sent as a 0x13 command together with user data.
     */
    private void setScaleConfig(UUID uuid, int unit, int lightWeight) {

        int scaleUnitCode;
        switch (unit) {
            case 4:
                if (isSupportJin) {
                    scaleUnitCode = (byte) 4;
                } else {
                    scaleUnitCode = (byte) 1;
                }
                break;
            case 8:
                if (isSupportSt) {
                    scaleUnitCode = (byte) 8;
                } else {
                    scaleUnitCode = (byte) 2;
                }
                break;
            case 2:
                scaleUnitCode = (byte) 2;
                break;
            default:
                scaleUnitCode = (byte) 1;
                break;
        }
        // The gender argument is 0 when the user gender is 1 and 1 for any other value; the age
        // comes from mUser.calcAge.
        byte[] cmd = CmdBuilder.buildCmd((byte) 0x13, scaleType, scaleUnitCode, lightWeight,
                mUser.getHeight(), mUser.calcAge(), mUser.getGender() == 1 ? 0 : 1);
        callback.onWriteScaleData(uuid, cmd);
    }

    @RequiresApi(api = 18)
    @Override
    public void decode(UUID uuid, final byte[] data) {
        // Null data is ignored; otherwise the array is handed unchanged to decodeData.
        if (data == null) {
            return;
        }

        byte[] result = data;
        decodeData(uuid, result);
    }

    /**
     * Builds a fresh BleUser with the athlete type, birthday, height, gender, id and clothes
     * weight copied from mUser, for the live-result branches.
     */
    private BleUser buildUser() {
        BleUser tpUser = new BleUser();
        tpUser.setAthleteType(mUser.getAthleteType());
        tpUser.setBirthday(mUser.getBirthday());
        tpUser.setHeight(mUser.getHeight());
        tpUser.setGender(mUser.getGender());
        tpUser.setUserId(mUser.getUserId());
        tpUser.setClothesWeight(mUser.getClothesWeight());
        return tpUser;
    }

    @Override
    public void decodeData(UUID uuid, byte[] data) {
        if (data == null) {
            return;
        }
        // Command bytes that no case matches are ignored.
        byte cmd = data[0];
        switch (cmd) {
            case (byte) 0x12:
                // scaleType is read before the length check, so even a short 0x12 packet updates
                // it before returning.
                scaleType = ConvertUtils.byte2Int(data[2]);
                int configUnit;
                int configLightTime;
                if (data.length < 15)
                    return;
                storeCount = data[13];
                // State 5 is raised only once and only while the state is 1.
                if (!hasSendStartMeasure && mBleState == 1) {
                    hasSendStartMeasure = true;
                    changeMeasureState(5);
                }
                scaleVersion = data[9];
                bleVersion = data[11];
                mScaleInfo.setBleVersion(bleVersion);
                mScaleInfo.setScaleVersion(scaleVersion);
                RealScaleInfoListener realScaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
                if (realScaleInfoListener != null) {
                    realScaleInfoListener.onScaleInfo(mScaleInfo);
                }
                // Byte 10 holds the flags: bit 0 sets the ratio, bit 1 jin, bit 2 st, bit 4
                // battery and bit 5 heart. For example, 0x31 gives a ratio of 100 with battery and
                // heart support, and no jin or st support.
                weightRatio = (data[10] & 0x1) == 1 ? 100 : 10;
                isSupportBattery = (data[10] >> 4 & 0x1) == 1;
                isSupportHeart = (data[10] >> 5 & 0x1) == 1;
                isSupportJin = (data[10] >> 1 & 0x1) == 1;
                isSupportSt = (data[10] >> 2 & 0x1) == 1;
                BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
                // Without a stored config, the defaults are unit 1 and a light interval of 0x10.
                configUnit = config == null ? 1 : config.getScaleUnit();
                configLightTime = config == null ? 0x10 : config.getLightInterval();
                // This must follow the flag parsing, because setScaleConfig reads isSupportJin and
                // isSupportSt.
                setScaleConfig(uuid, configUnit, configLightTime);
                // Writes are staggered after this packet: the battery read at 100 ms, the time
                // command at 300 ms and the stored-record request at 600 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Seconds since the epoch are sent as four bytes, lowest first; 0x12345678
                        // becomes {0x78, 0x56, 0x34, 0x12}.
                        currentTime = System.currentTimeMillis() / 1000;


                        int[] timeInts = new int[4];
                        for (int i = 0; i < timeInts.length; i++) {
                            timeInts[i] = (int) (currentTime >> (i * 8)) & 0xFF;
                        }
                        byte[] cmd = CmdBuilder.buildCmd((byte) 0x20, scaleType,
                                timeInts);
                        callback.onWriteScaleData(uuid, cmd);
                    }
                }, 300);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // storeCount is read when the runnable runs, and the 0x22 request is sent
                        // only if the scale reported stored records.
                        if (storeCount > 0) {
                            byte[] cmd = CmdBuilder.buildCmd((byte) 0x22, scaleType);
                            callback.onWriteScaleData(uuid, cmd);
                        }
                    }
                }, 300 * 2);
                // Heart support is reported on every 0x12 packet, before the battery handling.
                callback.isHeartRateScale(isSupportHeart);
                if (isSupportBattery) {
                    QNLogUtils.log(TAG, "充电款秤");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QNLogUtils.log(TAG, "发送读取命令");
                            callback.readBattery(uuid);
                        }
                    }, 100);
                } else {
                    // Scales without battery support report -1 immediately instead of a read.
                    callback.onGetBatteryInfo(-1);
                }
                break;
            case (byte) 0x10:
                // Packets shorter than 16 bytes are dropped, because the subtype 4 branch reads
                // byte 15.
                if (data.length < 16) {
                    return;
                }
                double weight = decodeWeight(ConvertUtils.bytes2Int(data[3], data[4]), weightRatio);
                // The combined value is in tenths, so 1755 gives a height of 175.5.
                height = ConvertUtils.bytes2Int(data[11], data[12]) * 0.1;
                int resistance50 = ConvertUtils.bytes2Int(data[6], data[7]);
                int resistance500 = ConvertUtils.bytes2Int(data[8], data[9]);
                // Byte 5 selects the subtype: 0 live weight, 1 stable weight, 2 heart-rate result,
                // 3 live height, 4 height-and-weight result and 5 height failure.
                if (data[5] == 0) {
                    changeMeasureState(6);
                    // Remembered so a later stable frame can tell whether the weight held long
                    // enough for an impedance reading.
                    lastRealTimeWeight = weight;
                    lastRealTimeWeightTime = System.currentTimeMillis();
                    callback.onGetRealTimeWeight(weight, 0.0);
                } else if (data[5] == 1) {
                    // Each final subtype answers the scale with buildOverCmd for command 0x10.
                    byte[] cmd2 = CmdBuilder.buildOverCmd(scaleType, 0x10);
                    callback.onWriteScaleData(uuid, cmd2);
                    // Resistance values at or above 0xEA60 (60000) are reported as 0.
                    resistance50 = resistance50 >= 0xEA60 ? 0 : resistance50;
                    resistance500 = resistance500 >= 0xEA60 ? 0 : resistance500;
                    // Impedance counts as complete only if the stable weight equals the last live
                    // weight and at least 4500 ms have passed since that live sample; for example,
                    // a live sample at 1000 ms and a stable frame at 5200 ms qualify.
                    boolean hasImpedance = lastRealTimeWeight == weight
                            && (System.currentTimeMillis() - lastRealTimeWeightTime) >= 4500;
                    QNLogUtils.logAndWrite(TAG, "本次测量时是否有完整的阻抗测量：" + hasImpedance);
                    QNLogUtils.logAndWrite(TAG, "本次01测量时的阻抗：resistance50：" + resistance50 +
                            "  resistance500：" + resistance500);
                    BleScaleData bleScaleData = buildData(weight, Calendar.getInstance().getTime(), resistance50, resistance500, hasImpedance);
                    bleScaleData.setHeight(height);
                    // Height mode 2 is set only when a positive height came with the stable
                    // weight.
                    if (height > 0) {
                        bleScaleData.setHeightMode(2);
                    }
                    ScaleMeasuredBean scaleData = buildBean(bleScaleData, buildUser());
                    // Scales without heart support deliver the result now. Scales with heart
                    // support go to state 8 and deliver later on subtype 2. The state 9 guard
                    // stops repeated frames from delivering twice.
                    if (!isSupportHeart) {
                        if (mBleState != 9) {
                            changeMeasureState(9);
                            callback.onGetData(scaleData);
                        }
                    } else {
                        changeMeasureState(8);
                    }
                    // The stable weight is reported in both branches, whether or not the full
                    // result was delivered.
                    callback.getStableWeightData(weight);
                } else if (data[5] == 2) {
                    byte[] cmd2 = CmdBuilder.buildOverCmd(scaleType, 0x10);
                    callback.onWriteScaleData(uuid, cmd2);
                    resistance50 = resistance50 >= 0xEA60 ? 0 : resistance50;
                    resistance500 = resistance500 >= 0xEA60 ? 0 : resistance500;
                    boolean hasImpedance = lastRealTimeWeight == weight
                            && (System.currentTimeMillis() - lastRealTimeWeightTime) >= 4500;
                    QNLogUtils.logAndWrite(TAG, "本次测量时是否有完整的阻抗测量：" + hasImpedance);
                    BleScaleData bleScaleData = buildData(weight, Calendar.getInstance().getTime(), resistance50, resistance500, hasImpedance);
                    bleScaleData.setHeight(height);
                    // Heart rate is byte 10 read as unsigned, 0 to 255.
                    bleScaleData.setHeartRate(data[10] & 0xFF);
                    ScaleMeasuredBean scaleData3 = buildBean(bleScaleData, buildUser());
                    if (mBleState != 9) {
                        changeMeasureState(9);
                        callback.onGetData(scaleData3);
                    }
                } else if (data[5] == 3) {
                    // The live height is passed raw, without the 0.1 scaling applied to the height
                    // field.
                    int realTimeHeight = ConvertUtils.bytes2Int(data[11], data[12]);
                    QNLogUtils.logAndWrite(TAG, "实时身高为：" + realTimeHeight);
                    callback.getRealTimeHeight(realTimeHeight);
                } else if (data[5] == 4) {
                    // Height mode is byte 15 plus one, so the byte 15 equal to 0 branch below
                    // always records mode 1.
                    int heightMode = (data[15] & 0xFF) + 1;
                    if (data[15] == 0) {
                        byte[] cmd2 = CmdBuilder.buildOverCmd(scaleType, 0x10);
                        callback.onWriteScaleData(uuid, cmd2);
                        resistance50 = resistance50 >= 0xEA60 ? 0 : resistance50;
                        resistance500 = resistance500 >= 0xEA60 ? 0 : resistance500;
                        QNLogUtils.logAndWrite(TAG, "本次身高体重测量没有完整的阻抗测量");
                        QNLogUtils.logAndWrite(TAG, "本次04测量时的阻抗：resistance50：" + resistance50 +
                                "  resistance500：" + resistance500);
                        BleScaleData bleScaleData = buildData(weight, Calendar.getInstance().getTime(), resistance50, resistance500, false);
                        bleScaleData.setHeight(height);
                        bleScaleData.setHeightMode(heightMode);
                        bleScaleData.setHeartRate(data[10] & 0xFF);
                        ScaleMeasuredBean scaleData3 = buildBean(bleScaleData, buildUser());
                        if (mBleState != 9) {
                            changeMeasureState(9);
                            callback.onGetData(scaleData3);
                        }
                    } else if (data[15] == 1) {
                        // Removing before reposting means only the last of several quick frames
                        // starts the 1500 ms countdown, and a zero weight only cancels it.
                        mHandler.removeCallbacks(measureResistanceAction);
                        if (weight > 0) {
                            mHandler.postDelayed(measureResistanceAction, 1500);
                        }
                    }
                } else if (data[5] == 5) {
                    callback.getRealTimeHeightFail();
                    QNLogUtils.logAndWrite(TAG, "身高测量失败");
                }
                break;
            case (byte) 0x23:
                // Stored records put weight at bytes 8 and 9, resistances at 10 to 13, heart rate
                // at 14, height at 15 and 16 and height mode at 17.
                weight = decodeWeight(ConvertUtils.bytes2Int(data[8], data[9]), weightRatio);
                height = (double) ConvertUtils.bytes2Int(data[15], data[16]) * 0.1;
                int heightMode = data[17] & 0xFF;
                // Records with zero weight are skipped and not added to storeList.
                if (weight == 0) return;
                // The time is four bytes, lowest at byte 4, in seconds, then multiplied by 1000
                // for Date; {0x78, 0x56, 0x34, 0x12} gives 0x12345678 seconds.
                long measureTime = ((data[7] << 24) & 0xFF000000) + ((data[6] << 16) & 0x00FF0000) +
                        ((data[5] << 8) & 0x0000FF00) + (data[4] & 0x000000FF);
                measureTime *= 1000;
                QNLogUtils.logAndWrite(TAG, "测量时间戳为：" + measureTime);
                resistance50 = ConvertUtils.bytes2Int(data[10], data[11]);
                resistance500 = ConvertUtils.bytes2Int(data[12], data[13]);
                resistance50 = resistance50 >= 0xEA60 ? 0 : resistance50;
                resistance500 = resistance500 >= 0xEA60 ? 0 : resistance500;
                BleScaleData bleScaleData = buildData(weight, new Date(measureTime), resistance50, resistance500, false);
                bleScaleData.setHeight(height);
                bleScaleData.setHeightMode(heightMode);
                if (isSupportHeart) {
                    bleScaleData.setHeartRate(data[14] & 0xFF);
                }
                // Stored records use mUser itself rather than a copy from buildUser.
                ScaleMeasuredBean scaleData4 = buildBean(bleScaleData, mUser);
                storeList.add(scaleData4);
                QNLogUtils.log(TAG, "storeList:" + storeList.size());
                // The accumulated list is delivered when byte 3 of a record equals storeCount.
                if (data[3] == storeCount && storeList.size() > 0) {
                    callback.onGetStoreData(storeList);
                }
                break;
            case (byte) 0x61:
                // The scale answered the start command, so the pending retry is cancelled; a reply
                // with byte 2 not equal to 1 ends provisioning with state 21.
                intervalNum = 3;
                mHandler.removeCallbacks(startWifiRunnable);
                if (data[2] != 1) {
                    changeMeasureState(21);
                    return;
                }
                buildWIFICmd(true);
                break;
            case (byte) 0x63:
                // Acks are ignored until a chunk has been sent. Once mNum reaches the list size,
                // the password phase starts with 0x64 and the password chunk count; otherwise the
                // next name chunk goes out.
                if (mWIFINameList != null && mNum != 0) {
                    if (mNum == mWIFINameList.size()) {
                        QNLogUtils.logAndWrite(TAG, "发送设置wifi名字的命令完成");
                        if (mWIFISecretList != null) {
                            // mNum is reset so the password chunks start from index 0.
                            mNum = 0;
                            byte[] cmd2 = CmdBuilder.buildCmd((byte) 0x64, mWIFISecretList.size());
                            callback.onWriteScaleData(uuid, cmd2);
                        } else {
                            changeMeasureState(21);
                        }
                    } else {
                        buildWIFICmd(true);
                    }
                }
                break;
            case (byte) 0x65:
                // Byte 2 of 1 means the scale accepted the password phase, and the first password
                // chunk follows.
                if (data[2] != 1) {
                    changeMeasureState(21);
                    return;
                }
                buildWIFICmd(false);
                break;
            case (byte) 0x67:
                if (mWIFISecretList != null && mNum != 0) {
                    // The condition amounts to mNum being at least the size. With an empty
                    // password, mNum is 1 after the payload-less chunk and the size is 0, so this
                    // single ack completes the phase.
                    if (!(mNum == mWIFISecretList.size() || mNum > mWIFISecretList.size())) {
                        buildWIFICmd(false);
                        break;
                    } else {
                        QNLogUtils.logAndWrite(TAG, "发送设置wifi秘钥命令完成");
                        // State 30 ends the password phase and serverNum is cleared. The server
                        // phase starts only after a successful 0x74 reply.
                        changeMeasureState(30);
                        serverNum = 0;
                    }
                }
                break;
            case (byte) 0x69:
                if (data[2] != 1) {
                    QNLogUtils.logAndWrite(TAG, "server ip设置失败");
                    changeMeasureState(31);
                    return;
                }
                buildServerCmd(0);
                break;
            case (byte) 0x6b:
                // Acks for server chunks mirror the name handling. After the last one, serverNum
                // is reset and 0x6E announces the fota chunk count.
                if (serverUrlList == null) return;
                if (serverNum != 0) {
                    if (serverNum == serverUrlList.size()) {
                        serverNum = 0;
                        QNLogUtils.logAndWrite(TAG, "serverURL数据发送完成");
                        byte[] cmdServer = CmdBuilder.buildCmd((byte) 0x6E, fotalUrlList.size());
                        callback.onWriteScaleData(uuid, cmdServer);
                    } else {
                        buildServerCmd(0);
                    }
                }
                break;
            case (byte) 0x6f:
                if (data[2] != 1) {
                    QNLogUtils.logAndWrite(TAG, "启动fotaurl设置失败");
                    changeMeasureState(31);
                    return;
                }
                buildServerCmd(1);
                break;
            case (byte) 0x71:
                if (fotalUrlList == null) return;
                if (serverNum != 0) {
                    if (serverNum == fotalUrlList.size()) {
                        serverNum = 0;
                        QNLogUtils.logAndWrite(TAG, "fotaurl数据发送完成");
                        // After the last fota chunk, the encryption key is sent as ASCII values in
                        // a 0x72 command with number 1.
                        byte[] cmdServerKey = CmdBuilder.buildCmdOther((byte) 0x72,
                                1, ConvertUtils.bytes2Ints(ConvertUtils.strToAscii(encryptionKey)));
                        callback.onWriteScaleData(uuid, cmdServerKey);
                    } else {
                        buildServerCmd(1);
                    }
                }
                break;
            case (byte) 0x73:
                if (data[2] != 1) {
                    QNLogUtils.logAndWrite(TAG, "加密密钥设置失败");
                    changeMeasureState(31);
                    return;
                }
                // On success, state 32 is set before state 22, and provisioning is finished.
                changeMeasureState(32);
                changeMeasureState(22);
                QNLogUtils.logAndWrite(TAG, "加密密钥设置成功");
                QNLogUtils.logAndWrite(TAG, "WIFI服务器配置完成");
                QNLogUtils.logAndWrite(TAG, "秤端配网成功，流程完成");
                break;
            case (byte) 0x74:
                if (data[2] != 1) {
                    changeMeasureState(21);
                    QNLogUtils.logAndWrite(TAG, "秤端连接网络失败");
                } else {
                    QNLogUtils.logAndWrite(TAG, "秤端连接网络成功");
                    // A successful network connection is answered with 0x75. After 100 ms, 0x68
                    // with the server chunk count opens the server URL phase.
                    final byte[] cmdServer = CmdBuilder.buildCmd((byte) 0x75,
                            1);
                    callback.onWriteScaleData(uuid, cmdServer);
                    //启动服务器配置
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final byte[] cmdServer = CmdBuilder.buildCmd((byte) 0x68, serverUrlList.size());
                            callback.onWriteScaleData(uuid, cmdServer);
                            QNLogUtils.logAndWrite(TAG, "启动服务器配置的命令");
                        }
                    }, 100);
                }
                break;
            case (byte) 0x77:
                // Reports the connection status from byte 2 as state 34 or 35.
                if (data[2] != 1) {
                    changeMeasureState(35);
                    QNLogUtils.logAndWrite(TAG, "wifi未连接");
                } else {
                    changeMeasureState(34);
                    QNLogUtils.logAndWrite(TAG, "wifi已成功");
                }
                break;
        }
    }

    /**
     * Sends the chunk at index mNum, then increments mNum and uses the new value as the chunk
     * number. With two chunks, the first call sends index 0 as number 1 and the second sends index
     * 1 as number 2. An empty list sends just the number with no payload.
     */
    private void buildWIFICmd(boolean isName) {
        byte cmdName;
        ArrayList<byte[]> arrayList;
        if (isName) {
            cmdName = (byte) 0x62;
            arrayList = mWIFINameList;
            QNLogUtils.logAndWrite(TAG, "发送设置wifi名称命令");
        } else {
            cmdName = (byte) 0x66;
            arrayList = mWIFISecretList;
            QNLogUtils.logAndWrite(TAG, "发送设置wifi密码命令");
        }
        if (arrayList == null) {
            QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令数据异常");
            return;
        }
        byte[] cmd;
        if (!arrayList.isEmpty()) {
            // If mNum is past the last index, nothing is sent and the exchange waits.
            if (mNum > arrayList.size() - 1) {
                QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令条数异常");
                return;
            }
            int[] wifiInts = ConvertUtils.bytes2Ints(arrayList.get(mNum));
            mNum++;
            cmd = CmdBuilder.buildCmd(cmdName, mNum, wifiInts);
        } else {
            mNum++;
            cmd = CmdBuilder.buildCmd(cmdName, mNum);
        }
        callback.onWriteScaleData(null, cmd);
    }

    /**
     * Works like buildWIFICmd with serverNum: 0 selects the server URL list under 0x6A, and any
     * other value selects the fota list under 0x70.
     */
    private void buildServerCmd(int i) {
        byte cmdName;
        ArrayList<byte[]> arrayList;
        if (i == 0) {
            cmdName = (byte) 0x6A;
            arrayList = serverUrlList;
            QNLogUtils.logAndWrite(TAG, "发送设置server URL命令");
        } else {
            cmdName = (byte) 0x70;
            arrayList = fotalUrlList;
            QNLogUtils.logAndWrite(TAG, "发送设置fota lUrl命令");
        }
        // Unlike the WiFi path, an empty or missing list sends nothing.
        if (arrayList == null || arrayList.isEmpty()) {
            QNLogUtils.logAndWrite(TAG, "构建配置服务器命令数据异常");
            return;
        }
        if (serverNum > arrayList.size() - 1) {
            QNLogUtils.logAndWrite(TAG, "构建配置服务器命令条数异常");
            return;
        }
        int[] url = ConvertUtils.bytes2Ints(arrayList.get(serverNum));
        // The chunk number sent is one-based; the 0x6b and 0x71 handlers compare it with the list
        // size to detect the last chunk.
        serverNum += 1;
        final byte[] cmd = CmdBuilder.buildCmd(cmdName, serverNum, url);
        callback.onWriteScaleData(null, cmd);
    }

}
