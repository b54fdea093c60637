/*
 * Decodes notifications from a body-composition scale and runs its Wi-Fi provisioning over BLE.
 * decode routes each characteristic by UUID: a feature read fills the support flags, and a weight
 * frame builds a pending result object. The two or three body-composition fragments that follow
 * are joined and written into that same object before it is delivered through the
 * WSPDecoderCallBack. Other frames go to decodeData, which handles command replies and drives a
 * request–acknowledge chain: sendWIFIInfo stores the split name, password and URLs, then each
 * scale reply triggers the next piece via buildWIFICmd or buildServerCmd, with mNum and serverNum
 * counting pieces sent.
 */
package com.dravanex.scale.wsp.decoder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DoubleWspDecoderAdapter;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.utils.WspUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One instance serves one connection: feature flags, pending result objects, fragment queues and
 * provisioning counters all live in fields, so frames must reach the same instance in the order
 * the scale sends them.
 */
public class WspDoubleDecoderImpl extends MeasureDecoder implements WspDecoder, DoubleWspDecoderAdapter {

    private static final String TAG = "WspDoubleDecoderImpl";
    private BleScale mBleScale;

    /**
     * Delay between repeats of the start-provisioning command posted by startWifiRunnable; with
     * intervalNum at 3 the sends happen at 0, 2 and 4 s and the give-up check runs at 6 s.
     */
    private static final long INTERVAL_MILLS = 2000;
    /**
     * Results from frames flagged as stored history; they accumulate here and are handed over as
     * one copy, then cleared, when the next live composition record is decoded.
     */
    private List<ScaleMeasuredBean> storeList;

    private WSPDecoderCallBack mCallback;
    private ScaleInfo mScaleInfo;
    /**
     * Live result created by a stable weight frame and completed by decodeMeasureData;
     * storeScaleData plays the same role for stored frames, and measureUser and storeUser hold the
     * matching profile copies.
     */
    private BleScaleData measureScaleData;
    private BleScaleData storeScaleData;
    private BleUser measureUser;
    private BleUser storeUser;

    /**
     * 体重分辨率
     */
    private int weightRatio;

    /**
     * 身高分辨率
     */
    private int heightRatio;

    /**
     * 其他数据分辨率
     */
    private int massRatio;
    /**
     * 是否支持时间戳
     */
    private int isSupportTime;

    /**
     * 是否支持多用户
     */
    private int isSupportMultiUser;

    /**
     * 是否支持BMR
     */
    private int isSupportBMR;

    /**
     * 是否支持肌肉率
     */
    private int isSupportMuscleRate;

    /**
     * 是否支持肌肉量
     */
    private int isSupportMuscleMass;

    /**
     * 是否支持去脂体重
     */
    private int isSupportLBM;

    /**
     * 是否支持软组织量
     */
    private int isSupportSoftLeanMass;

    /**
     * 是否支持水分
     */
    private int isSupportWater;

    /**
     * 是否支持阻抗
     */
    private int isSupportResistance;

    /**
     * 是否支持体重
     */
    private int isSupportWeight;

    /**
     * 是否支持身高
     */
    private int isSupportHeight;

    /**
     * 是否支持骨量
     */
    private int isSupportBone;

    /**
     * 是否支持内脏脂肪等级
     */
    private int isSupportVisfat;

    /**
     * 是否支持皮下脂肪
     */
    private int isSupportSubfat;

    /**
     * 是否支持蛋白质
     */
    private int isSupportProtein;

    /**
     * 是否支持身体年龄
     */
    private int isSupportBodyAge;

    /**
     * 是否支持心率
     */
    private int isSupportHeartRate;

    /**
     * 是否支持评分
     */
    private int isSupportScore;

    /**
     * 是否支持AMR
     */
    private int isSupportAMR;

    /**
     * 是否支持体型
     */
    private int isSupportBodyShape;

    /**
     * 是否支持心脏指数
     */
    private int isSupportHeartIndex;

    /**
     * 是实时数据还是稳定数据
     */
    private boolean isRealTimeData;

    //是否为准妈妈模式
    private boolean isPregnantWoman;

    //左侧重量
    private double leftWeight;

    /**
     * Taken from bit 4 of the last weight frame's flag byte and kept until the next one;
     * decodeMeasureData reads it to choose the stored or live branch, so each composition record
     * is classified by the weight frame before it.
     */
    private boolean isStoreData;

    /**
     * Total byte length of a composition record, recomputed whenever the feature mask is read;
     * each 0/1 support flag multiplies its field width, so with the constructor defaults the sum
     * is 39.
     */
    private int cmdLenght;

    /**
     * Remaining sends of the start-provisioning command; reset to 3 by sendWIFIInfo and by the
     * 0x61 reply.
     */
    private int intervalNum;

    /**
     * Count of URL pieces already sent, shared by the server URL and fota URL phases and reset to
     * 0 between them; buildServerCmd uses it as the index of the next piece.
     */
    private int serverNum;

    //server URL分包列表
    private ArrayList<byte[]> serverUrlList;
    //fota URL列表
    private ArrayList<byte[]> fotalUrlList;

    /**
     * Key text stored by sendWIFIInfo and sent as ASCII in the 0x72 command once the last fota URL
     * piece is acknowledged.
     */
    private String encryptionKey;

    /*
     * WIFI数据
     * */
    private ArrayList<byte[]> mWIFINameList;
    /**
     * Password pieces; an empty password gives an empty list rather than null, which still lets
     * the password phase run with one data-less command.
     */
    private ArrayList<byte[]> mWIFISecretList;
    /**
     * Pieces of the current list (names first, then password) sent so far; reset before each phase
     * so the acknowledgement handlers can compare it with that list's size.
     */
    private int mNum;

    /*
     * 多包数据接收的队列
     * */
    private ConcurrentLinkedQueue<byte[]> bodyDatas = new ConcurrentLinkedQueue<>();

    /**
     * WiFi扫描结果（SSID）分包队列
     */
    private ConcurrentLinkedQueue<byte[]> ssidList = new ConcurrentLinkedQueue<>();

    /*
     * 记录设备的单位信息
     * */
    private boolean isSupportKG;
    /**
     * With isSupportKG, filled from bits 0-4 of the 0x20/0x10 reply and held for the rest of the
     * connection.
     */
    private boolean isSupportLB;
    private boolean isSupportStAndLb;
    private boolean isSupportJIN;
    private boolean isSupportST;


