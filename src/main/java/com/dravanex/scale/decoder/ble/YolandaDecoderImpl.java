/*
 * Decodes notification packets from a connected scale, choosing the handling by the first byte,
 * and writes replies back through the callback. A 0x12 packet records the scale type from byte 2,
 * which every command built here embeds, and answers with the user's height, age, gender and unit.
 * A 0x10 packet carries the weight and a status byte that moves the measurement from live
 * readings, to a stable weight with resistance, to a finished result. A 0x14 packet is only
 * acknowledged. Resistance captured at the stable stage is held in fields until the completion
 * packet builds the result from it.
 */
package com.dravanex.scale.decoder.ble;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.Calendar;
import java.util.UUID;

public class YolandaDecoderImpl extends MeasureDecoder implements QNDecoder {
    private static final String TAG = "YolandaDecoderImpl";
    /**
     * 重量比例
     */
    private double weightRatio = 10;
    /**
     * 秤的类型
     */
    private int scaleType;
    /**
     * Turns true once a stable packet carries a positive resistance and is not reset anywhere in
     * this class, so it stays true for later measurements with the same decoder.
     */
    private boolean hasMeasuredResistance = false;
    protected QNDecoderCallback callback;
    private ScaleInfo mScaleInfo;//秤信息bean
    /**
     * Set from bytes 6-7 of each stable packet; resistance500 is then given the same value, and
     * both are passed to buildData when the completion packet arrives.
     */
    private int resistance50;
    private int resistance500;
    /**
     * Makes sure start-measure state 5 is entered at most once per decoder.
     */
    private boolean hasSendStartMeasure;

