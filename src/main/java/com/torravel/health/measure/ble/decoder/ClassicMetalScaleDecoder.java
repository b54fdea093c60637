/*
 * Decodes a metal-scale protocol whose frames carry a weight together with two resistance
 * readings. A 0x12 handshake sets protocolType. 0x10 frames report an unsteady weight or, on the
 * final frame, an acknowledged measurement built by buildMeasuredData for curUser. 0x14 frames add
 * one stored record with its candidate users to the shared storageData and hand it to the adapter.
 * buildMeasuredData chooses the body-composition method, may correct the resistances through
 * MeasuredFixUtils, and lets BleScaleData compute the values that are copied into the model.
 */
package com.torravel.health.measure.ble.decoder;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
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

public class ClassicMetalScaleDecoder extends Decoder {
    private static final String TAG = "ClassicMetalScaleDecoder";

    public ClassicMetalScaleDecoder() {
    }

    boolean notSend = false;
    boolean loop = false;

    @Override
    public void decode(byte[] value) {
        switch (value[0]) {

            case 0x16:
                loop = false;
                break;
            case 0x10:
                // Unsteady frames clear hasReceived, so the next final frame is reported again.
                if (value[5] == 0x00) { //不稳定
                    hasReceived = false;
                    float weight = decodeValue(value[3], value[4]);
                    decoderAdapter.onReceiveUnsteadyWeight(weight);
                } else if (value[5] == 0x01) { //稳定，即电阻值最终值
                    //数据最终值
                    writeData(CmdBuilder.buildOverCmd(protocolType, 0x10));
                    // Every final frame is acknowledged, but only the first after an unsteady one
                    // is decoded. A zero weight is acknowledged and dropped, yet still blocks
                    // later final frames until an unsteady one arrives.
                    if (!hasReceived) {
                        hasReceived = true;
                        float weight = decodeValue(value[3], value[4]);
                        if (weight > 0) {
                            // Bytes 6-7 and 8-9 are big-endian unsigned resistances (0x01,0xF4
                            // gives 500), stored in the shared fields that buildMeasuredData
                            // reads.
                            resistance = decodeFatValue(value[6], value[7]);
                            resistance500 = decodeFatValue(value[8], value[9]);

                            MeasuredDataModel measuredDataModel = buildMeasuredData(curUser, weight);
                            decoderAdapter.onReceiveData(measuredDataModel);
                        }
                    }
                }
                break;
            case 0x12:
                // The handshake sets the protocol type for every later command and answers with
                // CMD_CONNECT and parameter 1.
                protocolType = value[2];
                writeData(CmdBuilder.buildCmd(CMD_CONNECT, protocolType, 1));
                break;

            case 0x14:
                notSend = true;
                // hasReceived is shared with live frames. Every stored record is taken, each
                // acknowledged below.
                if (value[5] >= 1) {//没传过
                    // Setting hasReceived here means a live final frame after a stored one is not
                    // reported until an unsteady frame arrives.
                    hasReceived = true;
                    float weight = decodeValue(value[3], value[4]);
                    if (weight > 0) {
                        resistance = decodeFatValue(value[6], value[7]);
                        resistance500 = decodeFatValue(value[8], value[9]);
                        // Candidates are matched on both weight and resistance, with no limit on
                        // their count.
                        List<UserModel> weightCloseUsers = decoderAdapter.getWeightCloseUsers(weight, resistance, Integer.MAX_VALUE);

                        storageData.deviceInfo = deviceInfoModel;
                        storageData.mac = mac;
                        storageData.protocol = protocolType;
                        // The same storageData object collects every record, so each delivery
                        // hands over the whole growing list of items.
                        storageData.method = deviceInfoModel.method;
                        storageData.setMeasuredDataGenerator(new StorageData.MetalScaleMeasuredDataGenerator());
                        Date measureDate = DateUtils.getCurrentTime();

                        StorageDataItem item = new StorageDataItem();
                        item.weight = weight;
                        item.resistance = resistance;
                        item.resistance500 = resistance500;
                        item.date = measureDate;
                        item.appropriateUsers = weightCloseUsers;
                        storageData.items.add(item);

                        decoderAdapter.onReceivedStoredStoredData(storageData);

                    }
                }
                // The 0x14 acknowledgement goes out for every stored frame, including those with
                // byte 5 at zero or a zero weight.
                writeData(CmdBuilder.buildOverCmd(protocolType, 0x14));
                break;
        }

    }

