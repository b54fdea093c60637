/*
 * Manages one connection to a dual-mode WSP scale and drives the command sequence sent to it.
 * startConnect stores the user and scale, then starts the BLE link. onDeviceConnected builds the
 * decoder and send manager from that state. onDeviceReady then either starts a Wi-Fi scan or syncs
 * time, SN and location, and then goes to user access directly or after a delayed Wi-Fi
 * configuration. Decoder callbacks come back into this object, and it forwards them to the
 * presenter, while a local broadcast receiver lets other components send extra commands while the
 * link is up. onDestroy tears everything down and clears the singleton, so startConnect must
 * precede the connect callbacks.
 */
package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.qnble.blemanage.profile.CheckException;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.config.WspUserDeleteConfig;
import com.dravanex.scale.decoder.ScaleServiceManagerCallBack;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.IndicateConfig;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.wsp.decoder.WSPDecoderCallBack;
import com.dravanex.scale.wsp.decoder.WspDoubleDecoderImpl;
import com.dravanex.scale.wsp.decoder.WspMeasurePresenter;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.model.send.SyncTime;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;
import com.dravanex.scale.wsp.model.send.VoiceBroadcastConfig;
import com.dravanex.scale.wsp.send.WspSendManager;
import com.dravanex.scale.wsp.utils.WspUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements three callback interfaces, so the decoder and the BLE manager call back into this one
 * object, which holds the per-connection user and scale state they share.
 */
public class ScaleWspBleServiceManager extends BleProfileServiceManager implements WSPDecoderCallBack, ScaleWspBleManager.ScaleWspBleManagerCallback, ScaleServiceManagerCallBack {
    private static final String TAG = "ScaleWspBleServiceManager";

    /**
     * Created lazily in initializeManager and kept across reconnects; the send manager wraps this
     * same instance.
     */
    private ScaleWspBleManager wspBleManager;
    /**
     * Rebuilt on each onDeviceConnected and set to null in onDestroy, and several paths use null
     * here to mean no live session.
     */
    private WspDoubleDecoderImpl wspDoubleDecoder;
    private WspSendManager wspSendManager;

    private BleUser mUser;
    private BleScale mScale;
    private WspMeasurePresenter mPresenter;
    /**
     * Holds the last value passed to syncUserInfoComplete; readBodyData reports it, and it is
     * false until a sync result arrives.
     */
    private boolean syncUserInfoResult;
    /**
     * Copied from the scale in startConnect; when non-null, onDeviceReady takes the delayed Wi-Fi
     * configuration path instead of going straight to user access.
     */
    private WSPWiFIInfo wspWiFIInfo;