    /**
     * Sets the field defaults used until the feature characteristic is read; decode later replaces
     * the support flags, while weightRatio and massRatio keep the value 4 set here.
     */
    public WspDoubleDecoderImpl(BleScale bleScale, BleUser user, WSPDecoderCallBack callback) {
        super(bleScale, user, callback);
        storeList = new ArrayList<>();
        weightRatio = 4;
        heightRatio = 0;
        massRatio = 4;
        isSupportTime = 1;
        isSupportMultiUser = 1;
        isSupportBMR = 1;
        isSupportMuscleRate = 1;
        isSupportMuscleMass = 1;
        isSupportLBM = 1;
        isSupportSoftLeanMass = 0;
        isSupportWater = 1;
        isSupportResistance = 1;
        isSupportWeight = 0;
        isSupportHeight = 0;
        isSupportBone = 1;
        isSupportVisfat = 1;
        isSupportSubfat = 1;
        isSupportProtein = 1;
        isSupportBodyAge = 1;
        isSupportHeartRate = 1;
        isSupportScore = 1;
        isSupportAMR = 0;
        isSupportBodyShape = 1;
        isSupportHeartIndex = 1;
        isRealTimeData = false;
        isPregnantWoman = false;
        leftWeight = 0;

        intervalNum = 3;
        serverNum = 0;

        this.mCallback = callback;
        this.mScale = bleScale;
        // ScaleInfo is built once here, from the scale's category and the unit held by
        // ScaleConfigManager at construction time.
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(bleScale.getScaleCategory());
        mScaleInfo.setScaleUnit(ScaleConfigManager.getInstance().getScaleConfig().getScaleUnit());
    }

    /**
     * Returns the list itself rather than a copy, so a caller sees later additions and the clear
     * that follows each flush of stored results.
     */
    public List<ScaleMeasuredBean> getStoreList() {
        return storeList;
    }

