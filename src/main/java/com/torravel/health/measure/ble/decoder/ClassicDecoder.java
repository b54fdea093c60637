/*
 * Decodes frames from the classic body-fat protocol's read characteristic and drives the command
 * exchange with the scale through writeData. A 0x12 handshake fixes protocolType and answers with
 * the current user. 0x10 frames carry low-power, unsteady, resistance and final readings;
 * decodeHistoryData turns the final one into a full body-composition model for curUser. 0x14
 * frames carry stored records: the first starts a round that looks up users near its weight, and
 * each later frame is decoded for the next candidate until the list runs out, when storageData
 * goes to the adapter. cur, isFirstStoredData and the inherited flags keep this state between
 * frames.
 */
package com.torravel.health.measure.ble.decoder;

import android.os.Handler;
import android.os.Looper;

import com.torravel.health.domain.measure.constant.BleConst;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.measure.ble.CmdBuilder;
import com.torravel.health.measure.calc.BmiCalc;
import com.torravel.health.measure.calc.BmrCalc;
import com.torravel.health.measure.calc.BodyAgeCalc;
import com.torravel.health.measure.calc.BodyShapeCalc;
import com.torravel.health.measure.calc.Calc;
import com.torravel.health.measure.calc.FFMCalc;
import com.torravel.health.measure.calc.ProteinCalc;
import com.torravel.health.measure.calc.SkeletalMuscleCalc;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ble.StorageData;
import com.torravel.health.measure.model.ble.StorageDataItem;
import com.torravel.health.measure.utils.MeasuredFixUtils;
import com.torravel.health.measure.utils.SelfMethodUtils;
import com.torravel.health.user.model.UserModel;
import com.yolanda.health.resistancefixlib.bean.ResistanceBean;

import java.util.List;
import java.util.UUID;

public class ClassicDecoder extends Decoder {
    private static final String TAG = "ClassicDecoder";
    /**
     * Set by the 0x12 handshake, so the next stored-data frame starts a new matching round in
     * handlerStoredDataFirst.
     */
    private boolean isFirstStoredData;

    /**
     * Index of the next candidate under protocol 1, where byte 5 is not used as the index; reset
     * to 0 when a round starts.
     */
    private int cur;
    /**
     * Stops the stored-data result from reaching the adapter more than once while it stays set.
     */
    boolean haveReceivedStoredData = false;

    public ClassicDecoder() {
    }


    @Override
    public boolean receiveData(UUID uuid, byte[] data) {
        boolean firstReceive = firstReceiveData;
        if (firstReceiveData) {
            firstReceiveData = false;
        }

        // Frames from any other characteristic only count toward the first-frame flag.
        if (uuid.equals(BleConst.UUID_IBT_READ)) {
            decode(data);
        }
        return firstReceive;
    }