    /**
     * The receiver registered here is unregistered in onDestroy, so each instance listens only
     * between construction and destruction.
     */
    private ScaleWspBleServiceManager(Context context) {
        super(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_send_wsp_cmd");
        // 注册本地广播，接收发送命令
        LocalBroadcastManager.getInstance(context).registerReceiver(mCmdReceiver, intentFilter);
    }

    /**
     * Reset to null at the end of onDestroy, so the next getInstance builds a fresh manager and
     * registers the receiver again.
     */
    private static ScaleWspBleServiceManager instance;

    public static ScaleWspBleServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleWspBleServiceManager(context);
        }
        return instance;
    }

    @Override
    protected BleManager initializeManager() {
        // Reuses the existing BLE manager so repeated initialization does not replace the object
        // the send manager talks to.
        if (wspBleManager == null) {
            wspBleManager = new ScaleWspBleManager(mContext);
        }
        return wspBleManager;
    }

    @Override
    public void startConnect(Context context, BleScale mScale, BleUser mUser) {
        // With no user or scale there is nothing to connect for: the whole service is destroyed if
        // no BLE manager exists yet, otherwise only the current link is dropped.
        if (mUser == null || mScale == null) {
            if (wspBleManager == null) {
                onDestroy();
            } else {
                wspBleManager.disconnect();
            }
            return;
        }
        this.mUser = mUser;
        this.mScale = mScale;
        mDeviceAddress = mScale.getMac();
        wspWiFIInfo = mScale.getWspWiFIInfo();

        QNLogUtils.logAndWrite(TAG, "wsp连接传入的用户信息：" + mUser.toString());
        QNLogUtils.logAndWrite(TAG, "wsp连接传入的秤端信息：" + mScale.toString());

        // The presenter survives reconnects as long as onDestroy has not run; only its device
        // address is updated.
        if (mPresenter == null) {
            mPresenter = new WspMeasurePresenter(mDeviceAddress, mContext);
        } else {
            mPresenter.setDeviceAddress(mDeviceAddress);
        }
        super.onStart(mDeviceAddress);
    }

    @Override
    public void stopConnect() {
        onDestroy();
    }

    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic, int type) {
        if (characteristic == null) {
            return;
        }
        // Empty payloads are ignored, and so is any data that arrives before onDeviceConnected or
        // after onDestroy, when the decoder is null.
        byte[] decode = characteristic.getValue();
        if (decode == null || decode.length == 0) {
            return;
        }
        if (wspDoubleDecoder == null) {
            return;
        }
        QNLogUtils.logAndWrite(TAG, "收到秤数据:" + QNLogUtils.byte2hex(decode));
        wspDoubleDecoder.decode(characteristic, type);
    }

    @Override
    public void onReadyReadWeightAndBodyData() {
        if (mPresenter != null) {
            mPresenter.onReadyReadWeightAndBodyData();
        }
    }

    @Override
    public void syncUserInfoComplete(boolean result) {
        this.syncUserInfoResult = result;
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // The decoder captures mScale and mUser as they are now, so they must have been set by
        // startConnect before the link comes up.
        wspDoubleDecoder = new WspDoubleDecoderImpl(mScale, mUser, this);
        wspSendManager = new WspSendManager(wspBleManager);
        // Registers the decoder globally for other components; onDestroy clears this registration.
        DecoderAdapterManager.getInstance().setDoubleWspDecoderAdapter(wspDoubleDecoder);
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        if (wspDoubleDecoder != null) {
            // Pending stored measurements are delivered once on disconnect and then cleared, so a
            // later disconnect does not report them again.
            List<ScaleMeasuredBean> testResultList = wspDoubleDecoder.getStoreList();
            if (!testResultList.isEmpty()) {
                onGetStoreData(testResultList);
                wspDoubleDecoder.getStoreList().clear();
            }
        }
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();
        //判断秤wifi是否是正在扫描wifi
        if (mScale.isStartWifiScan()) {
            //扫描wifi列表
            wspSendManager.startWifiScan();
            QNLogUtils.logAndWrite(TAG, "wsp秤开启了wifi扫描");
            return;
        }

        //同步时间
        wspSendManager.syncTime(new Date());
        //读取SN号
        if (mScale.isSupportBow() && mScale.isReadSN()) {
            wspSendManager.readSN();
        }
        // Location is written only when both strings are non-empty and each passes
        // WspUtils.isLatOrLong; a malformed pair is logged and skipped. Note the call takes
        // longitude first.
        if (mScale != null && mScale.isSupportBow()) {
            String latitude = mScale.getLatitude();
            String longitude = mScale.getLongitude();
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                if (WspUtils.isLatOrLong(latitude) && WspUtils.isLatOrLong(longitude)) {
                    wspSendManager.setScaleLocationInfo(longitude, latitude);
                } else {
                    QNLogUtils.logAndWrite(TAG, "wsp秤bow定制版收到的经纬度格式错误，lat=" + latitude + ",lon=" + longitude);
                }
            }
        }
        // Without Wi-Fi info, user access starts at once; with it, user access waits until
        // setWIFISuccess reports the Wi-Fi setup done.
        if (wspWiFIInfo == null) {
            readyData();
        } else {
            //延迟两秒后发送wifi配置信息
            if (mHandler != null) {
                // Runs 2000 ms later on the handler; if mHandler is null nothing is sent, and if
                // the decoder has been cleared meanwhile the whole step is skipped.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wspDoubleDecoder != null) {
                            //先自定义删除待删除的用户
                            List<VisitUser> deleteUser = WspUserDeleteConfig.getInstance().getDeleteUser();
                            if (deleteUser != null && !deleteUser.isEmpty()) {
                                // The pending list is copied before clear() empties it and the
                                // config is reset to null, so each queued deletion is sent only
                                // once.
                                ArrayList<VisitUser> deleteUserArrayList = new ArrayList<>();
                                deleteUserArrayList.addAll(deleteUser);
                                deleteUser.clear();
                                WspUserDeleteConfig.getInstance().setDeleteUser(null);
                                wspSendManager.deleteUserWithDefined(deleteUserArrayList);
                            }
                            // Wi-Fi info goes after any queued deletion command, in that order.
                            wspDoubleDecoder.sendWIFIInfo(wspWiFIInfo);
                        }
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void setWIFISuccess() {
        // Only the Wi-Fi path sets wspWiFIInfo, and only Bow scales continue to user access from
        // here.
        if (wspWiFIInfo == null) return;
        if (mScale.isSupportBow()) {// wifi连接成功后，再去访问用户
            readyData();
        }
    }

    /**
     * Picks the user step from visitor mode, userIndex and userKey, with -1 meaning unset, then
     * always finishes with the unit setup below.
     */
    private void readyData() {
        if (mUser == null) {
            QNLogUtils.logAndWrite("wsp传入用户对象为空,不进行用户访问等操作");
            return;
        }
        // Visitor mode writes index 170 and key 9999 into mUser, then either syncs full user info
        // or just visits that slot, before the Bow and body-support steps.
        if (mUser.isVisitorMode()) {
            if (mUser.isNeedSyncUserInfo()) {//访客模式，需要把用户信息同步到秤上。访问用户时直接访问访客
                mUser.setUserIndex(170);
                mUser.setUserKey(9999);
                UserInfo userInfo = WspUtils.transBleUserToUserInfo(mUser);
                wspSendManager.syncUserInfo(userInfo);
            } else {
                wspSendManager.visitUser(170, 9999);
            }
            userInfoComplete();
        } else {
            // With an index but key -1, nothing user-related is sent, yet userInfoComplete still
            // runs.
            if (mUser.getUserIndex() != -1) {
                if (mUser.getUserKey() != -1) {
                    if (mUser.isNeedSyncUserInfo()) {
                        UserInfo userInfo = WspUtils.transBleUserToUserInfo(mUser);
                        wspSendManager.syncUserInfo(userInfo);
                    } else {
                        wspSendManager.visitUser(mUser.getUserIndex(), mUser.getUserKey());
                    }
                }
                userInfoComplete();
            } else {//没有userIndex,则通过key来定制流程
                if (mUser.getUserKey() != -1) {
                    List<VisitUser> deleteUser = WspUserDeleteConfig.getInstance().getDeleteUser();
                    if (deleteUser != null && !deleteUser.isEmpty()) {//有待删除的用户时先自定义删除
                        ArrayList<VisitUser> deleteUserArrayList = new ArrayList<>();
                        deleteUserArrayList.addAll(deleteUser);
                        deleteUser.clear();
                        WspUserDeleteConfig.getInstance().setDeleteUser(null);
                        wspSendManager.deleteUserWithDefined(deleteUserArrayList);
                    } else {//直接注册用户
                        wspSendManager.registerUser(mUser.getUserKey());
                    }
                } else {
                    List<VisitUser> deleteUser = WspUserDeleteConfig.getInstance().getDeleteUser();
                    if (deleteUser != null && !deleteUser.isEmpty()) {//有待删除的用户时先自定义删除
                        ArrayList<VisitUser> deleteUserArrayList = new ArrayList<>();
                        deleteUserArrayList.addAll(deleteUser);
                        deleteUser.clear();
                        WspUserDeleteConfig.getInstance().setDeleteUser(null);
                        wspSendManager.deleteUserWithDefined(deleteUserArrayList);
                    }
                }
            }
        }
        // Scales that can report device info get a read request, and the unit is written later in
        // onReadWspDeviceInfo; others get the configured unit at once, mapped as if st is not
        // supported.
        if (mScale.isSupportWSPReadDeviceInfo()) {
            QNLogUtils.logAndWrite(TAG, "秤端支持读取设备信息, 准备读取支持的具体信息");
            wspSendManager.readWspDeviceInfo();
        } else {
            QNLogUtils.logAndWrite(TAG, "秤端不支持读取设备信息，如果设置了仅显示st单位，默认转lb");
            BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
            if (scaleConfig != null) {
                writeWeightUnit(transUnit(scaleConfig.getScaleUnit(), false));
            }
        }
    }

    @Override
    public void onReadWspDeviceInfo(boolean isSupportStUnit) {
        QNLogUtils.logAndWrite(TAG, "秤端回复支持读取设备信息, 准备改变秤体单位");
        BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        if (scaleConfig != null) {
            writeWeightUnit(transUnit(scaleConfig.getScaleUnit(), isSupportStUnit));
        }
    }

    /**
     * Sends the Bow-specific settings first, then asks the scale which body data it supports.
     */
    private void userInfoComplete() {
        syncBowInfo();
        wspSendManager.readBodySupport();
    }

    private void syncBowInfo() {
        if (mScale != null && mScale.isSupportBow()) {
            // The user name is written only for a positive index and a non-null id; the id's
            // string length is passed as the length argument.
            if (mUser.getUserIndex() > 0) {
                if (mUser.getUserId() != null) {
                    wspSendManager.setScaleUserName(mUser.getUserIndex(), mUser.getUserId().length(), mUser.getUserId());
                }
            }
            IndicateConfig indicateConfig = mUser.getIndicateConfig();
            if (indicateConfig != null) {
                // The indicate config is sent with 0 as its first argument whenever the user has
                // one, independent of the index check above.
                wspSendManager.setScaleControlIndicate(0, indicateConfig);
            }
        }
    }

    @Override
    public void onDestroy() {
        wspDoubleDecoder = null;
        DecoderAdapterManager.getInstance().setDoubleWspDecoderAdapter(null);
        if (wspBleManager != null) {
            wspBleManager.closeAllNotifyOrIndication();
        }
        if (mConnected && wspBleManager != null) {
            wspBleManager.disconnect();
        }
        mConnected = false;
        if (mPresenter != null) {
            mPresenter.onMeasureStateChange(0);
        }
        mDeviceAddress = null;
        mPresenter = null;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mCmdReceiver);
        QNLogUtils.logAndWrite("秤连接服务onDestroy");
        super.onDestroy();
        instance = null;
    }

    /**
     * 状态改变回调
     */
    @Override
    public void onMeasureStateChange(int measureState) {
        QNLogUtils.log(TAG, "onMeasureStateChange--newState:" + measureState);
        // State changes are not forwarded once the link is down, for example after onDestroy has
        // set mConnected to false.
        if (!mConnected) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.onMeasureStateChange(measureState);
        }
    }

    /**
     * 实时称重
     */
    @Override
    public void onGetRealTimeWeight(double weight, double consistency) {
        if (mPresenter != null) {
            mPresenter.onGetRealTimeWeight(weight, consistency);
        }
    }

    /**
     * 称重结果回调
     */
    @Override
    public void onGetData(ScaleMeasuredBean data) {
        if (mPresenter != null) {
            // For scales with delayed screen-off, the scale is told to delay its disconnect before
            // the presenter handles the result.
            if (mScale != null && mScale.isDelayScreenOff()) {
                //通知秤端延迟断开
                wspSendManager.notifyScaleDelayDisconnectTime();
            }
            // The eight-electrode flag from the scale travels with each result so the presenter
            // can interpret it.
            mPresenter.onGetData(data, mScale.isSupportWSPEight());
        }
    }

    /**
     * 离线数据回调
     */
    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> dataList) {
        if (mPresenter != null) {
            mPresenter.onGetStoreData(dataList, mScale.isSupportWSPEight());
        }
    }

    /**
     * 用户注册结果回调
     */
    @Override
    public void getUserRegisterResult(UserRegisterResult userRegisterResult) {
        if (mPresenter != null) {
            mPresenter.onGetUserRegisterResult(userRegisterResult);
        }
    }

    @Override
    public void getUserDeleteResult(UserDeleteResult userDeleteResult) {
        if (mPresenter != null) {
            mPresenter.onGetUserDeleteResult(userDeleteResult);
        }
    }

    /**
     * 用户访问结果回调
     */
    @Override
    public void getUserVisitResult(UserVisitResult userVisitResult) {
        if (mPresenter != null) {
            mPresenter.onGetUserVisitResult(userVisitResult);
        }
    }

    /**
     * 读取人体成分数据
     */
    @Override
    public void readBodyData() {
        // The body read is sent first; when user info had to be synced, the presenter then gets
        // the stored result, which is false if no sync answer came in.
        wspSendManager.readBody();
        if (mUser.isNeedSyncUserInfo()) {//需要同步用户信息时，回调同步结果
            if (mPresenter != null) {
                mPresenter.syncUserInfoComplete(mUser.getUserId(), mUser.getUserIndex(), syncUserInfoResult);
            }
        }
    }

    /**
     * 读取体重数据
     */
    @Override
    public void readWeightData() {
        wspSendManager.readWeight();
    }

    @Override
    public void onWriteWIFIData(byte[] data) {
        wspSendManager.sendWIFIData(data);
    }

    @Override
    public void visitUser() {
        // A visit request from the decoder reruns the whole user step, including the unit setup at
        // its end.
        readyData();
    }

    @Override
    public void writeWeightUnit(int unit) {
        wspSendManager.writeWeightUnit(unit);
    }

    @Override
    public void getWIFIConnectStatus(boolean result) {
        if (mPresenter != null) {
            mPresenter.onGetWIFIConnectStatus(result);
        }
    }

    @Override
    public void getUserDefinedDeleteResult(UserDefinedDeleteResult result) {
        if (mPresenter != null) {
            mPresenter.onGetUserDefinedDeleteResult(result);
        }
        // Completes the key-only path of readyData: on non-Bow scales, once the custom delete
        // result arrives, the user key is registered.
        if (mScale != null && !mScale.isSupportBow() && mUser.getUserKey() != -1) {
            wspSendManager.registerUser(mUser.getUserKey());
        }
    }

    @Override
    public void getStableWeightData(double weight) {
        // Stable weight is forwarded only in visitor mode; other users get their results through
        // onGetData.
        if (mUser.isVisitorMode()) {
            if (mPresenter != null) {
                mPresenter.onGetStableWeight(weight);
            }
        }
    }

    @Override
    public void getWifiException(int wifiExceptionType) {
        // Wi-Fi errors are not sent to the presenter; CheckException broadcasts them with the
        // given type.
        CheckException.sendCheckException(mContext, wifiExceptionType);
    }

    @Override
    public void getScaleLocationResult(boolean result) {
        if (mPresenter != null) {
            mPresenter.getScaleLocationResult(result);
        }
    }

    @Override
    public void getSNString(String SN) {
        if (mPresenter != null) {
            mPresenter.getSNResult(SN);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, boolean isStable, double consistency) {
        if (mPresenter != null) {
            mPresenter.onGetRealTimeWeight(weight, isStable, consistency);
        }
    }

    @Override
    public void onFetchWifiInfo(WSPWiFIInfo wifiInfo) {
        if (mPresenter != null) {
            mPresenter.onFetchWifiInfo(wifiInfo);
        }
    }

    @Override
    public void writeWifiReply(byte command) {
        wspSendManager.writeWifiReply(command);
    }

    @Override
    public void writeWifiScanOver() {
        wspSendManager.writeWifiScanOver();
    }

    /**
     * Commands go through the send manager that onDeviceConnected builds, so they rely on a
     * connection having been made first.
     */
    public void playVoiceBroadcast(int option) {
        wspSendManager.playVoiceBroadcast(option);
    }

    public void setUserVoiceBroadcast(VoiceBroadcastConfig broadcastConfig) {
        wspSendManager.setUserVoiceBroadcast(broadcastConfig);
    }

    /**
     * 搜索wifi
     */
    public void searchWifi() {
        // Only logs the connection state; the scan command is sent whether or not the scale is
        // connected.
        QNLogUtils.logAndWrite("发送扫描wifi命令时秤端的连接状态: " + mConnected);
        //扫描wifi列表
        wspSendManager.startWifiScan();
    }

    /**
     * 本地广播接收器
     */
    private BroadcastReceiver mCmdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_send_wsp_cmd":
                    // The default 0 matches no case, so an intent without a command type does
                    // nothing.
                    int cmdExtra = intent.getIntExtra("extra_wsp_cmd_type", 0);
                    if (!mConnected || wspSendManager == null || wspDoubleDecoder == null) {
                        QNLogUtils.logAndWrite(TAG, "发送双模称交互命令，但是双模称未连接");
                        return;
                    }
                    switch (cmdExtra) {
                        case 800: //同步时间
                            SyncTime syncTime = intent.getParcelableExtra("extra_type_sync_time");
                            if (syncTime != null) {
                                wspSendManager.syncTime(syncTime.getDate());
                            } else {
                                QNLogUtils.logAndWrite(TAG, "设置时间，但是传递的对象为空");
                            }
                            break;
                        case 801: //注册用户
                            // -1 marks a missing key; a valid key is also stored on mUser so later
                            // steps such as getUserDefinedDeleteResult register with it.
                            int registerUserKey = intent.getIntExtra("extra_type_user_register", -1);
                            if (registerUserKey != -1) {
                                wspSendManager.registerUser(registerUserKey);
                                mUser.setUserKey(registerUserKey);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "注册用户，但是传递参数为空");
                            }
                            break;
                        case 802: //访问用户
                            VisitUser visitUser = intent.getParcelableExtra("extra_type_user_visit");
                            if (visitUser != null) {
                                wspSendManager.visitUser(visitUser.getUserIndex(), visitUser.getKey());
                            } else {
                                QNLogUtils.logAndWrite(TAG, "访问用户，但是传递参数为空");
                            }
                            break;
                        case 809: //读取体重特征值
                            wspSendManager.readWeightSupport();
                            QNLogUtils.logAndWrite(TAG, "读取用户体重特征值");
                            break;
                        case 810: //读取人体成分特征值
                            wspSendManager.readBodySupport();
                            QNLogUtils.logAndWrite(TAG, "读取人体成分特征值");
                            break;
                        case 813: //删除多个用户
                            ArrayList<VisitUser> userArrayList = intent.getParcelableArrayListExtra("extra_type_user_list_delete");
                            // Null or empty lists are only logged, so the scale never gets an
                            // empty delete command.
                            if (userArrayList != null && !userArrayList.isEmpty()) {
                                QNLogUtils.logAndWrite(TAG, "删除多个用户，userArrayList=" + userArrayList.toString());
                                wspSendManager.deleteUser(userArrayList);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "删除多个用户，但是传递对象为空");
                            }
                            break;
                        case 814: //修改用户信息
                            UserInfo userInfo = intent.getParcelableExtra("extra_type_user_info_modify");
                            if (userInfo != null) {
                                wspSendManager.syncUserInfo(userInfo);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "修改用户信息，但是传递对象为空");
                            }
                            break;
                        case 815:
                            //获取wifi连接状态
                            wspSendManager.queryWifiConnectStatus();
                            break;
                        case 816: //自定义删除多个用户
                            ArrayList<VisitUser> deleteUserArrayList = intent.getParcelableArrayListExtra("EXTRA_TYPE_USER_DEFINED_LIST_DELETE");
                            if (deleteUserArrayList != null && !deleteUserArrayList.isEmpty()) {
                                QNLogUtils.logAndWrite(TAG, "自定义删除多个用户，deleteUserArrayList=" + deleteUserArrayList.toString());
                                wspSendManager.deleteUserWithDefined(deleteUserArrayList);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "自定义删除多个用户，但是传递对象为空");
                            }

                            break;
                        case 817: //通知秤端延迟断开
                            wspSendManager.notifyScaleDelayDisconnectTime();
                            break;
                        case 818: //更新用户最新测量记录
                            // A weight of 0 is treated as missing; the record is written for the
                            // current user's index.
                            double lastMeasureWeight = intent.getDoubleExtra("EXTRA_TYPE_UPDATE_MEASURE_RECORD", 0);
                            if (0 != lastMeasureWeight) {
                                wspSendManager.updateScaleMeasureRecord(mUser.getUserIndex(), lastMeasureWeight);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "自定义更新用户最新测量记录，但是传递体重为0");
                            }
                            break;
                        case 819: //开始OTA升级
                            int otaUpdateVersion = intent.getIntExtra("EXTRA_TYPE_START_OTA_VERSION", 0);
                            long otaUpdateOtherData = intent.getLongExtra("EXTRA_TYPE_START_OTA_OTHER", 0L);
                            // Both the version and the extra value must be non-zero, for example
                            // version 0 with any extra value is only logged.
                            if (otaUpdateVersion != 0 && 0 != otaUpdateOtherData) {
                                wspSendManager.startOTA(otaUpdateVersion, otaUpdateOtherData);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "自定义OTA升级命令参数错误，version=" + otaUpdateVersion + ",other=" + otaUpdateOtherData);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 将配置的单位转换为写入秤端的单位值
    private int transUnit(int unitType,boolean isUnitST) {
        // Maps the configured unit code to the code written to the scale: 8 gives 3, and 16 gives
        // 5 when st is supported or 2 otherwise. Any other value is passed through unchanged, so 1
        // gives 1.
        if (unitType == 8) {
            return 3;
        } else if (unitType == 16) {
            if(isUnitST){
                return 5;
            }else{
                return 2;
            }
        }
        return unitType;
    }
}
