/*
 * Pairs a WiFi scale with the phone's current network and then identifies it, showing progress on
 * a wheel. initData reads the network name and password from the intent and calls
 * connectWifiDevice, which starts a 166 ms Timer tick and the multicast smart link. onLinked
 * formats the device MAC and asks WiFiDevicePresenterImpl for device info; success opens
 * RegisterWeightWifiActivity. A link timeout or an info failure stops the timer, shows the failure
 * layout and sets the flag that picks what the retry button repeats. A receiver, live between
 * onResume and onPause, aborts pairing if WiFi drops or changes network.
 */
package com.torravel.health.measure.nativeview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.nativeview.presenter.OrderMeasurePresenterImpl;
import com.torravel.health.measure.nativeview.presenter.WiFiDevicePresenterImpl;
import com.torravel.health.measure.nativeview.view.IWiFiDeviceView;
import com.torravel.health.measure.nativeview.view.OrderMeasureView;
import com.torravel.health.measure.nativeview.widget.CustomTextDialog;
import com.torravel.health.measure.nativeview.widget.ProgressWheel;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.user.model.CurUser;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 配网界面
 */
public class PairNetWifiActivity extends BaseActivity implements OnSmartLinkListener, IWiFiDeviceView, OrderMeasureView {

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.wifiStatusTv)
    TextView mWifiStatusTv;
    @Bind(R.id.curwifiName)
    TextView mCurWifiName;
    @Bind(R.id.resetConnectLy)
    LinearLayout mResetConnectLy;
    @Bind(R.id.check_now)
    TextView mCheckNow;
    @Bind(R.id.pair_net_failed_hint)
    LinearLayout mPairNetFailedHint;
    @Bind(R.id.pair_net_again)
    Button mPairNetAgain;
    @Bind(R.id.progressBarThree)
    ProgressWheel mProgressWheel;
    @Bind(R.id.wifi_pair_fail_iv)
    ImageView mWifiPairFailIv;
    @Bind(R.id.progress_text)
    TextView mProgressText;


    /**
     * Both come from the intent extras "wifiName" and "password" and stay null if the intent is
     * absent; mWifiName is later compared against the SSID of the connected network.
     */
    private String mWifiName;
    private String mPassword;

    /**
     * Taken from MulticastSmartLinker.getInstance(); this activity is set as its listener just
     * before start, and the listener is cleared whenever a running link is stopped.
     */
    private ISmartLinker mSmartLinker;

    private NetworkReceiver mNetworkReceiver;
    /**
     * Both are set back to null each time the timer is stopped, because a cancelled Timer cannot
     * schedule again and a TimerTask can be scheduled only once; the null checks before each
     * schedule call depend on this.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask;

    /**
     * Wheel position from 0 to 360, where 360 shows 100%; it grows by one per timer tick and jumps
     * to 180 once the device MAC arrives.
     */
    private int mProgress = 0;
    private WiFiDevicePresenterImpl mWiFiDevicePresenter;
    private OrderMeasurePresenterImpl mOrderMeasurePresenter;
    /**
     * Colon-separated MAC set by onLinked; while it is non-empty, connectWifiDevice skips the
     * smart link and goes straight to the device-info request.
     */
    private String mWifiMac;
    /**
     * isMacFailed and isDeviceInfoFailed choose what the retry button repeats: the whole pairing,
     * or only the device-info request.
     */
    private boolean isMacFailed = false;
    /**
     * Set only in showWifiStatusChanged and never cleared, so the network-change dialog appears at
     * most once per activity instance.
     */
    private boolean isWifiStatusChanged = false;//配网过程中wifi状态是否有变化
    private boolean isOrderMeasureFailed = false;
    private boolean isDeviceInfoFailed = false;


    @Override
    protected void initData() {
        // initIntetnt must run first because the label below needs mWifiName, and both presenters
        // and mSmartLinker must exist before connectWifiDevice uses them.
        initIntetnt();
        mCurWifiName.setText(getResources().getString(R.string.wifi_current)+"   "+mWifiName);
        mWiFiDevicePresenter = new WiFiDevicePresenterImpl();
        mWiFiDevicePresenter.setView(this);

        mOrderMeasurePresenter = new OrderMeasurePresenterImpl();
        mOrderMeasurePresenter.setView(this);

        mSmartLinker = MulticastSmartLinker.getInstance();
        connectWifiDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on every resume and unregistered in onPause, so network
        // broadcasts reach this screen only while it is in front.
        registerNetworkConnectChangeReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != mNetworkReceiver) {
            this.unregisterReceiver(mNetworkReceiver);
        }
    }

    private void registerNetworkConnectChangeReceiver() {
        // The STATE_CHANGE and WIFI_STATE_CHANGED strings equal WifiManager's
        // NETWORK_STATE_CHANGED_ACTION and WIFI_STATE_CHANGED_ACTION, the two actions onReceive
        // acts on; the connectivity and supplicant actions are only logged.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.wifi.STATE_CHANGE");
        mFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        mFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");

        mNetworkReceiver = new NetworkReceiver();
        registerReceiver(mNetworkReceiver, mFilter);
    }

    /**
     * Holds the activity through a weak reference, so queued tick messages do not keep a finished
     * activity alive; once it is collected, ticks are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PairNetWifiActivity> mActivity;

        public MyHandler(PairNetWifiActivity activity) {
            mActivity = new WeakReference<PairNetWifiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PairNetWifiActivity activity = mActivity.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.dealMessage(msg);
            }
        }
    }

    /**
     * Built while the activity is being constructed on the main thread, so handleMessage runs
     * there; timer ticks from the Timer thread go through it, and the views are only touched on
     * the main thread.
     */
    private final Handler mHandler = new MyHandler(this);

    private void dealMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Clamps at full. At 360 the wheel shows 100%, mProgress becomes 361, and the next
                // tick clamps it back to 360, so the wheel stays full. Going from 0 to 360 takes
                // 360 ticks × 166 ms ≈ 60 s.
                if (mProgress >= 360) {
                    mProgress = 360;
                }
                if (mProgressWheel != null) {
                    mProgressWheel.setProgress(mProgress);
                    setText(mProgress);
                    mProgress++;
                }
                break;
        }
    }

    private void setText(int progress) {
        // For example, progress 180 gives round(50.0) = "50%", and progress 1 gives round(0.28) =
        // "0%".
        final String text = Math.round(progress / 360f * 100) + "%";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The text is split at its last character, the '%': the digits get 36 dip and the percent
        // sign gets 18 dip.
        builder.setSpan(new AbsoluteSizeSpan(36, true), 0, text.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(18, true), text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mProgressText.setText(builder);
    }

    /**
     * An inner, non-static class, so it can read and set the activity's flags and views directly.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        private List<ScanResult> mScanResults;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            LogUtils.log("actioin:" + action);
            LogUtils.log("==>" + printBundle(extras));

            //wifi开关改变
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // On/off states are only logged; a missing extra yields -1, which matches no case.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                LogUtils.log("WIFI状态", "wifiState:" + wifiState);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        LogUtils.log("WIFI状态", "wifiState:WIFI_STATE_DISABLED");
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        LogUtils.log("WIFI状态", "wifiState:WIFI_STATE_DISABLING");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        LogUtils.log("WIFI状态", "wifiState:WIFI_STATE_ENABLED");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        LogUtils.log("WIFI状态", "wifiState:WIFI_STATE_ENABLING");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        LogUtils.log("WIFI状态", "wifiState:WIFI_STATE_UNKNOWN");
                        break;
                }
            }

            //connection changed
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                String wifiName = null;
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    //网络连接变化
                    if (state == NetworkInfo.State.DISCONNECTED) {
                        if (!isWifiStatusChanged) {
                            showWifiStatusChanged();
                        }
                    } else if (state == NetworkInfo.State.CONNECTED) {
                        if (null != wifiInfo) {
                            // SSIDs usually come back wrapped in quotes, so "\"Home\"" becomes
                            // "Home" before it is compared with mWifiName. Without WifiInfo,
                            // wifiName stays null and no change is reported.
                            wifiName = wifiInfo.getSSID().replaceAll("\"", "");
                        }
                        LogUtils.log("pairnet","当前wifiName=="+wifiName);
                        // Only a connection to a network with a different name counts as a change;
                        // reconnecting to the same network is ignored.
                        if (wifiName != null && !wifiName.equals(mWifiName)) {
                            LogUtils.log("pairnet","wifi状态已改变");
                            mCurWifiName.setText(getResources().getString(R.string.wifi_current)+"   "+wifiName);
                            if (!isWifiStatusChanged) {
                                showWifiStatusChanged();
                            }
                        }
                    }
                }
            }
        }

        private void showWifiStatusChanged() {
            // The flag is set before anything else. onTimeOut then stops the linker and the timer
            // and shows the failure layout just as a real timeout would, which also sets
            // isMacFailed, so retry restarts the full pairing.
            isWifiStatusChanged = true;
            onTimeOut();
            CustomTextDialog.TextBuilder builder = new CustomTextDialog.TextBuilder();
            builder.setText(getResources().getString(R.string.wifi_change_alert))
                    .themeColor(getThemeColor())
                    .onCheckMessageListener(new CustomTextDialog.OnCheckMessageListener() {
                        @Override
                        public void onConfirmClick() {

                        }

                        @Override
                        public void onCancelClick() {
                            //进入选择秤界面
                            Intent intent = new Intent(PairNetWifiActivity.this, NativeWifiSacleActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).setButtonTexts(new String[]{getResources().getString(R.string.sure)})
                    .setContext(getContext()).build()
                    .show();
        }

        private String printBundle(Bundle bundle) {
            StringBuilder sb = new StringBuilder();
            // Used only for logging. EXTRA_WIFI_STATE is read with getInt, and every other value
            // is turned into a string through concatenation.
            for (String key : bundle.keySet()) {
                if (key.equals(WifiManager.EXTRA_WIFI_STATE)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.get(key));
                }
            }
            return sb.toString();
        }

    }

    /**
     * The pairing layout and the failure layout set the same five views to opposite visibility.
     */
    private void isPairNetUi() {
        mResetConnectLy.setVisibility(View.VISIBLE);
        mPairNetFailedHint.setVisibility(View.GONE);
        mWifiPairFailIv.setVisibility(View.GONE);
        mProgressText.setVisibility(View.VISIBLE);
        mPairNetAgain.setVisibility(View.GONE);
    }

    private void isPairNetFailedUi() {
        mResetConnectLy.setVisibility(View.GONE);
        mPairNetFailedHint.setVisibility(View.VISIBLE);
        mWifiPairFailIv.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.GONE);
        mPairNetAgain.setVisibility(View.VISIBLE);
    }

    private void connectWifiDevice() {
        LogUtils.log("pairnet", "开始时mac" + mWifiMac);
        mProgressText.setTextColor(getThemeColor());
        mProgress = 0;
        // Every attempt restarts the wheel from 0 and shows the pairing layout.
        mWifiStatusTv.setText("正在将WiFi秤接入网络");
        isPairNetUi();
        mProgressWheel.setBarColor(getThemeColor());
        // With a known MAC, only the device-info request runs; no timer or smart link is started
        // on this branch.
        if (StringUtils.isNotEmpty(mWifiMac)) {
            mWiFiDevicePresenter.getDeviceInfo(mWifiMac);
        } else {
            try {
                if (null == mTimer) {
                    mTimer = new Timer();
                }
                if (null == mTimerTask) {
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendEmptyMessage(1);
                        }
                    };
                }
                // The first tick runs at once and then one runs every 166 ms.
                mTimer.schedule(mTimerTask, 0, 166);

                mSmartLinker.setOnSmartLinkListener(this);
                LogUtils.log("pairnet", "开始时间==" + System.currentTimeMillis());
                // The outcome arrives through onLinked or onTimeOut; an exception here is only
                // logged.
                mSmartLinker.start(getApplicationContext(), mPassword, mWifiName);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log("pairnet", "Exception===" + e.getMessage());
            }
        }
    }

    private void initIntetnt() {
        Intent intent = getIntent();
        if (null != intent) {
            mWifiName = intent.getStringExtra("wifiName");
            LogUtils.log("pairnet", "传入的mWifiName==" + mWifiName);
            mPassword = intent.getStringExtra("password");
        }
    }

    @Override
    protected int getResId() {
        return R.layout.pair_net_wifi_activity;
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        getTitleBar().setCaptionText("连接");
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        mPairNetAgain.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 80));
        mCheckNow.setTextColor(getThemeColor());
    }

    @OnClick({R.id.check_now, R.id.pair_net_again})
    public void onViewClicked(View view) {
        // check_now opens the troubleshooting screen. pair_net_again retries according to which
        // failure flag is set, and does nothing when neither is set.
        switch (view.getId()) {
            case R.id.check_now:
                startActivity(new Intent(this, WifiProblemanalysisActivity.class));//排除问题帮助
                break;
            case R.id.pair_net_again:
                // After a link failure or a network change, the whole pairing reruns; mWifiMac is
                // still empty in that case, so the smart link starts again.
                if (isMacFailed) {
                    connectWifiDevice();
                    isMacFailed = false;
                } else if(isDeviceInfoFailed){
                    if (null == mTimer) {
                        mTimer = new Timer();
                    }
                    if (null == mTimerTask) {
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendEmptyMessage(1);
                            }
                        };
                    }
                    // Restarting at 180 resumes the wheel at 50%, where it stood when the MAC
                    // arrived, before the device-info request is repeated.
                    mProgress = 180;
                    mTimer.schedule(mTimerTask, 0, 166);
                    isDeviceInfoFailed = false;
                    getDeviceInfo();
                }
                break;
        }
    }

    private void getOrderMeasure() {
        mWifiStatusTv.setText("正在识别WiFi秤型号");
        String time = String.valueOf(System.currentTimeMillis());
        String userId = String.valueOf(CurUser.INSTANCE.getCurUser().serverId);
        mOrderMeasurePresenter.getOrderMeasure(time, userId, mWifiMac);
    }

    /**
     * 获取scale信息
     */
    private void getDeviceInfo() {
        isPairNetUi();
        mWifiStatusTv.setText("正在识别WiFi秤型号");
        mWiFiDevicePresenter.getDeviceInfo(mWifiMac);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        LogUtils.log("pairnet", "mWifiMac==" + module.getMac());
        LogUtils.log("pairnet", "获取Mac==" + System.currentTimeMillis());
        StringBuffer stringBuffer = new StringBuffer();
        // Splits a 12-character MAC into pairs, so "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6". A
        // shorter value makes substring throw.
        mWifiMac = stringBuffer.append(module.getMac().substring(0, 2))
                .append(":")
                .append(module.getMac().substring(2, 4))
                .append(":")
                .append(module.getMac().substring(4, 6))
                .append(":")
                .append(module.getMac().substring(6, 8))
                .append(":")
                .append(module.getMac().substring(8, 10))
                .append(":")
                .append(module.getMac().substring(10, 12))
                .toString();
        // The wheel jumps to half when the MAC arrives, unless the ticks have already carried it
        // further.
        if (mProgress <= 180) {
            mProgress = 180;
        }
        mWifiStatusTv.setText("正在识别WiFi秤型号");
        mWiFiDevicePresenter.getDeviceInfo(mWifiMac);
    }

    @Override
    public void onTimeOut() {
        // Called by the linker on timeout and by showWifiStatusChanged. The linker is stopped and
        // its listener cleared only if it is still linking.
        isMacFailed = true;
        mProgressWheel.setProgress(0);
        mProgressWheel.setText("");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mSmartLinker.isSmartLinking()) {
            mSmartLinker.stop();
            mSmartLinker.setOnSmartLinkListener(null);
        }
        mWifiStatusTv.setText("配网失败");
        mPairNetAgain.setText("重新配网");
        isPairNetFailedUi();
        LogUtils.log("pairnet", "连接超时==" + System.currentTimeMillis());
    }

    @Override
    public void rendSuccess() {
        // Sends the user back to MainActivity, clearing the activities above it, and finishes this
        // screen; OrderMeasureSuccess does the same.
        mProgress = 360;
        Intent intent = MainActivity.getCallIntent(this, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        navigateAndFinish(intent);
        ToastMaker.centerShow(getApplicationContext(), getResources().getText(R.string.wifi_device_success).toString());
    }

    @Override
    public void rendFail() {
        // Marks that only the device-info step failed, so retry keeps the known MAC and skips the
        // smart link.
        isDeviceInfoFailed = true;
        mProgressWheel.setProgress(0);
        mProgressText.setText("");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        isPairNetFailedUi();
        mWifiStatusTv.setText("识别失败");
        mPairNetAgain.setText("重新识别");
    }

    @Override
    public void rendSuccess(TorraVelDeviceModel model) {
        // The wheel is shown full before RegisterWeightWifiActivity opens; this activity itself is
        // not finished here.
        mProgressWheel.setProgress(360);
        setText(360);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        startActivity(RegisterWeightWifiActivity.getCallIntent(getContext(), model));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running link and the timer so that no callbacks or ticks reach a destroyed
        // activity.
        if (mSmartLinker.isSmartLinking()) {
            mSmartLinker.stop();
            mSmartLinker.setOnSmartLinkListener(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (StringUtils.isNotEmpty(mWifiMac)) {
            mWifiMac = null;
        }
    }

    @Override
    public void OrderMeasureSuccess() {
        mProgress = 360;
        Intent intent = MainActivity.getCallIntent(this, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        navigateAndFinish(intent);
        ToastMaker.centerShow(getApplicationContext(), getResources().getText(R.string.wifi_device_success).toString());
    }

    @Override
    public void OrderMeasureFail() {
        // Shares the failure layout and the "identify again" button text with rendFail.
        isOrderMeasureFailed = true;
        mProgressWheel.setProgress(0);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mProgressWheel.setText("");
        isPairNetFailedUi();
        mWifiStatusTv.setText("识别失败");
        mPairNetAgain.setText("重新识别");
    }
}