    @Override
    public synchronized void decode(byte[] value) {
        switch (value[0]) {
            case 0x10:
                // value[2] is a signed byte, so adding 0x100 matches the raw byte 0x81, which is
                // stored as -127.
                if (value[2] + 0x100 == 0x81) {
                    decoderAdapter.onLowPower();
                } else if (value[5] == 0x00) { //不稳定
                    float weight = decodeValue(value[3], value[4]);
                    decoderAdapter.onReceiveUnsteadyWeight(weight);
                    hasReceived = false;
                } else if (value[5] == 0x01) { //阻抗
                    // decodeValue divides by 10, so multiplying back gives the raw 16-bit reading;
                    // for example, bytes 0x01,0xF4 give 500/10*10 = 500.
                    resistance = (int) (decodeValue(value[6], value[7]) * 10);
                    float weight = decodeValue(value[3], value[4]);
                    // Each resistance frame is answered with the current user's profile under
                    // CMD_SEND_INFO.
                    writeData(CmdBuilder.buildUserInfoCmd(CMD_SEND_INFO, protocolType, curUser));
                    decoderAdapter.onReceiveUnsteadyWeight(weight);
                } else if (value[5] == 0x02) { //最终数据
                    // Decoded against curUser, so setCurUser must have run before a final frame
                    // arrives.
                    MeasuredDataModel measuredDataModel = decodeAll(value);

                    byte[] toSend = null;
                    // Protocol 1 and non-baby users get the plain 0x10 acknowledgement. For a baby
                    // on other protocols, byte 7 picks the baby command: 0x0A sends the weight
                    // with mode 3, and 0x14 sends mode 4 with weight 0.
                    if (protocolType == 1 || !curUser.isBaby()) {
                        toSend = CmdBuilder.buildOverCmd(protocolType, 0x10);
                    } else {
                        if (value[7] == 0x0A) {
                            toSend = CmdBuilder.buildBabyCmd(protocolType, measuredDataModel.weight, 3);
                        } else if (value[7] == 0x14) {
                            toSend = CmdBuilder.buildBabyCmd(protocolType, 0, 4);
                        }
                    }
                    // For a baby whose byte 7 is any other value, nothing is sent and the
                    // measurement is not reported.
                    if (toSend != null) {
                        writeData(toSend);
                        // Only the first final frame after an unsteady one is reported.
                        if (!hasReceived) {
                            hasReceived = true;
                            decoderAdapter.onReceiveData(measuredDataModel);
                        }
                    }
                }
                break;
            case 0x12:
                // The handshake sets the protocol type that every later command uses and arms a
                // new stored-data round.
                isFirstStoredData = true;
                protocolType = value[2];
                writeData(CmdBuilder.buildUserInfoCmd(CMD_CONNECT, protocolType, curUser));
                break;

            case 0x14:
                // A byte 5 above zero marks a stored record; zero is answered at once with the
                // stored-data over command.
                if (value[5] > 0) {
                    handlerStoredData(value);
                } else {
                    writeSavedOverData(true);
                }
                break;
        }
    }