    /**
     * The callback is also kept in a field typed QNDecoderCallback, which is how onWriteScaleData
     * and getStableWeightData are called below.
     */
    public YolandaDecoderImpl(BleScale periperhal, BleUser user, QNDecoderCallback callback) {
        super(periperhal, user, callback);
        this.callback = callback;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(periperhal.getScaleCategory());
        mScaleInfo.setScaleUnit(ScaleConfigManager.getInstance().getScaleConfig().getScaleUnit());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void decode(UUID uuid, byte[] bytes) {
        // Null packets are dropped here and again in decodeData, so either entry point accepts
        // null.
        if (bytes == null) return;
        decodeData(uuid, bytes);
    }

    private void setScaleConfig(UUID uuid, int unit) {
        int scaleUnit = 0x01;//默认是公斤
        // Maps the app's unit flags (1 kg, 2 lb, 4 st:lb, 8 jin) onto two scale codes: kg and
        // st:lb become 0x01, lb and jin become 0x02, and any unlisted flag falls back to 0x01; for
        // example flag 8 sends 0x02.
        switch (unit) {
            case 1://kg
            default:
                scaleUnit = 0x01;
                break;
            case 2://lb
                scaleUnit = 0x02;
                break;
            case 4://st:lb
                scaleUnit =0x01;
                break;
            case 8://斤
                scaleUnit = 0x02;
                break;
        }
        // Command 0x13 carries scale type, height, age, a gender byte that is 0x00 when
        // getGender() is 1 and 0x01 otherwise, and the mapped unit code.
        byte[] bytes = CmdBuilder.buildCmd(0x13,
                scaleType, mUser.getHeight(), mUser.calcAge(), mUser.getGender() == 1 ? 0x00 : 0x01, scaleUnit);
        callback.onWriteScaleData(uuid, bytes);
    }

    @Override
    public void sendFatAndBmiLevel(UUID uuid, double weightKg, int fat, double bmi, int bmiLev) {
        // Weight and BMI are multiplied by 10 and truncated, then sent high byte first; for
        // example 65.37 kg gives 653 = 0x028D, sent as 0x02, 0x8D, and BMI 22.46 gives 224, sent
        // as 0x00, 0xE0.
        int weight_kg = (int) (weightKg * 10);
        int bmi10 = (int) (bmi * 10);
        byte[] bytes = CmdBuilder.buildCmd(0x1F,
                scaleType, 0x10, weight_kg >> 8, weight_kg & 0xff, fat, bmi10 >> 8, bmi10 & 0xff, bmiLev);
        callback.onWriteScaleData(uuid, bytes);
    }

    @Override
    public void decodeData(UUID uuid, byte[] data) {
        if (data == null) return;
        byte cmd = data[0];//指令
        switch (cmd) {
            case 0x12:
                // scaleType is taken from every 0x12 packet, short ones included, because it is
                // read before the length check; only packets of 10 bytes or more go on to the
                // reply.
                scaleType = ConvertUtils.byte2Int(data[2]);
                if (data.length < 10) return;//用户信息
                // State 5 is entered only if mBleState is 1 at that moment; later 0x12 packets
                // skip this but still resend the user config.
                if (!hasSendStartMeasure && mBleState == 1) {//连上已经返回信息了
                    hasSendStartMeasure = true;
                    changeMeasureState(5);//开始测量
                }
                BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
                // Falls back to unit 1 (kg) when there is no global scale config.
                int sendUnit = 1;
                if (config != null) {
                    sendUnit = config.getScaleUnit();
                }
                setScaleConfig(uuid, sendUnit);//体重单位:1kg.2:lb.4:st:lb.8:jin
                break;

            case 0x10:
                // Bytes 3-4 form the raw weight; byte 5 is the status that picks one of three
                // branches, and any other status value is ignored.
                double weight = decodeWeight(ConvertUtils.bytes2Int(data[3], data[4]), weightRatio);
                if (data[5] == 0) {//0x00 : 测量中
                    changeMeasureState(6);
                    callback.onGetRealTimeWeight(weight,0);
                } else if (data[5] == 1) {// 0x01：测量稳定（阻抗单位：欧）
                    // The stable packet is acknowledged first, then the user info command 0x11 is
                    // sent, and only after both writes is the stable weight reported upward.
                    byte[] bytes = CmdBuilder.buildOverCmd(scaleType,0x10);//发送包收全
                    callback.onWriteScaleData(uuid, bytes);
                    //测完体重把电阻上传上去
                    resistance50 = ConvertUtils.bytes2Int(data[6], data[7]);
                    resistance500 = resistance50;
                    if (resistance500 > 0) {
                        hasMeasuredResistance = true;
                    }
                    //阻抗(欧)
                    QNLogUtils.logAndWrite(TAG, "\u672c\u6b21\u6d4b\u91cf\u65f6\u662f\u5426\u6709\u5b8c\u6574\u7684\u963b\u6297\u6d4b\u91cf\uff1a" + hasMeasuredResistance + ",\u963b\u6297\u503c\u4e3a\uff1a" + resistance50);
                    //发送用户信息让秤显示体重
                    byte[] blueWeightCmd = CmdBuilder.buildUserInfoCmd(0x11, scaleType, mUser);
                    callback.onWriteScaleData(uuid, blueWeightCmd);

                    //返回给上层
                    callback.getStableWeightData(weight);
                } else if(data[5] == 2){// 0x02 : 测量完成，可以发出数据了
                    byte[] bytes = CmdBuilder.buildOverCmd(scaleType,0x10);//发送包收全
                    callback.onWriteScaleData(uuid, bytes);
                    // The result uses the resistance stored by the last stable packet; the state
                    // check means a repeated completion packet is acknowledged again but yields no
                    // second result while the state is still 9.
                    ScaleMeasuredBean measuredBean = buildBean(buildData(weight, Calendar.getInstance().getTime(),
                            resistance50, resistance500, hasMeasuredResistance), mUser);
                    //标记测量完成,推送数据
                    if (mBleState != 9) {
                        changeMeasureState(9);
                        callback.onGetData(measuredBean);
                    }
                }
                break;
            case 0x14:
                // 0x14 packets get an acknowledgement and nothing else.
                byte[] bytes = CmdBuilder.buildOverCmd(scaleType,0x14);//发送包收全
                callback.onWriteScaleData(uuid, bytes);
                break;
            default:
                break;
        }
    }
}
