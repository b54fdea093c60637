/*
 * Decodes advertisement packets from a kitchen scale and decides whether this phone may take its
 * readings. In two-way mode on Android 5.0+ with advertising support, the app MAC the scale
 * broadcasts is compared with the last three octets of the phone's MAC: a match or FFFFFF marks
 * the scale connected, any other value stops advertising and reports a disconnect. Without two-way
 * mode, or when the phone is below 5.0 or cannot advertise, the scale counts as connected at once.
 * Once connected, each packet's weight and tare, negative, overload and steady flags go to
 * FoodMeasureCallback, while in two-way mode the phone keeps advertising the configured unit.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.FoodMeasureCallback;
import com.dravanex.scale.decoder.FoodietMeaureDecoder;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.utils.MacUtils;

import java.util.Arrays;
import java.util.UUID;

public class BroadcastFoodietDoubleDecoderImpl extends FoodietMeaureDecoder implements AdvertiseStatusCallback {
    public static final String TAG = "BroadcastFoodietDoubleDecoderImpl";
    private Context mCtx;

    private boolean useDoubleFunction;

    /**
     * Delay in milliseconds after which reSendConnectAdvertise posts itself again.
     */
    private static final long CONNECT_RE_SEND = 3000;
    /**
     * Static and bound to the main looper, so the repeating runnable runs on the main thread and
     * the handler is shared by all instances.
     */
    private static Handler timeHandler = new Handler(Looper.getMainLooper());

    private FoodMeasureCallback foodMeasureCallback;

    // 判断是否已经连接上手机一对一厨房秤
    private boolean isConnect = false;

    private ScaleInfo mScaleInfo;//秤信息bean
    private BroadcastManagerCallbacks broadcastManagerCallbacks;

    public BroadcastFoodietDoubleDecoderImpl(Context context, BleScale scale, BleUser user, Boolean useDoubleFunction, FoodMeasureCallback callback, BroadcastManagerCallbacks RulerBroadcastBleListener) {
        super(scale, user, callback);
        mCtx = context;
        mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(scale.getScaleCategory());
        foodMeasureCallback = callback;
        this.useDoubleFunction = useDoubleFunction;
        this.broadcastManagerCallbacks = RulerBroadcastBleListener;
    }


    @Override
    public void onStartSuccess() {

    }

    @Override
    public void onStartFailure() {
        // A failed advertise start is answered by stopping advertising; a successful start needs
        // no action.
        stopAdvertise();
    }


    @Override
    public void decodeData(byte[] data, ScanResult result) {

        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(data, 125);

        // Unparseable packets yield null and are dropped before any state changes.
        if (baseBroadcastData == null)              return;

        // Bit 4 of byte 10 gives the device type, 0 or 1, stored on the ScaleInfo.
        int scaleTypeByte = (data[10] >> 4) & 0x01;
        mScaleInfo.setBroadCastDeviceType(scaleTypeByte);

        int unitTypeByBroadcast = baseBroadcastData.getUnitType();

        RealScaleInfoListener realScaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();

        if (realScaleInfoListener != null && mScaleInfo != null) {
            // Unlike the body-scale decoders, the broadcast unit code is compared and stored
            // without conversion, and the listener hears only of changes.
            boolean isScaleUnitChange = mScaleInfo.getScaleUnit() != unitTypeByBroadcast;

            if (isScaleUnitChange) {
                mScaleInfo.setScaleUnit(unitTypeByBroadcast);

                realScaleInfoListener.onScaleInfo(mScaleInfo);
            }
        }

        String macFromHardware = MacUtils.getMacFromHardware();
        // The phone MAC must have at least six colon-separated parts; octets six, five and four
        // are joined in that reversed order to form the suffix the scale is expected to broadcast.
        String[] macSplit = macFromHardware.split(":");
        String matchMac = macSplit[5] + macSplit[4] + macSplit[3];//手机最后6位mac地址

        QNLogUtils.logAndWrite(TAG, "scaleMac=" + baseBroadcastData.getAppMac() + ",matchMac=" + matchMac + ",phoneMac=" + Arrays.toString(macSplit));

        if (useDoubleFunction) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean isSupport = BleUtils.isSupportAdviser(mCtx);
                if (isSupport) {
                    // FFFFFF is accepted just like this phone's own suffix; either one sets
                    // isConnect and reports a connection again on every such packet.
                    if (baseBroadcastData.getAppMac().equals(matchMac) || baseBroadcastData.getAppMac().equals("FFFFFF")) {
                        broadcastManagerCallbacks.onDeviceConnected();
                        isConnect = true;
                        String logString = "一对一厨房秤已连接";
                        QNLogUtils.logAndWrite(logString);
                    }

                    // Any other app MAC stops advertising, reports a disconnect and returns before
                    // the weight is handled; isConnect keeps whatever value it already had.
                    if (!baseBroadcastData.getAppMac().equals("FFFFFF") && !baseBroadcastData.getAppMac().equals(matchMac)) {
                        // 被其他设备连接需要停止广播
                        stopAdvertise();
                        String logString = "一对一厨房秤已被其他设备连接";
                        QNLogUtils.logAndWrite(logString);
                        broadcastManagerCallbacks.onDeviceDisconnected();
                        return;
                    }
                } else {
                    // Two-way mode on a phone that cannot advertise skips the MAC check and treats
                    // the scale as connected.
                    broadcastManagerCallbacks.onDeviceConnected();
                    isConnect = true;
                    String logString = "高于5.0的Android系统但是无法发送广播的手机一对一厨房秤直接连接";
                    QNLogUtils.logAndWrite(logString);
                }
            } else {
                broadcastManagerCallbacks.onDeviceConnected();
                isConnect = true;
                String logString = "低于5.0的Android系统一对一厨房秤直接连接";
                QNLogUtils.logAndWrite(logString);
            }

            // Only an exact match to this phone's suffix, not FFFFFF, removes any pending
            // reSendConnectAdvertise run.
            if (baseBroadcastData.getAppMac().equals(matchMac)) {
                timeHandler.removeCallbacks(reSendConnectAdvertise);
            }
        } else {
            broadcastManagerCallbacks.onDeviceConnected();
            isConnect = true;
        }

        double weight = baseBroadcastData.getWeight();
        boolean isPeel = baseBroadcastData.isPeel();
        boolean isNegative = baseBroadcastData.isNegative();
        boolean isOverload = baseBroadcastData.isOverload();
        boolean isSteady = baseBroadcastData.isSteady();
        scaleVersion = baseBroadcastData.getScaleVersion();

        if (useDoubleFunction) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //换单位同时发送广播
                BleScaleConfig config = ScaleConfigManager.getInstance().getScaleConfig();
                // The raw config unit is advertised with no broadcast conversion, on every packet
                // that reaches this point in two-way mode.
                QNAdvertiseManager.getInstance(this).advertiseFoodiet(mCtx, mScale.getMac(),
                        mScale.getModelId(), config.getScaleUnit());
            }
        }

        // Packets arriving before a connection was recognised are parsed but not passed on;
        // nothing in this class sets isConnect back to false.
        if (!isConnect) return;

        foodMeasureCallback.getFoodScaleData(isPeel, isNegative, isOverload, weight, scaleVersion, isSteady, result,baseBroadcastData.getWeightRadio());
    }

    @Override
    public void decodeData(UUID uuid, byte[] data) {

    }

    public boolean stopAdvertise() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean stopped = QNAdvertiseManager.getInstance(this).stop(mCtx);
            QNLogUtils.log(TAG, "stopAdvertise:" + stopped);
            return stopped;
        }
        return false;
    }

    private Runnable reSendConnectAdvertise = new Runnable() {
        // Each run flags the advertise manager to reset its advertisement and posts itself again
        // after CONNECT_RE_SEND, so it repeats every 3 seconds until removed from timeHandler.
        @Override
        public void run() {
            QNAdvertiseManager.getInstance(BroadcastFoodietDoubleDecoderImpl.this).setResetAdvertise(true);
            timeHandler.postDelayed(this, CONNECT_RE_SEND);
        }
    };
}
