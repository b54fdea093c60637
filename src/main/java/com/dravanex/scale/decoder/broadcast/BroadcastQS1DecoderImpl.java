/*
 * Decodes advertising frames from a broadcast scale and turns them into connection events,
 * real-time weights, single results and batches of stored records for the MeasureCallback. Each
 * frame first settles the connection. On Android 5.0+ phones that can advertise, an app-MAC field
 * equal to this phone's suffix or to FFFFFF counts as connected, and any other value reports a
 * disconnect. Other phones connect on the first frame. Each accepted frame then updates the scale
 * info and re-advertises the app's unit and store progress; once connected, it routes the weight.
 * Two main-looper Runnables keep flagging advertise resets until they are removed.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.utils.BleUtils;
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
import com.dravanex.scale.utils.MacUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BroadcastQS1DecoderImpl extends MeasureDecoder implements AdvertiseStatusCallback {
    private static final String TAG = "BroadcastQS1DecoderImpl";
    private Context mCtx;
    /**
     * Last measure code handled in the steady branch; a steady frame that repeats it is dropped,
     * so each measurement is reported once. It starts at 0, so a first steady frame with code 0 is
     * also dropped.
     */
    private int countNum;
    private BroadcastManagerCallbacks broadcastManagerCallbacks;
    private ScaleInfo mScaleInfo;
    /**
     * Stored records gathered across frames in arrival order; entries are only added here and
     * never removed, so each delivery holds every stored record this instance has seen.
     */
    private CopyOnWriteArrayList<ScaleMeasuredBean> storeList = new CopyOnWriteArrayList<>();
    /**
     * Handed to onGetStoreData; it is cleared and refilled from storeList on each delivery, so the
     * receiver gets the same list object every time.
     */
    private List<ScaleMeasuredBean> finalResult = new ArrayList<>();
    /**
     * Used only to log the newest stored timestamp.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 连接成功后，发送广播
     */
    private static final long CONNECT_RE_SEND = 3 * 1000L;
    /**
     * 存储数据没有发送下一个数据，暂停发送，再次发送 广播
     */
    private static final long STORE_DATA_SEND = 2 * 1000L;

    /**
     * onDeviceConnected fires only when this flag changes from false to true, while
     * onDeviceDisconnected fires on every frame claimed by another phone.
     */
    private boolean isConnect = false;

    /**
     * Static, so all instances post on one main-looper handler; the Runnables are per-instance
     * fields, so removeCallbacks only removes this instance's posts.
     */
    private static Handler timeHandler = new Handler(Looper.getMainLooper());

    /**
     * The constructor starts the connect re-advertise loop, which reposts itself every 3 s. It
     * stops when a frame carries this phone's exact MAC suffix, or at stopReSend.
     */
    public BroadcastQS1DecoderImpl(Context mCtx, BleScale scale, BleUser user, MeasureCallback callback,
                                   BroadcastManagerCallbacks managerCallbacks) {
        super(scale, user, callback);
        this.mCtx = mCtx;
        // One ScaleInfo is kept for the decoder's lifetime, so the unit comparison in decodeData
        // can detect changes between frames.
        this.mScaleInfo = new ScaleInfo();
        mScaleInfo.setScaleCategory(scale.getScaleCategory());
        this.broadcastManagerCallbacks = managerCallbacks;

        // 保证连接时也能发送广播
        timeHandler.postDelayed(reSendConnectAdvertise, CONNECT_RE_SEND);
    }

    /**
     * Index of the last stored record added; a stored frame that repeats it, or that carries 0, is
     * skipped.
     */
    private int currentCount;

    @Override
    public void decodeData(UUID uuid, byte[] value) {
        // Frames that buildData rejects with null are ignored before any state changes.
        BaseBroadcastData broadcastData = BaseBroadcastData.buildData(value, 124);
        if (broadcastData == null) {
            return;
        }

        double weight;
        int resistanceVal;
        boolean steady;
        // 获取手机的mac地址
        String[] phoneMacArry = MacUtils.getMacFromHardware().split(":");
        // 由后三位mac组成
        String phoneMacStr = phoneMacArry[5] + phoneMacArry[4] + phoneMacArry[3];

        QNLogUtils.logAndWrite(TAG, "scaleMac=" + broadcastData.getAppMac() + ",matchMac=" + phoneMacStr +
                ",phoneMac=" + Arrays.toString(phoneMacArry));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (BleUtils.isSupportAdviser(mCtx)) {
                if (broadcastData.getAppMac().equals(phoneMacStr) || broadcastData.getAppMac().equals
                        ("FFFFFF")) {
                    // 已经连接
                    if (!isConnect) {
                        // 回调通知应用连接成功
                        broadcastManagerCallbacks.onDeviceConnected();
                        isConnect = true;
                    }
                    QNLogUtils.logAndWrite("一对一已连接");
                }
                // The empty if body makes this the complement of the check above. Only a foreign
                // app-MAC reaches the else branch, which clears isConnect and returns before the
                // frame is re-advertised or decoded.
                if (broadcastData.getAppMac().equals("FFFFFF") || broadcastData.getAppMac().equals
                        (phoneMacStr)) {

                } else {
                    // 已经被其他设备连接
                    QNLogUtils.logAndWrite("一对一已被其他设备连接");
                    isConnect = false;
                    // 回调通知应用已连接其他设备
                    broadcastManagerCallbacks.onDeviceDisconnected();
                    return;
                }
            } else {
                // Without advertising support no MAC check is made, and every frame counts as
                // connected.
                if (!isConnect) {
                    // 回调通知应用连接成功
                    broadcastManagerCallbacks.onDeviceConnected();
                    isConnect = true;
                }
                QNLogUtils.logAndWrite("高于5.0的Android系统但是无法发送广播的手机一对一直接连接");
            }
        } else {
            // 低于5.0的Android系统一对一直接连接，不受控制
            if (!isConnect) {
                // 回调通知应用连接成功
                broadcastManagerCallbacks.onDeviceConnected();
                isConnect = true;
            }
            QNLogUtils.logAndWrite("低于5.0的Android系统一对一直接连接");
        }

        // Only an exact suffix match stops the connect loop; FFFFFF counts as connected above but
        // leaves the 3 s loop running.
        if (broadcastData.getAppMac().equals(phoneMacStr)) {
            // 连接上后，必须停止发送检测广播
            timeHandler.removeCallbacks(reSendConnectAdvertise);
        }

        // 解析稳定标记
        steady = broadcastData.isSteady();
        // 解析单位
        int broadcastUnit = broadcastData.getUnitType();

        // ble版本
        bleVersion = broadcastData.getBleVersion();
        // 将bleVersion 传递下去
        mScaleInfo.setBleVersion(bleVersion);

        // 秤版本
        scaleVersion = broadcastData.getScaleVersion();
        mScaleInfo.setScaleVersion(scaleVersion);

        // The frame's unit is mapped to the BLE numbering with the St-support flag, and the
        // listener is called only when the result differs from the stored unit. Example: stored
        // unit 2 and frame unit 3 give 4, so the unit is stored and the listener is called; the
        // next frame with unit 3 gives no call.
        RealScaleInfoListener listener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
        if (listener != null && mScaleInfo != null) {
            boolean changeUnit = (mScaleInfo.getScaleUnit() != UnitTransform.broadcastToBle(broadcastUnit,
                    broadcastData.isSupportStUnit())) ? true : false;
            if (changeUnit) {
                mScaleInfo.setScaleUnit(UnitTransform.broadcastToBle(broadcastUnit, broadcastData.isSupportStUnit()));
                listener.onScaleInfo(mScaleInfo);
            }
        }


        // Advertises back the unit from the app's ScaleConfig, converted to broadcast numbering,
        // along with this frame's steady flag, store flag and current stored index. This runs on
        // every accepted frame, before the connection flag is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
            QNAdvertiseManager.getInstance(this).advertiseQS1(mCtx, mScale.getMac(), mScale
                    .getModelId(), UnitTransform.bleToBroadcast(scaleConfig.getScaleUnit(), broadcastData
                    .isSupportStUnit()), broadcastData.isSteady(), broadcastData.isStoreData(),
                    broadcastData.getCurrentSendStoreDataCount());
        }
        // Frames that arrive before connection stop here, after the scale info and advertising
        // have already been updated.
        if (!isConnect) {
            return;
        }
        weight = broadcastData.getWeight();
        if (broadcastData.isStoreData()) {
            QNLogUtils.error("当前数据：" + broadcastData.getCurrentSendStoreDataCount() + ",总数据:" + broadcastData
                    .getTotalStoreDataCount());
            // The pending timer is removed before reposting, so each stored frame restarts a
            // single 2 s countdown.
            timeHandler.removeCallbacks(reSendStoreAdvertise);
            timeHandler.postDelayed(reSendStoreAdvertise, STORE_DATA_SEND);

            int count = broadcastData.getCurrentSendStoreDataCount();
            // Duplicate or zero indexes return only after the timer has been restarted above.
            if (currentCount == count || count == 0) {
                return;
            }
            currentCount = count;
            // 解析测量阻抗
            resistanceVal = broadcastData.getResistanceValue();

            // Stored records keep the date the frame carries, while live results are stamped with
            // the phone's time.
            ScaleMeasuredBean measuredData = buildBean(buildData(weight, broadcastData.getMeasureDate(),
                    resistanceVal, 0, false), mUser);
            storeList.add(measuredData);
            // Delivery happens when the frame's total count reads 1, and it sends all of storeList
            // accumulated so far.
            if (broadcastData.getTotalStoreDataCount() == 1) {
                long currentTime = System.currentTimeMillis();
                long storeDataTime = getMaxData();


                // If the newest record is in the past, diffTime is negative and nothing is
                // shifted; records only move when the newest is more than 60000 ms ahead.
                long diffTime = storeDataTime - currentTime;
                QNLogUtils.logAndWrite(TAG, "maxTime=" + simpleDateFormat.format(new Date(storeDataTime)) + ",diffTime=" + diffTime);

                // Example: newest record 5 min ahead gives diffTime 300000. Every record is moved
                // back 300000 ms, so the newest lands at now.
                if (diffTime > 60 * 1000) {
                    // 存储数据时间过长，时间需要减小
                    changeStoreDataTime(diffTime);
                }

                finalResult.clear();
                finalResult.addAll(storeList);
                mCallback.onGetStoreData(finalResult);

                // 发送完成，停止重发存储数据广播
                timeHandler.removeCallbacks(reSendStoreAdvertise);
            }
        } else if (steady) {
            int code = broadcastData.getMeasureCode();
            if (countNum == code) {
                return;
            }
            countNum = code;
            // 解析测量阻抗
            resistanceVal = broadcastData.getResistanceValue();

            // State 7 is sent before the result and state 9 after it, so listeners see both around
            // onGetData.
            changeMeasureState(7);

            Date now = Calendar.getInstance().getTime();
            ScaleMeasuredBean measuredData = buildBean(buildData(weight, now, resistanceVal, 0, false), mUser);
            mCallback.onGetData(measuredData);

            //发送测量完成的状态
            changeMeasureState(9);
        } else {
            // Unsteady frames pass 0 as the second weight and skip the duplicate check, so every
            // one is reported.
            mCallback.onGetRealTimeWeight(weight, 0);
            // 过程中的状态
            changeMeasureState(6);
        }
    }

    /**
     * 所有的数据拉出来后，减去多余的时间，让数据从一分钟内开始
     */
    private void changeStoreDataTime(long diffTime) {
        // Shifts by diffTime, as the worked example at the call site shows.
        for (ScaleMeasuredBean measuredBean : storeList) {
            // Dates are replaced inside the stored beans themselves, before they are copied into
            // finalResult.
            long newTime = measuredBean.getData().getMeasureTime().getTime();
            measuredBean.getData().setMeasureTime(new Date(newTime - diffTime));
        }
    }

    /**
     * 获取时间最大的时间点
     */
    private long getMaxData() {
        // storeList always holds at least the record just added when this runs; on an empty list
        // the result would be 0.
        long storeDataTime = 0L;
        for (ScaleMeasuredBean measuredBean : storeList) {
            long newTime = measuredBean.getData().getMeasureTime().getTime();
            if (newTime > storeDataTime) {
                storeDataTime = newTime;
            }
        }

        return storeDataTime;
    }

    /**
     * Results of starting advertising are ignored.
     */
    @Override
    public void onStartSuccess() {
    }

    @Override
    public void onStartFailure() {
    }

    /**
     * 定时重新发送连接广播
     */
    private Runnable reSendConnectAdvertise = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Sets the reset flag on the advertise manager and reposts every 3 s. Only
                // removeCallbacks in decodeData or stopReSend ends it.
                QNAdvertiseManager.getInstance(BroadcastQS1DecoderImpl.this).setResetAdvertise(true);
                timeHandler.postDelayed(this, CONNECT_RE_SEND);
            }
        }
    };

    /**
     * 存储数据往上送，多久没有送就重新送
     */
    private Runnable reSendStoreAdvertise = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Repeats every 2 s until a new stored record restarts the timer, the batch is
                // delivered or stopReSend is called.
                QNAdvertiseManager.getInstance(BroadcastQS1DecoderImpl.this).setResetAdvertise(true);
                timeHandler.postDelayed(this, STORE_DATA_SEND);
            }
        }
    };

    /**
     * 测量结束，停止重发广播
     */
    public void stopReSend() {
        // Both Runnables repost themselves, so each must be removed or it keeps running on the
        // static handler.
        timeHandler.removeCallbacks(reSendConnectAdvertise);
        timeHandler.removeCallbacks(reSendStoreAdvertise);
    }

}
