/*
 * Decodes advertisement packets from a broadcast-only body scale. Each packet is parsed by
 * BaseBroadcastData, its BLE and scale versions are copied into a ScaleInfo, and a unit change is
 * reported to the registered RealScaleInfoListener. On Android 5.0 and later every packet also
 * makes the phone advertise the scale's MAC, model id and the configured unit; stopAdvertise ends
 * that. Unsteady packets are reported as live weight, and steady packets give one measured result
 * per distinct measure code.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;
import android.os.Build;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Calendar;
import java.util.UUID;

/**
 * 广播解析数据处理
 */

public class BroadcastDecoderImpl extends MeasureDecoder implements AdvertiseStatusCallback {
    private static final String TAG = "BroadcastDecoderImpl";
    private Context mCtx;

    /**
     * Measure code of the last steady packet turned into a result; it starts at 0, so a steady
     * packet whose code is 0 is ignored until another code has been handled.
     */
    private int countNum;

    private ScaleInfo mScaleInfo;//秤信息bean

    public BroadcastDecoderImpl(Context context, BleScale scale, BleUser user, MeasureCallback callback) {
        super(scale, user, callback);
        mCtx = context;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(scale.getScaleCategory());
    }

    @Override
    public void onStartSuccess() {

    }

    @Override
    public void onStartFailure() {

    }

    @Override
    public void decodeData(UUID uuid, byte[] data) {
        // buildData returns null for packets it cannot parse, and those are skipped entirely.
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(data, 121);
        if (baseBroadcastData == null) {
            return;
        }
        boolean stable = baseBroadcastData.isSteady();
        double weight = baseBroadcastData.getWeight();
        int unitTypeByBroadcast = baseBroadcastData.getUnitType();
        bleVersion = baseBroadcastData.getBleVersion();
        mScaleInfo.setBleVersion(bleVersion);
        scaleVersion = baseBroadcastData.getScaleVersion();
        mScaleInfo.setScaleVersion(scaleVersion);

        RealScaleInfoListener realScaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();

        if(realScaleInfoListener != null && mScaleInfo != null) {
            // The broadcast unit code is converted to the BLE code before comparing, so the
            // listener is called only when the converted unit differs from the one last stored.
            boolean isScaleUnitChange = mScaleInfo.getScaleUnit() != UnitTransform.broadcastToBle(unitTypeByBroadcast);

            if(isScaleUnitChange) {
                mScaleInfo.setScaleUnit(UnitTransform.broadcastToBle(unitTypeByBroadcast));

                realScaleInfoListener.onScaleInfo(mScaleInfo);
            }
        }

        // The advertisement is sent on every packet, not only when the unit changes; below API 21
        // nothing is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //换单位同时发送广播
            BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
            QNAdvertiseManager.getInstance(this).advertise(mCtx, mScale.getMac(),
                    mScale.getModelId(), UnitTransform.bleToBroadcast(config.getScaleUnit()));
        }

        if (stable) {
            int measureCode = baseBroadcastData.getMeasureCode();
            // A steady packet with the same measure code as the last handled one returns here, so
            // a repeated broadcast of one result is delivered once.
            if(countNum == measureCode)                 return;
            countNum = measureCode;

            int resistance500 = baseBroadcastData.getResistanceValue();   //阻抗
            // State 7 is entered only for a positive resistance; the result is then delivered
            // before the state moves to 9.
            if (resistance500 > 0) {
                changeMeasureState(7);
            }

            ScaleMeasuredBean measuredBean = buildBean(buildData(weight, Calendar.getInstance().getTime(),
                    resistance500, 0, false), mUser);
            mCallback.onGetData(measuredBean);
            changeMeasureState(9);
        } else {
            mCallback.onGetRealTimeWeight(weight,0);
            changeMeasureState(6);
        }
    }

    /**
     * Returns false and does nothing below API 21; otherwise returns what the advertise manager's
     * stop reports.
     */
    public boolean stopAdvertise() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean stopped = QNAdvertiseManager.getInstance(this).stop(mCtx);
            QNLogUtils.log(TAG, "stopAdvertise:" + stopped);
            return stopped;
        }
        return false;
    }
}
