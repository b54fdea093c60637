/*
 * Decodes advertising packets from a broadcast kitchen scale. BaseBroadcastData.buildData parses
 * each packet by scale category; unit changes go to the RealScaleInfoListener, and every parsed
 * packet goes to the FoodMeasureCallback. The UUID-based decodeData is empty because this scale
 * sends nothing over a connection.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.decoder.FoodMeasureCallback;
import com.dravanex.scale.decoder.FoodietMeaureDecoder;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;

import java.util.UUID;

/**
 * 普通广播厨房秤: 不与手机配对, 每个能解析的广播包都直接给出称量数据
 */
public class BroadcastFoodietDecoderImpl extends FoodietMeaureDecoder {
    public static final String TAG = "BroadcastFoodietDecoderImpl";

    private final Context mCtx;
    private final FoodMeasureCallback foodMeasureCallback;
    /**
     * Kept across packets to remember the last unit reported; the same object is handed to the
     * listener on every change.
     */
    private final ScaleInfo mScaleInfo;

    public BroadcastFoodietDecoderImpl(Context context, BleScale scale, BleUser user, FoodMeasureCallback callback) {
        super(scale, user, callback);
        mCtx = context;
        foodMeasureCallback = callback;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(scale.getScaleCategory());
    }

    @Override
    public void decodeData(byte[] data, ScanResult result) {
        // Null means the packet cannot be parsed for this category, so it is dropped without any
        // callback.
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(data, mScale.getScaleCategory());
        if (baseBroadcastData == null) {
            return;
        }
        int unit = baseBroadcastData.getUnitType();
        RealScaleInfoListener listener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
        // The listener only hears about a change. mScaleInfo is only updated while a listener
        // exists, so a listener set later still receives the current unit on its next packet.
        if (listener != null && mScaleInfo.getScaleUnit() != unit) {
            mScaleInfo.setScaleUnit(unit);
            listener.onScaleInfo(mScaleInfo);
        }
        // Writes the superclass field on every packet before passing it on as the int argument.
        scaleVersion = baseBroadcastData.getScaleVersion();
        // Arguments map onto the callback's flag1, flag2, flag3, weight, value and flag4 as peel,
        // negative, overload, weight, version and steady, followed by the scan result and the
        // weight radio.
        foodMeasureCallback.getFoodScaleData(baseBroadcastData.isPeel(), baseBroadcastData.isNegative(),
                baseBroadcastData.isOverload(), baseBroadcastData.getWeight(), scaleVersion,
                baseBroadcastData.isSteady(), result, baseBroadcastData.getWeightRadio());
    }

    /**
     * Only advertising packets carry data for this scale.
     */
    @Override
    public void decodeData(UUID uuid, byte[] data) {
    }
}
