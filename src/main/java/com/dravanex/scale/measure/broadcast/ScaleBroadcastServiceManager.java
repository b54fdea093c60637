/*
 * Runs one broadcast-mode scale measurement by listening to local broadcasts from the BLE scan
 * service. It keeps only broadcasts for the scan started under its own scan id and from the
 * selected scale's MAC, and feeds the raw advertisement bytes to a decoder chosen by scale
 * category. Decoder results come back through the callback methods and are forwarded to a
 * MeasurePresenter, mostly only after isConnected is set. A 5-second main-thread timeout, re-armed
 * by each matching advertisement, ends the session through stopSelf, which tears everything down
 * and clears the singleton.
 */
package com.dravanex.scale.measure.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.blemanage.profile.CheckException;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.decoder.broadcast.BroadcastDecoderImpl;
import com.dravanex.scale.decoder.broadcast.BroadcastManagerCallbacks;
import com.dravanex.scale.decoder.broadcast.BroadcastNewDecoderImpl;
import com.dravanex.scale.decoder.broadcast.BroadcastQS1DecoderImpl;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public class ScaleBroadcastServiceManager implements BroadcastManagerCallbacks, MeasureCallback {

    private static final String TAG = ScaleBroadcastServiceManager.class.getSimpleName();

    /**
     * Scan id passed to BleScanService; start and stop broadcasts whose extra_scan_id differs
     * belong to other scans and are ignored.
     */
    private static final String SCAN_ID = "BROADCAST_SCAN_ID";

    // 是否已连接上
    private boolean isConnected;

    /**
     * Copied from mScale in startConnect and used to point the presenter at the scale.
     */
    private String mDeviceAddress;          // 那把秤
    private BleUser mUser;
    private BleScale mScale;
    private Context mContext;
    private MeasurePresenter mPresenter;
    private MeasureDecoder mDecoder;

    /**
     * Cleared by stopSelf, so the next getInstance builds a fresh manager that registers its
     * receiver again.
     */
    private static ScaleBroadcastServiceManager instance;

    /**
     * 没有连接上的回收
     */
    private Handler mHandler;
    /**
     * Posted for 5000 ms; each matching advertisement removes and re-posts it, so it only runs
     * after 5 s without one.
     */
    private Runnable mConnectedOut = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    /**
     * Android 5.0及以上，广播模式的 Advertising 回调接口
     */
    private AdvertiseStatusCallback advertiseStatusCallback = new AdvertiseStatusCallback() {
        @Override
        public void onStartSuccess() {
            QNLogUtils.logAndWrite(TAG, "stopAdvertise:onStartSuccess");
        }

        @Override
        public void onStartFailure() {
            QNLogUtils.logAndWrite(TAG, "stopAdvertise:onStartFailure");
        }
    };

    /**
     * Handles the four scan actions registered in the constructor.
     */
    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_start_scan":
                    String scanId = intent.getStringExtra("extra_scan_id");
                    if (scanId == null || !scanId.equals(ScaleBroadcastServiceManager.SCAN_ID)) {
                        return;
                    }
                    // Arms the timeout as soon as this scan starts, so a scale that never
                    // advertises still ends the session after 5 s.
                    mHandler.postDelayed(mConnectedOut, 5000);
                    break;
                case "action_stop_scan":
                    scanId = intent.getStringExtra("extra_scan_id");
                    if (scanId == null || !scanId.equals(ScaleBroadcastServiceManager.SCAN_ID)) {
                        return;
                    }
                    // A stop before any matching advertisement is ignored; once connected it is
                    // treated as a disconnect, which runs stopSelf.
                    if (!isConnected) {
                        return;
                    }
                    onDeviceDisconnected();
                    break;
                case "action_scan_fail":
                    int type = intent.getIntExtra("extra_scan_fail_type", 0);
                    // Type 0 is the default when the extra is missing and is skipped; any other
                    // type goes to onError, which also stops the session.
                    if (type == 0) {
                        return;
                    }
                    onError("扫描广播秤失败", type);
                    break;
                case "action_device_appear":
                    ScanResult result = intent.getParcelableExtra("extra_device_appear");
                    if (result == null) {
                        return;
                    }
                    // Without a scale MAC no advertisement can be matched, so the session is
                    // reported and aborted.
                    if (mScale == null || TextUtils.isEmpty(mScale.getMac())) {
                        QNLogUtils.logAndWrite(TAG, "广播秤中的当前设备信息异常");
                        CheckException.sendCheckException(context, 1212);
                        stopSelf();
                        return;
                    }
                    if (!result.getMac().equals(mScale.getMac())) {//当前正在连的设备是否是新广播收到的设备
                        return;
                    }
                    // 5秒之内没有收到广播则结束
                    byte[] broadcast = result.getScanRecord().getBytes();
                    // An empty payload does not re-arm the timeout, so only real data keeps the
                    // session alive.
                    if (broadcast == null || broadcast.length <= 0) {
                        return;
                    }
                    // Removing first leaves at most one pending timeout; packets at 0 s and 3 s
                    // push the stop to 8 s.
                    mHandler.removeCallbacks(mConnectedOut);
                    mHandler.postDelayed(mConnectedOut, 5000);
                    if (mDecoder != null) {
                        mDecoder.decodeData(null, broadcast);
                    }
                    // For category 124 the connection is not signalled here; for other categories
                    // the first matching non-empty advertisement sets isConnected, which opens the
                    // gate on the measurement callbacks.
                    if (mScale.getScaleCategory() != 124) {
                        onDeviceConnected();
                    }
                    break;
            }
        }
    };

    private ScaleBroadcastServiceManager(Context context) {
        mContext = context;
        // Main-looper handler, so the timeout and stopSelf run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        filter.addAction("action_scan_fail");
        filter.addAction("action_device_appear");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mScanReceiver, filter);
    }

    private ScaleBroadcastServiceManager() {
    }

    /**
     * The context from the call that creates the instance is kept; contexts passed later are
     * ignored until stopSelf clears the instance.
     */
    public static ScaleBroadcastServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleBroadcastServiceManager(context);
        }
        return instance;
    }

    /**
     * 开始连接
     */
    public void startConnect(BleScale scale, BleUser user, boolean showRate) {
        mUser = user;
        mScale = scale;
        mDeviceAddress = mScale.getMac();
        BleScanService.startScan(mContext, SCAN_ID, showRate);
        // The presenter is reused on the same instance and only re-pointed at the new MAC.
        if (mPresenter == null) {
            mPresenter = new MeasurePresenter(mDeviceAddress, mContext);
        } else {
            mPresenter.setDeviceAddress(mDeviceAddress);
        }
        // The decoder type is chosen only on the first call per instance; later calls just update
        // scale and user. A category other than 120, 121, 122 or 124 leaves mDecoder null, so
        // advertisements are not decoded.
        if (mDecoder == null) {
            if (mScale.getScaleCategory() == 121 || mScale.getScaleCategory() == 120) {
                mDecoder = new BroadcastDecoderImpl(mContext, mScale, mUser, this);
            } else if (mScale.getScaleCategory() == 122) {
                mDecoder = new BroadcastNewDecoderImpl(mContext, mScale, mUser, this);
            } else if (mScale.getScaleCategory() == 124) {
                mDecoder = new BroadcastQS1DecoderImpl(mContext, mScale, mUser, this, this);
            }
        } else {
            mDecoder.setScale(mScale);
            mDecoder.setUser(mUser);
        }
    }

    /**
     * 停止连接
     */
    public void stopConnect() {
        stopSelf();
    }

    /**
     * Stops only the scan started under this manager's SCAN_ID.
     */
    private void disConnect() {
        BleScanService.stopScan(mContext, SCAN_ID);
    }

    private void stopSelf() {
        // 防止多次相应设备消失Action
        isConnected = (false);
        // 注销广播
        try {
            // Wrapped so a failure here does not skip the rest of the teardown.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mScanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 停止扫描
        disConnect();
        // Removes a pending timeout so it cannot run stopSelf again later.
        mHandler.removeCallbacks(mConnectedOut);
        // 通知UI层停止测试
        if (mPresenter != null) {
            // State 0 reaches the presenter before the reference is dropped below.
            mPresenter.onMeasureStateChange(0);
        }
        if (mDecoder != null) {
            // On API 21 and up, advertising is stopped for BroadcastDecoderImpl and
            // BroadcastQS1DecoderImpl, the latter after halting its resend; other decoders are
            // just dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mDecoder instanceof BroadcastDecoderImpl) {
                    mDecoder = null;
                    stopAdvertise();
                } else if (mDecoder instanceof BroadcastQS1DecoderImpl) {
                    ((BroadcastQS1DecoderImpl) mDecoder).stopReSend();
                    mDecoder = null;
                    stopAdvertise();
                } else {
                    QNLogUtils.logAndWrite(TAG, "不是需要停止广播的广播秤");
                }
            }
            mDecoder = null;
        } else {
            QNLogUtils.logAndWrite(TAG, "mDecoder为null");
        }
        QNLogUtils.logAndWrite(TAG, "广播秤测量服务结束");
        if (mPresenter != null) {
            mPresenter = null;
        }
        instance = null;
    }

    /**
     * 停止广播
     */
    private boolean stopAdvertise() {
        // Returns false below API 21; otherwise the result of stop, while the result of the
        // advertise sent first is only logged.
        boolean res = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 停止广播之前发送增强型广播
            boolean advertiseRes = QNAdvertiseManager.getInstance(advertiseStatusCallback)
                    .advertise(mContext, "00:00:00:00:00:00", "0000", 1);
            QNLogUtils.logAndWrite(TAG, "发送增强型广播:" + advertiseRes);
            res = QNAdvertiseManager.getInstance(advertiseStatusCallback).stop(mContext);
            QNLogUtils.logAndWrite(TAG, "stopAdvertise:" + res);
        }
        return res;
    }

    /**
     * 广播秤测量回调
     */

    @Override
    public void onMeasureStateChange(int state) {
        // State 5 reaches the presenter even before isConnected is set, which onDeviceConnected
        // relies on; every other state needs isConnected.
        if (state == 5) {
            if (mPresenter != null) {
                mPresenter.onMeasureStateChange(state);
            }
        } else {
            if (!isConnected) {
                return;
            }
            if (mPresenter != null) {
                mPresenter.onMeasureStateChange(state);
            }
        }
    }

    @Override
    public void onGetRealTimeWeight(double realTimeWeight, double rate) {
        // Weight and data callbacks are dropped until onDeviceConnected has set isConnected.
        if (mPresenter != null && isConnected) {
            mPresenter.onGetRealTimeWeight(realTimeWeight, rate);
        }
    }

    @Override
    public void onGetData(ScaleMeasuredBean scanResult) {
        if (mPresenter != null && isConnected) {
            mPresenter.onGetData(scanResult);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> scanResultList) {
        if (mPresenter != null && isConnected) {
            mPresenter.onGetStoreData(scanResultList);
        }
    }

    @Override
    public void onDeviceConnected() {
        // Only the first call after a reset sends state 5 then 1; later advertisements just keep
        // isConnected true. With no presenter, isConnected is still set without notification.
        if (!isConnected && mPresenter != null) {
            onMeasureStateChange(5);
            mPresenter.onMeasureStateChange(1);
        }
        isConnected = true;
    }

    @Override
    public void onDeviceDisconnected() {
        // A disconnect ends the whole session rather than waiting for the timeout.
        mHandler.removeCallbacks(mConnectedOut);
        stopSelf();
    }

    @Override
    public void onError(String msg, int errorCode) {
        // The error is forwarded before stopSelf drops the presenter.
        if (mPresenter != null) {
            mPresenter.onError(msg, errorCode);
        }
        stopSelf();
    }
}