    /**
     * Routes a notification by characteristic UUID; a null value is ignored. index is used as the
     * user index of a visit result and is passed on to decodeData.
     */
    @Override
    public void decode(BluetoothGattCharacteristic characteristic, int index) {
        byte[] packet = characteristic.getValue();
        if (packet == null) {
            return;
        }

        // Feature frame: the first four bytes are handed to bytes2Long in reverse order to form
        // one mask; bits 0-10 and 18-27 each set a 0/1 support flag, bits 11-17 are not read.
        // Example: a mask with only bits 0 and 9 set gives isSupportTime = 1, isSupportWeight = 1
        // and every other flag 0.
        if (characteristic.getUuid().toString().equals("00002a9b-0000-1000-8000-00805f9b34fb")) {
            long tempNumber = ConvertUtils.bytes2Long(packet[3], packet[2], packet[1], packet[0]);
            isSupportTime = (int) ((tempNumber >> 0) & 0x01);
            isSupportMultiUser = (int) ((tempNumber >> 1) & 0x01);
            isSupportBMR = (int) ((tempNumber >> 2) & 0x01);
            isSupportMuscleRate = (int) ((tempNumber >> 3) & 0x01);
            isSupportMuscleMass = (int) ((tempNumber >> 4) & 0x01);
            isSupportLBM = (int) ((tempNumber >> 5) & 0x01);
            isSupportSoftLeanMass = (int) ((tempNumber >> 6) & 0x01);
            isSupportWater = (int) ((tempNumber >> 7) & 0x01);
            isSupportResistance = (int) ((tempNumber >> 8) & 0x01);
            isSupportWeight = (int) ((tempNumber >> 9) & 0x01);
            isSupportHeight = (int) ((tempNumber >> 10) & 0x01);
            isSupportBone = (int) ((tempNumber >> 18) & 0x01);
            isSupportVisfat = (int) ((tempNumber >> 19) & 0x01);
            isSupportSubfat = (int) ((tempNumber >> 20) & 0x01);
            isSupportProtein = (int) ((tempNumber >> 21) & 0x01);
            isSupportBodyAge = (int) ((tempNumber >> 22) & 0x01);
            isSupportHeartRate = (int) ((tempNumber >> 23) & 0x01);
            isSupportScore = (int) ((tempNumber >> 24) & 0x01);
            isSupportAMR = (int) ((tempNumber >> 25) & 0x01);
            isSupportBodyShape = (int) ((tempNumber >> 26) & 0x01);
            isSupportHeartIndex = (int) ((tempNumber >> 27) & 0x01);
            /*初始化人体成分的长度*/
            cmdLenght = 4 + isSupportTime * 7 + isSupportMultiUser * 1 + isSupportBMR * 2 + isSupportMuscleRate * 2 +
                    isSupportMuscleMass * 2 + isSupportLBM * 2 + isSupportWater * 2 + isSupportResistance * 4 +
                    isSupportBone * 2 + isSupportVisfat * 1 + isSupportSubfat * 2 + isSupportProtein * 2 +
                    isSupportBodyAge * 1 + isSupportHeartRate * 1 + isSupportScore * 2 +
                    isSupportBodyShape * 1 + isSupportHeartIndex * 1;

            QNLogUtils.logAndWrite(TAG, "人体成分支持属性回复结果=" + ConvertUtils.bytesToHexStr(packet));

            // Weight and composition reads are requested only after the feature mask has been
            // stored.
            mCallback.readWeightData();
            mCallback.readBodyData();
            changeMeasureState(5);
        } else if (characteristic.getUuid().toString().equals("00002a9d-0000-1000-8000-00805f9b34fb")) {

            // Weight frame. flag is sign-extended from the byte, but every test shifts and then
            // masks with 0x01, so bit 7 still reads as 0 or 1.
            int flag = packet[0];
            /*
             *是否是存储数据
             * */
            isStoreData = (((flag >> 4) & 0x01) == 1);
            QNLogUtils.logAndWrite(TAG, "是否是存储数据：" + isStoreData);
            /*
             *是实时数据还是稳定数据，标志为0时为实时，为1时为稳定
             * */
            isRealTimeData = ((flag >> 5) & 0x01) == 0;
            QNLogUtils.logAndWrite(TAG, "是否是实时数据：" + isRealTimeData);

            // A fat-start or heart-rate-start frame ends processing early: fat-start reports the
            // weight as stable and sets state 7, heart-rate-start sets state 8; neither builds a
            // result nor clears the fragment queue.
            boolean fatStart = ((flag >> 6) & 0x01) == 1;
            QNLogUtils.logAndWrite(TAG, "是否启动测脂：" + fatStart);

            boolean hrStart = ((flag >> 7) & 0x01) == 1;
            QNLogUtils.logAndWrite(TAG, "是否启动心率：" + hrStart);
            /*
             * 体重
             * */
            double weight = 0;
            // Weight is bytes 1-2 scaled by the ratio derived from weightRatio; a zero ratio
            // leaves weight at 0 and only logs, so the callbacks below still receive 0.
            double realWeightRatio = WspUtils.transWeightKGRatio(weightRatio);
            if (realWeightRatio != 0) {
                weight = WspUtils.decodeWeight(ConvertUtils.bytes2Int(packet[2], packet[1]), realWeightRatio);
            } else {
                QNLogUtils.logAndWrite(TAG, "KG体重分辨率错误，realWeightRatio=" + realWeightRatio + "，weightRatio" + weightRatio);
            }

            if (fatStart) {
                mCallback.getStableWeightData(weight);
                changeMeasureState(7);
                return;
            } else if (hrStart) {
                changeMeasureState(8);
                return;
            } else {

                /*
                 * 体成分长度不一致都使用同一个
                 * */
                byte[] bodyDatas = new byte[packet.length];
                // The whole packet is copied into a local array that shadows the bodyDatas field;
                // frames shorter than 13 bytes stop here because the stable path reads up to byte
                // 12.
                if (bodyDatas.length < 13) {
                    return;
                }
                System.arraycopy(packet, 0, bodyDatas, 0, packet.length);

                /*实时准妈妈模式判断及左侧体重*/
                if (bodyDatas.length > 17) {

                    // Bytes 15-17 are optional: bit 0 of byte 15 sets pregnant mode and bytes
                    // 16-17 give the left-side weight in tenths, so raw 523 becomes 52.3. A raw
                    // 0xFF (255) is skipped, and for frames of 17 bytes or fewer both fields keep
                    // the values from an earlier frame.
                    isPregnantWoman = (bodyDatas[15] & 0x01) == 1;
                    int weightKgleft = ConvertUtils.bytes2Int(bodyDatas[17], bodyDatas[16]);
                    QNLogUtils.logAndWrite(TAG, "左重量为：" + weightKgleft);
                    if (weightKgleft != 0xFF) {
                        leftWeight = weightKgleft * 0.1;
                    }
                }

                QNLogUtils.logAndWrite(TAG, "isPregnantWoman=" + isPregnantWoman + ",leftWeight=" + leftWeight);
                double bmi;
                /*
                 * 实时体重
                 * */
                if (isRealTimeData) {
                    // Real-time frames only report the current weight and set state 6; no result
                    // object is created for them.
                    changeMeasureState(6);

                    mCallback.onGetRealTimeWeight(weight, isPregnantWoman, leftWeight);
                } else {
                    // Stable frame layout: BMI in bytes 11-12 in tenths (raw 224 becomes 22.4),
                    // year in bytes 3-4, then month (1-12, shifted to Calendar's 0-11), day, hour,
                    // minute and second in bytes 5-9, user index in byte 10.
                    bmi = ConvertUtils.bytes2Int(bodyDatas[12], bodyDatas[11]) * 0.1;
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, ConvertUtils.bytes2Int(bodyDatas[4], bodyDatas[3]));
                    calendar.set(Calendar.MONTH, bodyDatas[5] - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, bodyDatas[6]);

                    calendar.set(Calendar.HOUR_OF_DAY, bodyDatas[7]);
                    calendar.set(Calendar.MINUTE, bodyDatas[8]);
                    calendar.set(Calendar.SECOND, bodyDatas[9]);

                    // Adds the zone and daylight offsets to the instant, e.g. a zone of UTC+8
                    // without DST moves it forward 28,800,000 ms; a result later than now is
                    // replaced by the current time.
                    calendar.add(Calendar.MILLISECOND, calendar.get(Calendar.DST_OFFSET) + calendar.get(Calendar.ZONE_OFFSET));

                    int userIndex = bodyDatas[10] & 0xff;
                    long currentTime = System.currentTimeMillis();
                    Date date;
                    if (calendar.getTimeInMillis() > currentTime) {
                        date = new Date(currentTime);
                    } else {
                        date = calendar.getTime();
                    }

                    // The object built here is the one decodeMeasureData fills, so each
                    // composition record attaches to the latest stable weight frame of the same
                    // kind; buildData gets the current time, which is then replaced by the scale's
                    // time.
                    if (isStoreData) {
                        storeScaleData = buildData(weight, Calendar.getInstance().getTime(), 0, 0, true);
                        storeUser = buildUser();
                        storeScaleData.setBmi(bmi);
                        storeScaleData.setPregnantWoman(isPregnantWoman);
                        storeScaleData.setLeftWeight(leftWeight);
                        storeScaleData.setMeasureTime(date);
                        storeUser.setUserIndex(userIndex);
                    } else {
                        measureScaleData = buildData(weight, Calendar.getInstance().getTime(), 0, 0, true);
                        measureUser = buildUser();
                        measureScaleData.setBmi(bmi);
                        measureScaleData.setPregnantWoman(isPregnantWoman);
                        measureScaleData.setLeftWeight(leftWeight);
                        measureScaleData.setMeasureTime(date);
                        measureUser.setUserIndex(userIndex);
                        // Live stable weight is reported at once; stored frames are reported later
                        // as a batch together with their composition.
                        if (!fatStart)
                            mCallback.getStableWeightData(weight);
                    }
                }

                QNLogUtils.logAndWrite(TAG, "体重返回数据：" + ConvertUtils.bytesToHexStr(packet));
                QNLogUtils.logAndWrite(TAG, "清除bodyDatas数据");
                // Drops composition fragments queued before this weight frame so the next
                // fragments start a fresh record; this.bodyDatas is needed because a local of the
                // same name is in scope.
                this.bodyDatas.clear();
            }
        } else if (characteristic.getUuid().toString().equals("00002a9c-0000-1000-8000-00805f9b34fb")) {
            // Composition fragments are queued until the expected count arrives: three for an
            // eight-electrode scale, two otherwise. They are joined in arrival order, and a joined
            // record under 59 or 39 bytes is discarded, its fragments having already been removed
            // from the queue.
            this.bodyDatas.offer(packet);

            QNLogUtils.logAndWrite(TAG, "人体成分返回数据：" + ConvertUtils.bytesToHexStr(packet) + "---数据包数---" + bodyDatas.size());

            if (mScale.isSupportWSPEight()) {
                if (bodyDatas.size() == 3) {
                    byte[] one = bodyDatas.poll();
                    byte[] two = bodyDatas.poll();
                    byte[] three = bodyDatas.poll();
                    byte[] result = new byte[one.length + two.length + three.length];
                    System.arraycopy(one, 0, result, 0, one.length);
                    System.arraycopy(two, 0, result, one.length, two.length);
                    System.arraycopy(three, 0, result, one.length + two.length, three.length);

                    if (result.length < 49 + 10) {
                        return;
                    }
                    decodeMeasureData(result, true);
                }
            } else {
                if (bodyDatas.size() == 2) {
                    byte[] one = bodyDatas.poll();
                    byte[] two = bodyDatas.poll();
                    byte[] result = new byte[one.length + two.length];
                    System.arraycopy(one, 0, result, 0, one.length);
                    System.arraycopy(two, 0, result, one.length, two.length);

                    if (result.length < 29 + 10) {
                        return;
                    }
                    decodeMeasureData(result, false);
                }
            }
        } else if (characteristic.getUuid().toString().equals("00002a9f-0000-1000-8000-00805f9b34fb")) {
            // User control replies: 0x20 followed by subcode 0x01 for registration or 0x02 for a
            // visit; other subcodes on this characteristic are ignored.
            if (packet[0] == 0x20) {
                if (packet[1] == 0x01) {
                    UserRegisterResult userRegisterResult = new UserRegisterResult();

                    // On success byte 3 is the new user index, read unsigned; mUser takes it and
                    // is flagged for profile sync, and the visit is requested before the
                    // registration result is passed on.
                    boolean success = packet[2] == 1;
                    userRegisterResult.setSuccess(success);
                    if (success) {
                        userRegisterResult.setUserIndex(packet[3] & 0xff);
                        userRegisterResult.setUserId(mUser.getUserId());

                        mUser.setUserIndex(packet[3] & 0xff);
                        mUser.setNeedSyncUserInfo(true);
                        //请求访问用户
                        QNLogUtils.logAndWrite(TAG, "注册用户成功,userIndex=" + (packet[3] & 0xff));
                        mCallback.visitUser();
                    } else {
                        QNLogUtils.logAndWrite(TAG, "注册用户失败，超过秤端最大用户");
                        userRegisterResult.setUserId(mUser.getUserId());
                    }
                    mCallback.getUserRegisterResult(userRegisterResult);
                } else if (packet[1] == 0x02) {
                    UserVisitResult userVisitResult = new UserVisitResult();
                    // The visit result carries the index supplied by the caller, not one read from
                    // the packet; byte 2 is the result code.
                    userVisitResult.setUserIndex(index);
                    userVisitResult.setVisitResult(packet[2] & 0xFF);

                    mCallback.getUserVisitResult(userVisitResult);

                    QNLogUtils.logAndWrite(TAG, "用户(" + index + ")访问结果：" + (packet[2] & 0xFF) + "，1-访问成功 4-访问失败(UserIndex 错误）5-访问失败（Key错误)");
                }
            }
        } else if (characteristic.getUuid().toString().equals("00002a25-0000-1000-8000-00805f9b34fb")) {
            // The value is turned into text by ConvertUtils.asciiToStr and passed on as the serial
            // number.
            String sn = ConvertUtils.asciiToStr(packet);
            QNLogUtils.logAndWrite(TAG, "读取的SN=" + sn);
            mCallback.getSNString(sn);
        } else {
            // Every other characteristic goes to the command-reply parser.
            decodeData(packet, index);
        }

    }

    /**
     * 解析人体成分数据包
     *
     * @param bytes     数据包byte数组
     * @param isDouble  是否是八电极秤
     */
    private void decodeMeasureData(byte[] bytes, boolean isDouble) {

        // Mass fields (muscle mass, LBM, bone) scale by the ratio derived from massRatio;
        // percentages and most other fields use a fixed 0.1, so raw 183 becomes 18.3.
        double realMassRatio = WspUtils.transWeightKGRatio(massRatio);

        // Record layout, read at fixed offsets: fat percentage 2-3, time 4-10 as in the weight
        // frame, BMR 12-13, muscle rate 14-15, muscle mass 16-17, LBM 18-19, water 20-21, two
        // resistances 22-25, bone 26-27, visceral fat 28, subcutaneous fat 29-30, protein 31-32,
        // body age 33, heart rate 34, score 35-36, body shape 37, heart index 38.
        double fatPercentage = ConvertUtils.bytes2Int(bytes[3], bytes[2]) * 0.1;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, ConvertUtils.bytes2Int(bytes[5], bytes[4]));
        calendar.set(Calendar.MONTH, bytes[6] - 1);
        calendar.set(Calendar.DAY_OF_MONTH, bytes[7]);

        calendar.set(Calendar.HOUR_OF_DAY, bytes[8]);
        calendar.set(Calendar.MINUTE, bytes[9]);
        calendar.set(Calendar.SECOND, bytes[10]);

        // Same zone-offset shift and future-time clamp as the stable weight frame.
        calendar.add(Calendar.MILLISECOND, calendar.get(Calendar.DST_OFFSET) + calendar.get(Calendar.ZONE_OFFSET));
        long currentTime = System.currentTimeMillis();
        Date date;
        if (calendar.getTimeInMillis() > currentTime) {
            date = new Date(currentTime);
            //秤返回的时间晚于当前时间时使用当前时间
            QNLogUtils.logAndWrite(TAG, "秤返回的异常时间戳：" + calendar.getTime().toString());
        } else {
            date = calendar.getTime();
        }
        QNLogUtils.logAndWrite(TAG, "收到数据时间戳:", date.getTime());
        int bmr = ConvertUtils.bytes2Int(bytes[13], bytes[12]);
        double mruscleRate = ConvertUtils.bytes2Int(bytes[15], bytes[14]) * 0.1;
        double muscleInfo = ConvertUtils.bytes2Int(bytes[17], bytes[16]) * realMassRatio;
        double lbm = ConvertUtils.bytes2Int(bytes[19], bytes[18]) * realMassRatio;
        double waterInfo = ConvertUtils.bytes2Int(bytes[21], bytes[20]) * 0.1;
        int resistance50;
        int resistance500;
        // For scales flagged with disrupted resistance the two raw values are recombined as r50 =
        // 3·r500 − 1.5·r50 and r500 = 1.5·r50 − r500, rounded half up. Example: raw 400 and 500
        // give 1500 − 600 = 900 and 600 − 500 = 100.
        if (mScale.isResistanceDisrupt()) { // 阻抗扰动处理
            int trueResistance50 = ConvertUtils.bytes2Int(bytes[23], bytes[22]);
            int trueResistance500 = ConvertUtils.bytes2Int(bytes[25], bytes[24]);

            QNLogUtils.logAndWrite(TAG, " 收到阻抗resistance50=" + trueResistance50 + ",resistance500=" + trueResistance500);
            // Going through String.valueOf gives BigDecimal the double's shortest decimal text, so
            // a half such as 450.5 rounds up to 451.
            resistance50 = new BigDecimal(String.valueOf(trueResistance500 * 3 - trueResistance50 * 1.5)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            resistance500 = new BigDecimal(String.valueOf(trueResistance50 * 1.5 - trueResistance500)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } else {
            resistance50 = ConvertUtils.bytes2Int(bytes[23], bytes[22]);
            resistance500 = ConvertUtils.bytes2Int(bytes[25], bytes[24]);
        }
        QNLogUtils.logAndWrite(TAG, "阻抗是否扰乱:" + mScale.isResistanceDisrupt() + "收到阻抗:resistance50=" + resistance50 + ",resistance500=" + resistance500);
        double boneInfo = ConvertUtils.bytes2Int(bytes[27], bytes[26]) * realMassRatio;
        int visfatInfo = bytes[28] & 0xff;
        double subfatInfo = ConvertUtils.bytes2Int(bytes[30], bytes[29]) * 0.1;
        double proteinInfo = ConvertUtils.bytes2Int(bytes[32], bytes[31]) * 0.1;
        int bodyAge = bytes[33] & 0xff;
        int hr = bytes[34] & 0xff;
        double score = ConvertUtils.bytes2Int(bytes[36], bytes[35]) * 0.1;
        int bodyshape = bytes[37] & 0xff;
        double heartIndex = (bytes[38] & 0xff) * 0.1;

        // Stored records are completed and queued without a callback; they are delivered just
        // before the next live record.
        if (isStoreData) {
            initScaleData(storeScaleData, date, bmr, mruscleRate, muscleInfo, lbm, waterInfo,
                    resistance50, resistance500, fatPercentage, boneInfo, visfatInfo,
                    subfatInfo, proteinInfo, bodyAge, hr, score,
                    bodyshape, heartIndex, mScale.getAlgorithm());
            if (isDouble) {
                setEightScaleResitance(storeScaleData, bytes);
            }
            ScaleMeasuredBean storeBean = buildBean(storeScaleData, storeUser);
            storeBean.setScaleProtocolType(1);
            storeList.add(storeBean);
            QNLogUtils.logAndWrite(TAG, "人体成分返回存储数据：" + ConvertUtils.bytesToHexStr(bytes));
        } else {
            /*
             * 先判断存储数据然后标志位判断
             * */
            if (!storeList.isEmpty()) {
                // A copy is passed so that clearing storeList afterwards leaves the callback's
                // list intact.
                ArrayList<ScaleMeasuredBean> data = new ArrayList<>();
                data.addAll(storeList);
                mCallback.onGetStoreData(data);
                storeList.clear();
            }
            initScaleData(measureScaleData, date, bmr, mruscleRate, muscleInfo, lbm, waterInfo,
                    resistance50, resistance500, fatPercentage, boneInfo, visfatInfo,
                    subfatInfo, proteinInfo, bodyAge, hr, score,
                    bodyshape, heartIndex, mScale.getAlgorithm());
            if (isDouble) {
                setEightScaleResitance(measureScaleData, bytes);
            }

            ScaleMeasuredBean scaleData = buildBean(measureScaleData, measureUser);
            scaleData.setScaleProtocolType(1);
            // State 9 marks a delivered result: the callback fires only when the state is
            // something else, so a repeated live record while still in state 9 is built but not
            // delivered.
            if (mBleState != 9) {
                changeMeasureState(9);
                mCallback.onGetData(scaleData);
            }
            QNLogUtils.logAndWrite(TAG, "人体成分返回测量数据：" + ConvertUtils.bytesToHexStr(bytes));
        }
    }

    /**
     * Parses command replies by their first byte; most replies to app settings under 0x20 are only
     * logged.
     */
    public void decodeData(byte[] packet, int component) {

        if (packet == null) {
            return;
        }
        switch (packet[0]) {
            case 0x20:
                if (packet[1] == 0x03) {
                    QNLogUtils.logAndWrite(TAG, "秤改变单位数据返回，weightUnit=" + (packet[2] & 0xFF));
                    break;
                } else if (packet[1] == 0x04) {
                    QNLogUtils.logAndWrite(TAG, "OTA 升级结果：" + packet[2] + ",0 未执行，1 已执OWs行");
                    break;
                } else if (packet[1] == 0x05) {
                    // Deletion counts as successful when byte 2 is 0, unlike the voice replies
                    // logged below where 1 means success.
                    boolean result = packet[2] == 0;
                    QNLogUtils.logAndWrite(TAG, "自定义协议删除用户，result=" + result);
                    UserDefinedDeleteResult resultBean = new UserDefinedDeleteResult();
                    resultBean.setDeleteSuccess(result);
                    mCallback.getUserDefinedDeleteResult(resultBean);
                    break;
                } else if (packet[1] == 0x06) {
                    QNLogUtils.logAndWrite(TAG, "自定义协议通知秤延迟息屏时间，result=" + packet[2] + ", 0为成功，1为失败");
                    break;
                } else if (packet[1] == 0x07) {
                    QNLogUtils.logAndWrite(TAG, "自定义更新用户测量最新数据，result=" + packet[2] + ", 0为成功，1为失败");
                    break;
                } else if (packet[1] == 0x08) {
                    QNLogUtils.logAndWrite(TAG, "自定义APP设置秤端位置信息，result=" + packet[2] + ", 0为成功，1为失败");
                    boolean result = packet[2] == 0;
                    mCallback.getScaleLocationResult(result);
                    break;
                } else if (packet[1] == 0x09) {
                    QNLogUtils.logAndWrite(TAG, "自定义APP设置秤端用户名，result=" + packet[2] + ", 0为成功，1为失败");
                    break;
                } else if (packet[1] == 0x0A) {
                    QNLogUtils.logAndWrite(TAG, "自定义APP设置/读取秤端控制显示指标，回复的指标为=" + ConvertUtils.bytes2Int(packet[3], packet[2]));
                    break;
                } else if (packet[1] == 0x0E) {
                    QNLogUtils.logAndWrite(TAG, "自定义APP控制固定语音播放，result=" + packet[2] + ", 1为成功，0为失败");
                    break;
                } else if (packet[1] == 0x0F) {
                    QNLogUtils.logAndWrite(TAG, "自定义APP设置用户语音功能，result=" + packet[2] + ", 1为成功，0为失败");
                    break;
                } else if (packet[1] == 0x10) {
                    // Byte 2 is a unit bitmask: bit 0 kg, bit 1 lb, bit 2 st+lb, bit 3 jin, bit 4
                    // st; e.g. 0x13 sets kg, lb and st. Only the st flag is passed to the
                    // callback.
                    int supportUnit = packet[2];
                    QNLogUtils.logAndWrite(TAG, "app读取设备可支持的单位信息 => " + supportUnit);
                    isSupportKG = ((supportUnit & 0x01) == 0x01);
                    isSupportLB = ((supportUnit >> 1 & 0x01) == 0x01);
                    isSupportStAndLb = ((supportUnit >> 2 & 0x01) == 0x01);
                    isSupportJIN = ((supportUnit >> 3 & 0x01) == 0x01);
                    isSupportST = ((supportUnit >> 4 & 0x01) == 0x01);
                    QNLogUtils.logAndWrite(TAG, "app读取设备可支持的单位信息 isSupportKG => " + isSupportKG);
                    QNLogUtils.logAndWrite(TAG, "app读取设备可支持的单位信息 isSupportLB => " + isSupportLB);
                    QNLogUtils.logAndWrite(TAG, "app读取设备可支持的单位信息 isSupportStAndLb => " + isSupportStAndLb);
                    QNLogUtils.logAndWrite(TAG, "app读取设备可支持的单位信息 isSupportJIN => " + isSupportJIN);
                    QNLogUtils.logAndWrite(TAG, "app读取设备可支持的单位信息 isSupportST => " + isSupportST);
                    mCallback.onReadWspDeviceInfo(isSupportST);
                    break;
                }
                break;
            // SSID fragment: byte 1 is the signal, byte 2 holds the total fragment count in its
            // high nibble and this fragment's number in its low nibble, and the payload runs from
            // byte 3 up to but not including the last byte, so a 20-byte frame carries 16. Each
            // fragment is acknowledged by echoing byte 2.
            case 0x56:
                int signal = packet[1];
                int centent = (packet[2] >> 4) & 0x0F;
                int position = packet[2] & 0x0F;
                byte[] ret = new byte[packet.length - 4];
                System.arraycopy(packet, 3, ret, 0, ret.length);
                ssidList.offer(ret);

                mCallback.writeWifiReply(packet[2]);

                // At the fragment whose number equals the total, the queue must hold exactly that
                // many pieces; they are joined and Base64-decoded into the name. Example: total 2
                // arrives as 0x21 then 0x22, and the join happens on 0x22. A count mismatch
                // discards everything queued and reports nothing.
                if (centent == position) {
                    StringBuilder nameBuilder = new StringBuilder();
                    //拼接SSID分包
                    if (!ssidList.isEmpty() && ssidList.size() == centent) {

                        List<Byte> byteList = new ArrayList<>();
                        for (int index = 0; index < centent; index++) {
                            byte[] value = ssidList.poll();
                            for (byte datum : value) {
                                byteList.add(datum);
                            }
                        }

                        Byte[] temp = byteList.toArray(new Byte[byteList.size()]);
                        byte[] data = new byte[temp.length];
                        for (int index = 0; index < temp.length; index++) {
                            data[index] = temp[index];
                        }
                        nameBuilder.append(new String(Base64.decode(data, Base64.NO_WRAP)));

                    } else {
                        ssidList.clear();
                    }
                    String wifiName = nameBuilder.toString();
                    // A name that decodes to empty text is not reported.
                    if (!TextUtils.isEmpty(wifiName)) {
                        final WSPWiFIInfo wifiInfo = new WSPWiFIInfo();
                        wifiInfo.setRssi(signal);
                        wifiInfo.setWifiName(wifiName);
                        mCallback.onFetchWifiInfo(wifiInfo);
                        QNLogUtils.logAndWrite(TAG, "收到WiFi信息：" + wifiInfo);
                    }
                }
                return;
            case 0x58:
                mCallback.writeWifiScanOver();
                return;
            // Reply to the start-provisioning command: retries stop and the counter resets; byte 2
            // equal to 1 starts sending name pieces, anything else fails with state 21.
            case (byte) 0x61:
                intervalNum = 3;
                mHandler.removeCallbacks(startWifiRunnable);

                if (packet[2] == 1) {
                    buildWIFICmd(true);
                } else {
                    changeMeasureState(21);
                    mCallback.getWifiException(1243);
                }
                return;
            case (byte) 0x63:
                // Name-piece acknowledgement: once mNum reaches the number of name pieces, mNum is
                // reset and 0x64 announces the password piece count; otherwise the next name piece
                // goes out. With mNum at 0 no piece is outstanding, so the reply is ignored.
                if (mWIFINameList != null) {
                    if (mNum != 0) {
                        if (mNum == mWIFINameList.size()) {
                            QNLogUtils.logAndWrite(TAG, "发送设置wifi名字的命令完成");
                            if (mWIFISecretList != null) {
                                mNum = 0;
                                byte[] cmd = CmdBuilder.buildCmd(0x64, mWIFISecretList.size());
                                mCallback.onWriteWIFIData(cmd);
                            } else {
                                changeMeasureState(21);
                                mCallback.getWifiException(1243);
                            }
                        } else {
                            buildWIFICmd(true);
                        }
                    }
                }
                return;
            /*
             * WiFi密码回复的指令
             * */
            case (byte) 0x65:
                if (packet[2] == 0x01) {
                    buildWIFICmd(false);
                } else {
                    changeMeasureState(21);
                    mCallback.getWifiException(1243);
                }
                return;
            /*
             * 密钥分包的回复
             * */
            case (byte) 0x67:
                // Password-piece acknowledgement. The greater-than test covers an empty password:
                // 0x66 is sent once without data, mNum becomes 1 against a size of 0, and the flow
                // moves on to 0x68 with the server URL piece count.
                if (mWIFISecretList != null) {
                    if (mNum != 0) {

                        // WIFI密钥的包一个接收一个
                        if (mNum == mWIFISecretList.size() || mNum > mWIFISecretList.size()) {
                            QNLogUtils.logAndWrite(TAG, "发送设置wifi秘钥命令完成");
                            changeMeasureState(30);
                            serverNum = 0;
                            byte[] cmd = CmdBuilder.buildCmd(0x68, serverUrlList.size());
                            mCallback.onWriteWIFIData(cmd);
                            QNLogUtils.logAndWrite(TAG, "启动服务器配置的命令");
                        } else {
                            buildWIFICmd(false);
                        }
                    }
                }
                return;
            /*
             * 收到启动服务器配置命令的回复开始发送server URL
             * */
            case (byte) 0x69:
                // Server configuration accepted: send the first server URL piece (flag 0).
                if (packet[2] == 0x01) {
                    buildServerCmd(0);
                } else {
                    QNLogUtils.logAndWrite(TAG, "server ip设置失败");
                    changeMeasureState(31);
                    mCallback.getWifiException(1243);
                }
                return;
            /*
             * 收到配置最后一包URL开始存储URL并且发出启动fotaurl的命令
             * */
            case (byte) 0x6B:
                // Server URL acknowledgement: after the last piece serverNum is reset and 0x6E
                // announces the fota URL piece count; otherwise the next server piece is sent.
                if (serverUrlList != null) {
                    if (serverNum != 0) {
                        if (serverNum == serverUrlList.size()) {
                            serverNum = 0;
                            QNLogUtils.logAndWrite(TAG, "serverURL数据发送完成");
                            byte[] cmd = CmdBuilder.buildCmd(0x6E, fotalUrlList.size());
                            mCallback.onWriteWIFIData(cmd);
                        } else {
                            buildServerCmd(0);
                        }
                    }
                }
                return;
            /*
             * 收到启动fotaurl命令回复开始存储url
             * */
            case (byte) 0x6F:
                if (packet[2] == 0x01) {
                    buildServerCmd(1);
                } else {
                    QNLogUtils.logAndWrite(TAG, "启动fotaurl设置失败");
                    changeMeasureState(31);
                    mCallback.getWifiException(1243);
                }
                return;
            //开始发送秘钥
            case (byte) 0x71:
                // Fota URL acknowledgement: after the last piece the key goes out in one 0x72
                // command, its ASCII bytes converted to ints; otherwise the next fota piece is
                // sent.
                if (fotalUrlList != null) {
                    if (serverNum != 0) {
                        if (serverNum == fotalUrlList.size()) {
                            serverNum = 0;
                            QNLogUtils.logAndWrite(TAG, "fotaurl数据发送完成");
                            byte[] cmd = CmdBuilder.buildCmdOther(0x72, 1, ConvertUtils.bytes2Ints(ConvertUtils.strToAscii(encryptionKey)));
                            mCallback.onWriteWIFIData(cmd);
                        } else {
                            buildServerCmd(1);
                        }
                    }
                }
                return;
            case (byte) 0x73:
                // An accepted key ends the configuration chain with state 32; any other byte 2
                // gives state 31 and the same error code as the other failed steps.
                if (packet[2] == 0x01) {
                    changeMeasureState(32);
                    QNLogUtils.logAndWrite(TAG, "加密密钥设置成功");
                    QNLogUtils.logAndWrite(TAG, "WIFI服务器配置完成");
                } else {
                    QNLogUtils.logAndWrite(TAG, "加密密钥设置失败");
                    changeMeasureState(31);
                    mCallback.getWifiException(1243);
                }
                return;
            /*
             * 回复的秤端配网结果
             * */
            case (byte) 0x74:
                // Final provisioning result from the scale; whatever the outcome, 0x75 is written
                // back as the acknowledgement.
                if (packet[2] != 0x01) {
                    changeMeasureState(21);
                    QNLogUtils.logAndWrite(TAG, "秤端配网失败");
                    mCallback.getWifiException(1240);

                } else {
                    QNLogUtils.logAndWrite(TAG, "秤端配网成功");
                    changeMeasureState(22);
                    mCallback.setWIFISuccess();
                }
                byte[] reply = CmdBuilder.buildCmd(0x75, 1);
                mCallback.onWriteWIFIData(reply);
                return;

            /*
             * 回复的秤端与wifi的连接状态
             * */
            case (byte) 0x77:
                // Only byte 2 equal to 1 counts as connected.
                if (packet[2] != 0x01) {
                    QNLogUtils.logAndWrite(TAG, "秤端与wifi未连接");
                } else {
                    QNLogUtils.logAndWrite(TAG, "秤端与wifi已连接");
                }
                mCallback.getWIFIConnectStatus(packet[2] == 0x01);
        }
    }

    @Override
    public void decodeData(UUID uuid, byte[] state) {

    }

    /**
     * 构建用户数据
     */
    private BleUser buildUser() {
        // Copies profile fields from mUser into a fresh object so each result keeps the profile as
        // it was at its weight frame; the user index is not copied and is set by the caller from
        // the frame.
        BleUser user = new BleUser();
        user.setAthleteType(mUser.getAthleteType());
        user.setBirthday(mUser.getBirthday());
        user.setHeight(mUser.getHeight());
        user.setGender(mUser.getGender());
        user.setUserId(mUser.getUserId());
        user.setClothesWeight(mUser.getClothesWeight());
        user.setAlgorithm(mUser.getAlgorithm());
        return user;
    }

    /**
     * Sends 0x60 with the name piece count and reposts itself every 2 s; starting from 3 it sends
     * at 0, 2 and 4 s and at 6 s reports error 1242 with state 21, unless a 0x61 reply removes it
     * first. mNum is reset on each send so name pieces restart from the first.
     */
    private Runnable startWifiRunnable = new Runnable() {
        @Override
        public void run() {
            if (intervalNum <= 0) {
                QNLogUtils.error(TAG, "已经发送了三次启动wifi配网的命令了");
                mCallback.getWifiException(1242);
                changeMeasureState(21);
                return;
            }
            mNum = 0;
            byte[] cmd = CmdBuilder.buildCmd(0x60, mWIFINameList.size());
            mCallback.onWriteWIFIData(cmd);
            intervalNum--;
            QNLogUtils.logAndWrite(TAG, "发送开启wifi配网命令");
            mHandler.postDelayed(this, INTERVAL_MILLS);
        }
    };

    /**
     * Validates and stores the provisioning inputs, then posts startWifiRunnable; the rest of the
     * exchange runs in decodeData as replies arrive. It returns false with a state code and sends
     * nothing for a null name, a name over 32 characters, a password over 64 ASCII bytes, or an
     * empty server URL, fota URL or key.
     */
    @Override
    public boolean sendWIFIInfo(WSPWiFIInfo wifiInfo) {
        String wifiName = wifiInfo.getWifiName(); //电话的wifi名称
        String password = wifiInfo.getWifiPassword(); //电话的wifi密钥

        String serverUrl = wifiInfo.getServerUrl();
        String fotaUrl = wifiInfo.getFotaUrl();
        String encryptKey = wifiInfo.getEncryptionKey();
        QNLogUtils.logAndWrite(TAG, "设置的wifi名称为：" + wifiName + "，密码为：" + (TextUtils.isEmpty(password) ? "" : "******") + ",serverUrl:" + serverUrl + ",fotaUrl:" + fotaUrl);

        if (wifiName == null) {
            QNLogUtils.logAndWrite(TAG, "WIFI名称为空，不能设置");
            changeMeasureState(201);
            return false;
        }
        // An empty or null password becomes zero bytes, which later yields an empty piece list.
        byte[] passWd = TextUtils.isEmpty(password) ? new byte[0] : ConvertUtils.strToAscii(password);

        // The name is sent as the ASCII of its Base64 text, e.g. a 6-byte name becomes 8
        // characters; the 32 limit below applies to the name's character count before encoding.
        byte[] wifiNameAscii = ConvertUtils.strToAscii(Base64.encodeToString(wifiName.getBytes(), Base64.NO_WRAP));

        if (wifiInfo.getWifiName().length() > 32) {
            QNLogUtils.logAndWrite(TAG, "WIFI名称超过32位");
            changeMeasureState(201);
            return false;
        }
        if (passWd.length > 64) {
            QNLogUtils.logAndWrite(TAG, "WIFI密钥超过64位");
            changeMeasureState(202);
            return false;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置服务器地址为空");
            changeMeasureState(26);
            return false;
        }
        if (TextUtils.isEmpty(fotaUrl)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置OTA地址为空");
            changeMeasureState(28);
            return false;
        }
        if (TextUtils.isEmpty(encryptKey)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置加密密钥为空");
            changeMeasureState(29);
            return false;
        }

        // Name and password are cut with ConvertUtils.splitArray(…, 16, 16); the password is only
        // split when it is non-empty.
        ArrayList<byte[]> splitWifiNameArray = ConvertUtils.splitArray(wifiNameAscii, 16, 16);
        ArrayList<byte[]> splitPasswordArray = passWd.length > 0 ? ConvertUtils.splitArray(passWd, 16, 16) : new ArrayList<>();

        mWIFINameList = splitWifiNameArray;
        mWIFISecretList = splitPasswordArray;
        encryptionKey = encryptKey;

        /* ==配置WIFI服务器==*/
        byte[] serverUrlAscii = ConvertUtils.strToAscii(serverUrl);
        byte[] fotaUrlAscii = ConvertUtils.strToAscii(fotaUrl);

        ArrayList<byte[]> serverArray = ConvertUtils.splitArray(serverUrlAscii, 16, 16);
        ArrayList<byte[]> fotaArray = ConvertUtils.splitArray(fotaUrlAscii, 16, 16);

        serverUrlList = serverArray;
        fotalUrlList = fotaArray;
        // Counters are reset before each run so a previous provisioning attempt leaves no index
        // behind.
        serverNum = 0;
        intervalNum = 3;
        changeMeasureState(20);
        mHandler.post(startWifiRunnable);
        return true;
    }

    /**
     * 构建并发送wifi名称或密码的下一包配置命令
     *
     * @param isName 是否名称
     */
    private void buildWIFICmd(boolean isName) {

        // Sends piece mNum of the selected list and then increments mNum, so each command carries
        // a 1-based piece number: the first name piece goes out as 0x62 with number 1. An index
        // past the end only logs and sends nothing.
        byte cmdType;
        ArrayList<byte[]> wifiData;
        if (isName) {
            cmdType = 0x62;
            wifiData = mWIFINameList;
            QNLogUtils.logAndWrite(TAG, "发送设置wifi名称命令");
        } else {
            cmdType = 0x66;
            wifiData = mWIFISecretList;
            QNLogUtils.logAndWrite(TAG, "发送设置wifi密码命令");
        }
        byte[] cmd;
        if (wifiData == null) {
            QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令数据异常");
            return;
        }
        if (!wifiData.isEmpty()) {
            if (mNum > wifiData.size() - 1) {
                QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令条数异常");
                return;
            }
            int[] data = ConvertUtils.bytes2Ints(wifiData.get(mNum));
            mNum++;
            cmd = CmdBuilder.buildCmd(cmdType, mNum, data);
        } else {
            // For an empty list one command numbered 1 is sent without data, which lets the
            // password phase finish for an empty password.
            mNum++;
            cmd = CmdBuilder.buildCmd(cmdType, mNum);
        }
        mCallback.onWriteWIFIData(cmd);
    }


    /**
     * Sends the next server URL piece (flag 0, command 0x6A) or fota URL piece (any other flag,
     * 0x70) at index serverNum, then increments it so the command number is 1-based; an empty list
     * or exhausted index logs and sends nothing.
     */
    private void buildServerCmd(int flag) {
        byte cmdType;
        ArrayList<byte[]> wifiData;
        if (flag == 0) {
            cmdType = 0x6A;
            wifiData = serverUrlList;
            QNLogUtils.logAndWrite(TAG, "发送设置server URL命令");
        } else {
            cmdType = 0x70;
            wifiData = fotalUrlList;
            QNLogUtils.logAndWrite(TAG, "发送设置fota lUrl命令");
        }

        if (wifiData == null || wifiData.isEmpty()) {
            QNLogUtils.logAndWrite(TAG, "构建配置服务器命令数据异常");
            return;
        }

        if (serverNum > wifiData.size() - 1) {
            QNLogUtils.logAndWrite(TAG, "构建配置服务器命令条数异常");
            return;
        }

        int[] data = ConvertUtils.bytes2Ints(wifiData.get(serverNum));
        serverNum++;
        byte[] cmd = CmdBuilder.buildCmd(cmdType, serverNum, data);
        mCallback.onWriteWIFIData(cmd);
    }


    /**
     * 设置八电极节段阻抗
     */
    private void setEightScaleResitance(BleScaleData scaleData, byte[] packet) {
        // Segment resistances need the 59-byte joined record: ten values in bytes 39-58, two bytes
        // each in tenths, in the order LF20, LF100, RF20, RF100, LH20, LH100, RH20, RH100, T20,
        // T100; raw 3456 becomes 345.6.
        if (packet.length < 49 + 10) {
            QNLogUtils.logAndWrite(TAG, "八电极收到的数据有误");
            return;
        }
        double resistanceLF20 = ConvertUtils.bytes2Int(packet[40], packet[39]) * 0.1;
        double resistanceLF100 = ConvertUtils.bytes2Int(packet[42], packet[41]) * 0.1;
        double resistanceRF20 = ConvertUtils.bytes2Int(packet[44], packet[43]) * 0.1;
        double resistanceRF100 = ConvertUtils.bytes2Int(packet[46], packet[45]) * 0.1;
        double resistanceLH20 = ConvertUtils.bytes2Int(packet[48], packet[47]) * 0.1;
        double resistanceLH100 = ConvertUtils.bytes2Int(packet[50], packet[49]) * 0.1;
        double resistanceRH20 = ConvertUtils.bytes2Int(packet[52], packet[51]) * 0.1;
        double resistanceRH100 = ConvertUtils.bytes2Int(packet[54], packet[53]) * 0.1;

        double resistanceT20 = ConvertUtils.bytes2Int(packet[56], packet[55]) * 0.1;
        double resistanceT100 = ConvertUtils.bytes2Int(packet[58], packet[57]) * 0.1;

        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceLF20：" + resistanceLF20);
        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceLF100：" + resistanceLF100);
        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceRF20：" + resistanceRF20);
        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceRF100：" + resistanceRF100);

        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceLH20：" + resistanceLH20);
        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceLH100：" + resistanceLH100);
        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceRH20：" + resistanceRH20);
        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceRH100：" + resistanceRH100);

        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceT20：" + resistanceT20);
        QNLogUtils.logAndWrite(TAG, "八电极节段阻抗 resistanceT100：" + resistanceT100);

        scaleData.setResistanceLF20(resistanceLF20);
        scaleData.setResistanceLF100(resistanceLF100);
        scaleData.setResistanceRF20(resistanceRF20);
        scaleData.setResistanceRF100(resistanceRF100);
        scaleData.setResistanceLH20(resistanceLH20);
        scaleData.setResistanceLH100(resistanceLH100);
        scaleData.setResistanceRH20(resistanceRH20);
        scaleData.setResistanceRH100(resistanceRH100);
        scaleData.setResistanceT20(resistanceT20);
        scaleData.setResistanceT100(resistanceT100);
    }

    /**
     * Copies the decoded values into the given result. The true-resistance setters always get the
     * received values, while the plain resistance setters get 0 when fat percentage is 0, e.g. fat
     * 0.0 with 480/390 stores true values 480/390 and resistances 0/0.
     */
    private void initScaleData(BleScaleData scaleData, Date date, int bmr, double mruscleRate, double muscleInfo, double lbm, double waterInfo,
                               int trueResistance50, int trueResistance500, double fatPercentage, double boneInfo, int visfatInfo,
                               double subfatInfo, double proteinInfo, int bodyAge, int hr, double score,
                               int bodyshape, double heartIndex, int algorithm) {
        scaleData.setBodyfat(fatPercentage);
        scaleData.setMeasureTime(date);
        scaleData.setBmr(bmr);
        scaleData.setMuscle(mruscleRate);
        scaleData.setMuscleMass(muscleInfo);

        scaleData.setLbm(lbm);
        scaleData.setWater(waterInfo);

        scaleData.setTrueResistance50(trueResistance50);
        scaleData.setTrueResistance500(trueResistance500);

        if (fatPercentage == 0){ //体脂率为0时阻抗置0
            trueResistance50 = 0;
            trueResistance500 = 0;
        }
        scaleData.setResistance50(trueResistance50);
        scaleData.setResistance500(trueResistance500);
        scaleData.setBone(boneInfo);
        scaleData.setVisfat(visfatInfo);
        scaleData.setSubfat(subfatInfo);
        scaleData.setProtein(proteinInfo);
        scaleData.setBodyAge(bodyAge);
        scaleData.setHeartRate(hr);
        scaleData.setScore(score);
        scaleData.setBodyShape(bodyshape);
        scaleData.setHeartIndex(heartIndex);
        // The method comes from the scale's algorithm, not from the profile copied in buildUser.
        scaleData.setMethod(algorithm);
    }

}
