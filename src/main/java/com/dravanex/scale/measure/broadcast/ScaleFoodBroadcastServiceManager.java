/*
 * Scans for kitchen food scales and turns their advertisements into local broadcasts for the UI.
 * startFoodScan creates a presenter and starts the scan after 500 ms. Each advertisement named
 * "KitchenScale" rewrites the shared BleScale, builds a fresh decoder by category and decodes the
 * payload; other devices are re-broadcast through onScanScale. Decoded readings return through
 * getFoodScaleData and go out as a local intent, and presenter callbacks are forwarded without an
 * isConnected gate. stopFoodScan clears the presenter, decoder, handler, receiver and singleton,
 * so getInstance afterwards builds a new instance.
 */
package com.dravanex.scale.measure.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.decoder.FoodMeasureCallback;
import com.dravanex.scale.decoder.FoodietMeaureDecoder;
import com.dravanex.scale.decoder.broadcast.BroadcastFoodietDecoderImpl;
import com.dravanex.scale.decoder.broadcast.BroadcastFoodietDoubleDecoderImpl;
import com.dravanex.scale.decoder.broadcast.BroadcastManagerCallbacks;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ScaleBleUtils;

import java.util.List;

public class ScaleFoodBroadcastServiceManager implements FoodMeasureCallback, BroadcastManagerCallbacks {

    private static final String TAG = ScaleFoodBroadcastServiceManager.class.getSimpleName();

    /**
     * Scan id used to recognise start and stop broadcasts that belong to this manager's scan.
     */
    private static final String SCAN_ID = "FOODFIT_BROADCAST_SCAN_ID";


    /**
     * Set by onDeviceConnected and cleared by stopFoodScan; here it only makes the 5-then-1 state
     * pair fire once.
     */
    private boolean isConnected;


    private Context mContext;
    /**
     * MAC of the last KitchenScale seen; null on a new instance and emptied by onGetData.
     */
    private String currentDevice;
    private MeasurePresenter mPresenter;
    private FoodietMeaureDecoder mDecoder;
    private static ScaleFoodBroadcastServiceManager instance;
    private Handler mHandler;
    /**
     * One BleScale is reused; each KitchenScale advertisement overwrites its MAC, model and
     * category before a new decoder gets it.
     */
    private BleScale bleScale = new BleScale();
    private BleUser bleUser = new BleUser();