    /**
     * Acknowledges stored data with the 0x14 over command. When asked, and when protocolType is
     * above 1, it also sends a baby command 200 ms later on the main thread, carrying the
     * adapter's first weight with mode 2 for a baby user and 1 otherwise.
     */
    public void writeSavedOverData(boolean isNeedSaveFirstWeight) {
        byte[] toSend = CmdBuilder.buildOverCmd(protocolType, 0x14);
        writeData(toSend);
        if (isNeedSaveFirstWeight && protocolType > 1) {
            // The delayed send runs on the main looper outside the synchronized decode, and reads
            // protocolType and curUser when it fires, not when it is posted.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    byte[] toSend = CmdBuilder.buildBabyCmd(protocolType,
                            decoderAdapter.getFirstWeight(),
                            curUser.isBaby() ? 2 : 1);
                    writeData(toSend);
                }
            }, 200);
        }
    }


    /**
     * 解析历史数据
     *
     * @param curDecodeUser
     * @param data
     * @return
     */
    public MeasuredDataModel decodeHistoryData(UserModel curDecodeUser, byte[] data) {
        // Each byte is converted to 0-255 so the int[] overload of decodeValue treats it as
        // unsigned. A non-baby record needs at least 19 bytes, because index 18 is read.
        int[] dataHistory = new int[data.length];
        for (int i = 0; i < dataHistory.length; i++) {
            dataHistory[i] = byteToInt(data[i]);
        }
        MeasuredDataModel measuredData = new MeasuredDataModel();
        measuredData.date = DateUtils.getCurrentTime();
        measuredData.setUserData(curDecodeUser);
        measuredData.setDeviceData(deviceInfoModel);
        measuredData.mac = mac;
        // Bytes 3-4 are big-endian tenths, e.g. 0x02,0xBC give 700/10 = 70.0, before the value
        // passes through the user's getWeightWithoutDress.
        measuredData.weight = curDecodeUser.getWeightWithoutDress(decodeValue(dataHistory, 3, 4));
        if (curDecodeUser.isBaby()) {
            // For a baby only the weight is filled in. Under protocol 1 with a stored first
            // weight, it becomes the absolute difference rounded to one decimal; for example, 75.3
            // against 70.0 gives 5.3.
            if (protocolType == 1 && decoderAdapter.getFirstWeight() != 0) {
                //这里计算是之前匹配保存的时候算出婴儿的体重的时候
                measuredData.weight = NumberUtils.getOnePrecision(Math.abs(measuredData.weight - decoderAdapter.getFirstWeight()));
            }
            return measuredData;
        }

        measuredData.bmi = BmiCalc.getBmi(measuredData.weight, curDecodeUser.height);
        measuredData.bodyfat = NumberUtils.getOnePrecision(decodeValue(dataHistory, 6, 7));
        measuredData.subfat = NumberUtils.getOnePrecision(decodeValue(dataHistory, 8, 9));
        // Visceral fat and bone are single raw bytes, not tenths like the two-byte fields.
        measuredData.visfat = dataHistory[10];
        measuredData.water = NumberUtils.getOnePrecision(decodeValue(dataHistory, 11, 12));
        // The BMR result is scaled down by 10 and rounded to one decimal.
        measuredData.bmr = NumberUtils.getOnePrecision(BmrCalc.calcBmr(measuredData) / 10f);

        measuredData.muscle = NumberUtils.getOnePrecision(decodeValue(dataHistory, 16, 17));
        measuredData.bone = dataHistory[18];

        //阻抗值赋值：resistanceTrueValue是未修正的值，resistance是修正后的值
        measuredData.resistanceTrueValue = this.resistance;
        measuredData.resistance500TrueValue = this.resistance500;

        int tempResistance_ = this.resistance;
        int tempResistance500 = this.resistance500;
        int alertFlag = 0;
        // this.resistance holds the value from the latest 0x01 frame, or 0 if none has come. The
        // method starts as the device's and may be replaced by the shape and goal match below.
        int realMethod = deviceInfoModel.method;
        int matchMethod = SelfMethodUtils.INSTANCE.matchMethod(curDecodeUser.choseShape, curDecodeUser.choseGoal);
        // 自选方法的设备在匹配到方法时使用匹配结果，方法10同样使用匹配结果
        if (deviceInfoModel.isSelfMethod() ? matchMethod != 0 : realMethod == 10) {
            realMethod = matchMethod;
        }
        // Correction runs only when enableFix accepts the method, age and weight and a positive
        // resistance is held; otherwise alertFlag stays 0 and the raw resistance is used.
        if (MeasuredFixUtils.INSTANCE.enableFix(realMethod, curDecodeUser.calcAge(), measuredData.weight) && this.resistance > 0) {
            ResistanceBean curBean = MeasuredFixUtils.INSTANCE.buildCurData(measuredData.date, this.resistance, this.resistance500, 0);
            LogUtils.saveBleLog(TAG, "curBean--调整之前:" + curBean);
            MeasuredFixUtils.INSTANCE.fixResistance(curDecodeUser.serverId, curBean);
            LogUtils.saveBleLog(TAG, "curBean--调整之后:" + curBean);

            // The alert flag and corrected resistance are read back from curBean after
            // fixResistance.
            alertFlag = curBean.getAlertFlag();
            tempResistance_ = curBean.getRes();
            curBean.getSecRes();
        }

        // A non-zero alert keeps the raw resistance and marks tempResistance as -1; otherwise the
        // corrected value is stored.
        if (alertFlag != 0) {
            measuredData.tempResistance = -1;
            measuredData.resistance = this.resistance;
        } else {
            measuredData.resistance = tempResistance_;
        }
        measuredData.useMethod = realMethod;
        // Score, body age, body shape, fat-free mass, protein and skeletal muscle are derived
        // last, from the filled model.
        measuredData.score = Calc.calcScore(measuredData);
        measuredData.bodyage = BodyAgeCalc.calcBodyAge(measuredData);
        measuredData.bodyShapeType = BodyShapeCalc.calcBodyShapeType(measuredData.bodyfat, measuredData.bmi, curDecodeUser.gender);
        measuredData.ffm = FFMCalc.calcFfm(measuredData);
        measuredData.protein = ProteinCalc.calcProtein(measuredData);

        measuredData.skeletalMuscle = SkeletalMuscleCalc.getSkeletalMuscleCale(measuredData);

        return measuredData;
    }

    /**
     * Decodes a live final frame with the same layout as a stored record, for curUser.
     */
    public MeasuredDataModel decodeAll(byte[] value) {
        return decodeHistoryData(curUser, value);
    }


    /**
     * Starts a stored-data round. Candidates are users near the weight: at most 2 under protocol
     * 1, and unlimited otherwise. The first candidate's profile is sent with CMD_CONNECT, and
     * handlerStoredData then decodes later frames against the candidates in order.
     */
    public void handlerStoredDataFirst(float weight) {
        List<UserModel> userModels = decoderAdapter.getWeightCloseUsers(weight, 0, protocolType == 1 ? 2 : Integer.MAX_VALUE);
        if (userModels != null && userModels.size() > 0) {
            LogUtils.log("decoder", "匹配到的用户数量为:", userModels.size());
            cur = 0;

            storageData.deviceInfo = deviceInfoModel;
            storageData.mac = mac;
            storageData.protocol = protocolType;
            storageData.setMeasuredDataGenerator(new StorageData.ClassicMeasuredDataGenerator());

            StorageDataItem item = new StorageDataItem();
            item.appropriateUsers = userModels;
            item.weight = weight;
            item.date = DateUtils.getCurrentTime();
            // The round keeps one item; handlerStoredData only reads items.get(0).
            storageData.items.add(item);

            byte[] toSend = CmdBuilder.buildUserInfoCmd(CMD_CONNECT, protocolType, userModels.get(0));
            writeData(toSend);

        } else {
            // With no candidate, the storage is marked invalid, the over command goes out without
            // the delayed baby command, and the storage is handed over once.
            LogUtils.log("decoder", "没匹配到用户");
            storageData.valid = false;
            writeSavedOverData(false);
            if (!haveReceivedStoredData) {
                decoderAdapter.onReceivedStoredStoredData(storageData);
                haveReceivedStoredData = true;
            }
        }
    }

    /**
     * Later frames are matched by position: protocol 1 uses the internal counter cur, and other
     * protocols take byte 5 minus 2, so byte 5 = 3 selects candidate 1.
     */
    public void handlerStoredData(byte[] value) {
        float weight = decodeValue(value[3], value[4]);
        if (isFirstStoredData) {
            isFirstStoredData = false;
            handlerStoredDataFirst(weight);
        } else {
            if (storageData.items.size() > 0) {
                StorageDataItem item = storageData.items.get(0);
                List<UserModel> userModels = item.appropriateUsers;
                int current = byteToInt(value[5]);

                if (userModels != null) {
                    if (protocolType == 1) {
                        current = cur;
                        cur++;

                    } else {
                        current = current - 2;
                    }

                    // An index outside the list decodes nothing. After a decode, current points at
                    // the next candidate.
                    if (current >= 0 && current < userModels.size()) {

                        MeasuredDataModel measuredDataModel = decodeHistoryData(userModels.get(current), value);
                        storageData.items.get(0).measuredDatas.add(measuredDataModel);
                        current++;
                    }

                    // While candidates remain, the next one's profile is requested. Once current
                    // equals the list size (2 after decoding index 1 of two), the round ends with
                    // the over command and a single delivery.
                    if (current >= 0 && current < userModels.size()) {

                        byte[] toSend = CmdBuilder.buildUserInfoCmd(CMD_CONNECT, protocolType, userModels.get(current));
                        writeData(toSend);

                    } else {
                        // An out-of-range index that is not exactly the size, such as -1 from byte
                        // 5 = 1, sends nothing.
                        if (current == userModels.size()) {
                            writeSavedOverData(true);
                            if (!haveReceivedStoredData) {
                                decoderAdapter.onReceivedStoredStoredData(storageData);
                                haveReceivedStoredData = true;
                            }
                        }
                    }

                } else {
                    // With no candidate list, or no item at all, the stored exchange is closed
                    // straight away.
                    writeSavedOverData(true);
                }
            } else {
                writeSavedOverData(true);
            }
        }

    }
}
