/*
 * Decodes advertisement packets of at least 17 bytes from a broadcast body scale, reading
 * impedance, unit, stability and weight from fixed byte positions. Unit changes go to the
 * RealScaleInfoListener, unstable packets become live weight, and a stable packet becomes one
 * result per serial number in byte 4.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.Calendar;
import java.util.UUID;

/**
 * 处理秤类型为Broadcast_new的体脂秤的解析类
 */

public class BroadcastNewDecoderImpl extends MeasureDecoder {
    public static final String TAG = "BroadcastNewDecoderImpl";
    private Context mCtx;

    /**
     * Byte 4 of the last stable packet as a signed value; it starts at 0, so a first stable packet
     * with serial 0 gives no result.
     */
    private int serialNumber;

    private ScaleInfo mScaleInfo;//秤信息bean

    public BroadcastNewDecoderImpl(Context context, BleScale scale, BleUser user, MeasureCallback callback) {
        super(scale, user, callback);
        mCtx = context;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleUnit(0);
        mScaleInfo.setScaleCategory(scale.getScaleCategory());
    }

    @Override
    public void decodeData(UUID uuid, byte[] data) {
        if (data == null) return;
        if (data.length < 0x11) {
            return;
        }
        //阻抗
        int imp = (data[7] & 0xff) * 10;
        int scaleTypeByte = data[10];
        mScaleInfo.setBroadCastDeviceType((scaleTypeByte & 0x08) >> 3);
        // Bits 1-2 of byte 10 hold the unit, with 0 treated as 1; for example 0x05 gives (5 >> 1)
        // & 3 = 2, and bit 0 of the same byte is the stable flag.
        int unit = (data[10] >> 1) & 0x03;
        if (unit == 0) unit = 1;

        RealScaleInfoListener realScaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();

        if(realScaleInfoListener != null && mScaleInfo != null) {
            boolean isScaleUnitChange = mScaleInfo.getScaleUnit() != UnitTransform.broadcastToBle(unit);

            if(isScaleUnitChange) {
                mScaleInfo.setScaleUnit(UnitTransform.broadcastToBle(unit));

                realScaleInfoListener.onScaleInfo(mScaleInfo);
            }
        }


        boolean hasStabilized = (scaleTypeByte & 0x01) == 0x01;

        // Bytes 5-6 form the raw weight, decoded with a ratio of 100.
        double weight = decodeWeight(ConvertUtils.bytes2Int(data[5], data[6]), 100.0);
        if (imp > 0) {
            changeMeasureState(7);
        }

        if (hasStabilized) {//是否稳定测完
            //返回给蓝牙服务
            ScaleMeasuredBean measuredBean = buildBean(buildData(weight, Calendar.getInstance().getTime(),
                    imp, 0, false), mUser);
            //一次测量只会发一次数据
            if (serialNumber != data[4]) {
                mCallback.onGetData(measuredBean);
                changeMeasureState(9);
            }
            serialNumber = data[4];
        } else {
            mCallback.onGetRealTimeWeight(weight,0);
            changeMeasureState(6);
        }
    }
}