    /**
     * Builds a full measurement from the weight and the shared resistance fields. It picks the
     * method, optionally corrects the resistances, fills BleScaleData, runs init with the method
     * and the converted user, then copies the result into the model along with the adapter's first
     * weight.
     */
    MeasuredDataModel buildMeasuredData(UserModel userModel, float weight) {
        BleScaleData bleScaleData = new BleScaleData();
        MeasuredDataModel measuredDataModel = new MeasuredDataModel();
        double weightValue = weight;
        bleScaleData.setWeight(weightValue);
        bleScaleData.setResistance50(resistance);
        bleScaleData.setResistance500(resistance500);
        bleScaleData.setMeasureTime(DateUtils.getCurrentTime());

        int method = deviceInfoModel.method;
        int matchMethod = SelfMethodUtils.INSTANCE.matchMethod(userModel.choseShape, userModel.choseGoal);
        // realMethod gates the correction and is passed to setMethod and init below.
        int realMethod = (deviceInfoModel.isSelfMethod() ? method != 0 : method == 10) ? matchMethod : method;
        int tempResistance_ = resistance;
        int tempResistance500 = resistance500;
        int alertFlag;

        // Correction needs enableFix to accept the method, age and weight, and a positive
        // resistance; otherwise alertFlag is 0 and the raw values pass through.
        if (MeasuredFixUtils.INSTANCE.enableFix(realMethod, userModel.calcAge(), weightValue) && this.resistance > 0) {
            ResistanceBean curBean = MeasuredFixUtils.INSTANCE.buildCurData(bleScaleData.getMeasureTime(), this.resistance, this.resistance500, 0);
            LogUtils.saveBleLog(TAG, "curBean--调整之前:" + curBean);
            MeasuredFixUtils.INSTANCE.fixResistance(userModel.serverId, curBean);
            LogUtils.saveBleLog(TAG, "curBean--调整之后:" + curBean);

            alertFlag = curBean.getAlertFlag();
            tempResistance_ = curBean.getRes();
            tempResistance500 = curBean.getSecRes();
        } else {
            alertFlag = 0;
        }
        // On an alert the raw values are kept, and both tempResistance and the resistance state
        // are set to -1; otherwise both corrected values are set.
        if (alertFlag != 0) {//修正失败
            measuredDataModel.tempResistance = -1;

            bleScaleData.setResistanceState(-1);
            bleScaleData.setResistance50(resistance);
            bleScaleData.setResistance500(resistance500);
        } else {//修正成功
            bleScaleData.setResistance50(tempResistance_);
            bleScaleData.setResistance500(tempResistance500);
        }

        LogUtils.log(TAG, "buildMeasuredData--resistance:" + bleScaleData.getResistance50() + ",resistance500:" + bleScaleData.getResistance500()
                + ",method:" + deviceInfoModel.method + ",resistanceTrueValue:" + bleScaleData.getTrueResistance50()
                + ",resistance500TrueValue:" + bleScaleData.getTrueResistance500());

        // This keeps the corrected 500 value when correction succeeds, so both resistances
        // carry the correction into init.
        bleScaleData.setResistance500(alertFlag != 0 ? resistance500 : tempResistance500);
        bleScaleData.setMac(mac);
        bleScaleData.setMethod(realMethod);


        bleScaleData.init(realMethod, userModel.convertUser());

        measuredDataModel.buildMeasuredData(bleScaleData, decoderAdapter.getFirstWeight(), userModel);

        return measuredDataModel;
    }

}
