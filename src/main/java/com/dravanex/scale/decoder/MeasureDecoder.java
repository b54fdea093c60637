/*
 * Provides shared state and helpers for scale decoders. It holds the current scale, user and
 * callback, plus a Handler on the main looper for posting work. changeMeasureState records a
 * measurement state and reports it to the callback only when the value actually changes.
 * Subclasses use buildData and buildBean to wrap decoded weight and impedance with the user into a
 * ScaleMeasuredBean, and use decodeWeight to scale raw readings.
 */
package com.dravanex.scale.decoder;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;

public abstract class MeasureDecoder implements Decoder {

    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 1, and repeated values are ignored, so setting state 1 first produces no callback.
     */
    protected int mBleState = 1;
    protected MeasureCallback mCallback;
    protected int bleVersion;
    protected int scaleVersion;

    protected BleScale mScale;
    protected BleUser mUser;

    public MeasureDecoder(BleScale bleScale, BleUser bleUser, MeasureCallback callback) {
        this.mScale = bleScale;
        this.mUser = bleUser;
        this.mCallback = callback;
    }

    protected ScaleMeasuredBean buildBean(BleScaleData scaleData, BleUser user) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(scaleData);
        bean.setUser(user);
        return bean;
    }

    /**
     * Raw and true resistances receive the same values. mScale must be non-null here, or getMac
     * throws NullPointerException.
     */
    protected BleScaleData buildData(double weight, Date date, int z5, int z50, boolean hasMeasure) {
        BleScaleData scaleData = new BleScaleData();
        scaleData.setHasMeasured(hasMeasure);
        scaleData.setWeight(weight);
        scaleData.setMeasureTime(date);
        scaleData.setResistance50(z5);
        scaleData.setResistance500(z50);
        scaleData.setTrueResistance50(z5);
        scaleData.setTrueResistance500(z50);
        scaleData.setMac(mScale.getMac());

        scaleData.setMethod(mScale.getAlgorithm());

        return scaleData;
    }

    protected void changeMeasureState(int newState) {
        if (mBleState == newState) {
            return;
        }
        mBleState = newState;
        if (mCallback != null) {
            mCallback.onMeasureStateChange(newState);
        }
    }

    public void setScale(BleScale bleScale) {
        mScale = bleScale;
    }

    public void setUser(BleUser user) {
        mUser = user;
    }

    /**
     * For example, a value of 30000 with div 10 gives 3000, then 300, then 30 after two divisions.
     */
    protected double decodeWeight(int value, double div) {
        double w = value / div;
        // 超过250时按10倍缩小，直到落入范围内
        for (; w > 250; ) {
            w /= 10;
        }
        return w;
    }
}