    //是否使用AD的传输功能，默认不开启
    private boolean useDoubleFunction = false;

    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_device_appear":
                    ScanResult result = intent.getParcelableExtra("extra_device_appear");
                    if (result == null) {
                        return;
                    }
                    String currentDeviceName = result.getLocalName();
                    // Only an exact "KitchenScale" local name is decoded; every other device is
                    // passed on through onScanScale.
                    if ("KitchenScale".equals(currentDeviceName)) {
                        currentDevice = result.getMac();
                        if (TextUtils.isEmpty(currentDevice)) {
                            return;
                        }
                        // Without a presenter, from startFoodScan not yet called or after a stop,
                        // the advertisement is dropped after recording its MAC.
                        if (mPresenter == null) {
                            return;
                        }
                        mPresenter.setDeviceAddress(currentDevice);
                        bleScale.setMac(currentDevice);
                        bleScale.setModelId(ScaleBleUtils.decodeInternalModel(result));
                        bleScale.setScaleCategory(ScaleBleUtils.checkScaleType(result));
                        // A new decoder is built for every KitchenScale advertisement; category
                        // 125 gets the double decoder with the current useDoubleFunction and this
                        // as both callbacks.
                        if (bleScale.getScaleCategory() == 125) {
                            mDecoder = new BroadcastFoodietDoubleDecoderImpl(mContext, bleScale, bleUser, useDoubleFunction, ScaleFoodBroadcastServiceManager.this, ScaleFoodBroadcastServiceManager.this);
                        } else {
                            mDecoder = new BroadcastFoodietDecoderImpl(mContext, bleScale, bleUser, ScaleFoodBroadcastServiceManager.this);
                        }
                        if (TextUtils.isEmpty(currentDevice)) {
                            return;
                        }
                        if (!result.getMac().equals(currentDevice)) {
                            return;
                        }
                        // State 5 goes to the presenter on every KitchenScale advertisement, even
                        // one whose payload turns out empty.
                        onMeasureStateChange(5);
                        byte[] broadcast = result.getScanRecord().getBytes();
                        if (broadcast == null || broadcast.length <= 0) {
                            return;
                        }
                        // The decoder receives both the raw payload and the whole ScanResult.
                        mDecoder.decodeData(broadcast, result);
                    } else {
                        onScanScale(result);
                    }
                    break;
                case "action_start_scan":
                    String scanId = intent.getStringExtra("extra_scan_id");
                    if (scanId == null || !scanId.equals(ScaleFoodBroadcastServiceManager.SCAN_ID)) {
                        return;
                    }
                    // The start of this manager's own scan is reported to the presenter as state
                    // 5.
                    onMeasureStateChange(5);
                    break;
                case "action_stop_scan":
                    scanId = intent.getStringExtra("extra_scan_id");
                    if (scanId == null || !scanId.equals(ScaleFoodBroadcastServiceManager.SCAN_ID)) {
                        return;
                    }
                    break;
                case "action_scan_fail":
                    int type = intent.getIntExtra("extra_scan_fail_type", 0);
                    if (type == 0) {
                        return;
                    }
                    break;
            }
        }
    };


    /**
     * The main-looper handler runs the delayed scan start and is cleared by stopFoodScan.
     */
    private ScaleFoodBroadcastServiceManager(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_device_appear");
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        LocalBroadcastManager.getInstance(context).registerReceiver(mScanReceiver, filter);
    }


    protected static ScaleFoodBroadcastServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleFoodBroadcastServiceManager(context);
        }
        return instance;
    }

    /**
     * 开始连接
     * @param useDoubleFunction 是否使用AD数据传输功能，true为使用，false为不使用,默认不使用
     */
    public void startFoodScan(boolean useDoubleFunction) {
        // Read only when a double decoder is built, so a change affects only decoders created
        // after this call.
        this.useDoubleFunction = useDoubleFunction;
        // A new presenter replaces any previous one; its address is currentDevice at this moment,
        // which may be null until an advertisement sets it.
        mPresenter = new MeasurePresenter(currentDevice, mContext);
        // The scan starts 500 ms later; stopFoodScan inside that window cancels it through
        // removeCallbacksAndMessages.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScanService.startScan(mContext, SCAN_ID);
            }
        }, 500);
    }

    /**
     * 停止连接
     */
    public void stopFoodScan() {
        isConnected = (false);
        BleScanService.stop(mContext);
        if (mPresenter != null) {
            // State 0 reaches the presenter before the reference is dropped.
            mPresenter.onMeasureStateChange(0);
        }
        if (mPresenter != null) {
            mPresenter = null;
        }
        if (mDecoder != null) {
            mDecoder = null;
        }
        if (mHandler != null) {
            // Drops every pending runnable, including a not-yet-run scan start, and then the
            // handler itself.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mScanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the singleton means the next getInstance creates a new manager and registers
        // its receiver again.
        instance = null;
    }


    /**
     * 广播食物秤测量回调
     */

    @Override
    public void onMeasureStateChange(int state) {
        // Forwarded whenever a presenter exists; isConnected is not checked here.
        if (mPresenter != null) {
            mPresenter.onMeasureStateChange(state);
        }
    }

    @Override
    public void onGetRealTimeWeight(double realTimeWeight, double rate) {
        if (mPresenter != null) {
            mPresenter.onGetRealTimeWeight(realTimeWeight, rate);
        }
    }

    @Override
    public void onGetData(ScaleMeasuredBean scanResult) {
        // Clearing currentDevice makes food data broadcasts carry an empty address until the next
        // KitchenScale advertisement sets it again.
        currentDevice = "";
        if (mPresenter != null) {
            mPresenter.onGetData(scanResult);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> scanResultList) {
        if (mPresenter != null) {
            mPresenter.onGetStoreData(scanResultList);
        }
    }

    @Override
    public void getFoodScaleData(boolean isWeightPeel, boolean isWeightNegative, boolean isWeightOverload, double weight, int scaleUnit, boolean isScaleWebSocket, ScanResult result, double scaleVersion) {

        // Receivers must read scaleUnit from EXTRA_SCALE_VERSION, isScaleWebSocket from
        // EXTRA_IS_STEADY and scaleVersion from EXTRA_WEIGHTRADIO, as mapped below; the address is
        // currentDevice at send time.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_FOOD_SCALE_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", currentDevice);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_PEEL", isWeightPeel);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_NEGATIVE", isWeightNegative);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_OVERLOAD", isWeightOverload);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE_VERSION", scaleUnit);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_STEADY", isScaleWebSocket);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCAN_RESULT_DATA", result);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHTRADIO", scaleVersion);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onScanScale(ScanResult result) {
        // Non-KitchenScale devices seen in the scan are re-sent with their ScanResult so the UI
        // can list them.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_FOOD_GET_SCALE");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCAN_RESULT_DATA", result);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onDeviceConnected() {
        // Only the first call after a reset sends state 5 then 1; later calls just keep
        // isConnected true.
        if (!isConnected && mPresenter != null) {
            onMeasureStateChange(5);
            mPresenter.onMeasureStateChange(1);
        }
        isConnected = true;
    }

    @Override
    public void onDeviceDisconnected() {
        // Cancels the timeout, then runs the full stop.
        mHandler.removeCallbacks(mConnectedOut);
        stopFoodScan();
    }

    private Runnable mConnectedOut = new Runnable() {
        @Override
        public void run() {
            stopFoodScan();
        }
    };

    @Override
    public void onError(String msg, int errorCode) {
        // The error is forwarded before stopFoodScan drops the presenter.
        if (mPresenter != null) {
            mPresenter.onError(msg, errorCode);
        }
        stopFoodScan();
    }
}
