/*
 * Decodes packets from a food scale. A 0x10 packet carries the weight, unit code and status bits;
 * it is decoded and passed to FoodMeasureBleCallback.getFoodScaleData, and a unit change is pushed
 * to RealScaleInfoListener. A 0x14 packet reports the result of a unit change, which is only
 * logged.
 */
package com.dravanex.scale.decoder.ble;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.decoder.FoodMeasureBleCallback;
import com.dravanex.scale.decoder.FoodietMeaureDecoder;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.UUID;

public class QNFoodDecoderImpl extends FoodietMeaureDecoder  {

    private final String TAG = "QNFoodDecoderImpl";

    public QNFoodDecoderImpl(BleScale scale, BleUser user, FoodMeasureBleCallback callback) {
        super(scale, user, callback);
        this.callback = callback;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(scale.getScaleCategory());
    }

    private ScaleInfo mScaleInfo;
    /**
     * Set on each 0x10 packet from bit 4 of the option byte: 1.0 when the bit is clear, 0.1 when
     * it is set.
     */
    private double weightRadio;//基数
    private int unit;//当前单位
    protected FoodMeasureBleCallback callback;

    @Override
    public void decodeData(UUID bleUuid, byte[] value) {
        if (value==null) return;

        switch (value[0]){
            //称量数据
            case (byte)0x10:
                int number = value[4]&0xff;
                QNLogUtils.logAndWrite(TAG, "蓝牙方案类型为：" + (value[6]&0xff) + ",0x01-Nordic方案，0x02-TLRS8232方案，0x03-合泰BC7601方案，0x04-杰理AC6368A方案");

                // Raw unit code from the scale. It is converted with UnitTransform before it is
                // compared with or stored in mScaleInfo.
                unit = value[7]&0xff;
                int option = value[8]&0xff;
                //bit3
                boolean decimal = ((option >> 3 & 0x01) & 0x01) == 0x01;
                //bit2
                boolean stable = ((option >> 2 & 0x01) & 0x01) == 0x01;
                //bit1
                boolean zero = ((option >> 1 & 0x01) & 0x01) == 0x01;
                //bit0
                boolean negative = (option & 0x01) == 0x01;
                //bit5-6：电池电量
                int batteryNumber = ((option >> 5) & 0x03);
                //bit7：数值范围
                int range = (option >> 7) & 0x01;


                //bit4
                if (((option >> 4) & 0x01) == 0){
                    weightRadio = 1.0;
                }else {
                    // 0.1f is a float, so widened to a double it is about 0.10000000149, not
                    // exactly 0.1.
                    weightRadio = 0.1f;
                }
                QNLogUtils.logAndWrite(TAG, "batteryNumber=" + batteryNumber + ",weightRadio=" + weightRadio + ",range=" + range);

                // A raw value of 1234 gives 1234.0 with ratio 1.0, or about 123.4 when bit 4 is
                // set.
                double weight = ConvertUtils.bytes2Int(value[9],value[10]) * weightRadio;


                RealScaleInfoListener realScaleInfoManager = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
                if (realScaleInfoManager != null && mScaleInfo != null) {
                    // The listener is called only when the converted unit differs from the one
                    // last stored, so repeated packets in the same unit notify it once.
                    boolean isUpdate = mScaleInfo.getScaleUnit() != UnitTransform.foodietBleToFoodietProtocol(unit) ;
                    if (isUpdate) {
                        mScaleInfo.setScaleUnit(UnitTransform.foodietBleToFoodietProtocol(unit));
                        realScaleInfoManager.onScaleInfo(mScaleInfo);
                    }
                }


                callback.getFoodScaleData(negative,zero,stable,weight,number,decimal,null,weightRadio);

                break;
            //单位设置
            case (byte)0x14:
                // Success means byte 2 equals 1.
                boolean success = value[2] == 0x01;

                QNLogUtils.logAndWrite(TAG,"单位设置结果：" + success);

                break;
        }
    }

}
