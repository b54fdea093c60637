/*
 * Implements WristSendApi by turning each call into a broadcast command through WristSendHelper: a
 * command code from WristCmdConst plus a payload stored under an extra key. Nothing here talks to
 * the band directly. A receiver in the same process must read the code and the key named in each
 * method, so the key strings and payload types here must match that receiver exactly. A single
 * shared instance holds the Context used for every broadcast. A few methods choose between two
 * commands, or add an extra, depending on their arguments.
 */
package com.dravanex.wrist.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristHeartModel;
import com.dravanex.wrist.model.WristHeartRemind;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristNoDisturb;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristSport;
import com.dravanex.wrist.model.WristUnit;
import com.dravanex.wrist.utils.OTAUpgradeCmdUtils;

public class WristSendManager implements WristSendApi {
    /**
     * The Context passed to LocalBroadcastManager on every send; it is set once, by the first
     * getInstance call.
     */
    private Context context;
    
    private static WristSendManager ourInstance;
    
    /**
     * Creates the instance on the first call. Later calls return that same instance and ignore
     * their context argument.
     */
    public static WristSendManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new WristSendManager(context);
        }
        return ourInstance;
    }
    
    private WristSendManager(Context context) {
        this.context = context;
    }
    
    @Override
    public boolean syncUserInfo(@NonNull WristBleUser wristBleUser) {
        // Each key string must equal the one the receiver reads for this command code.
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SET_USER, "extra_cur_ble_user", wristBleUser);
    }
    
    @Override
    public boolean getWristInfo() {
        // Only the command code is sent; the returned boolean says whether a receiver got the
        // broadcast, not anything about the device.
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_FETCH_DEVICE_INFO);
    }
    
    @Override
    public boolean setHandRecognizeMode(@NonNull boolean enable) {
        // Several toggles share the key extra_cur_set_enable; only the command code tells them
        // apart.
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_PALMING_RECOGNITION, "extra_cur_set_enable", enable);
    }
    
    @Override
    public boolean setFindPhone(@NonNull boolean enable) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_FIND_PHONE, "extra_cur_set_enable", enable);
    }
    
    @Override
    public boolean syncTodayHealthData(@NonNull boolean sendAll) {
        // With sendAll true, no extra is added. With sendAll false, the flag extra is added and
        // set to false, so the receiver sees either no extra or an explicit false.
        if (sendAll) {
            // This method passes the command code as the literal 1004 in both branches rather than
            // as a named constant.
            return WristSendHelper.sendWristCmd(context, 1004);
        }
        return WristSendHelper.sendWristCmd(context, 1004, "extra_syn_today_data_all", false);
    }
    
    @Override
    public boolean syncHistoryHealthData(@NonNull boolean sendAll) {
        if (sendAll) {
            return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA);
        }
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA, "extra_syn_history_data_all", false);
    }
    
    @Override
    public boolean syncAllHeathData(@NonNull boolean sendAll) {
        // The && stops after the first sync if its broadcast returns false, so history is
        // requested only when the today request found a receiver.
        return syncTodayHealthData(sendAll) && syncHistoryHealthData(sendAll);
    }
    
    @Override
    public boolean setSedentaryRemind(@NonNull WristSedentary wristSedentary) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SET_SEDENTARY, "extra_cur_set_sedentary", wristSedentary);
    }
    
    @Override
    public boolean setMaxHeartRateInterval(@NonNull int max) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_HEART_RATE_INTERVAL, "extra_cur_heart_max", max);
    }
    
    @Override
    public boolean setSetpGoal(@NonNull WristGoal wristGoal) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SET_GOAL, "extra_cur_set_goal", wristGoal);
    }
    
    @Override
    public boolean setHeartRateCheck(@NonNull boolean enable) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_HEART_RATE_TYPE, "extra_cur_set_enable", enable);
    }
    
    @Override
    public boolean setLostRemind(@NonNull boolean enable) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_ANTI_LOST_REMINDER, "extra_cur_set_enable", enable);
    }
    
    @Override
    public boolean setAlarmRemind(@NonNull WristAlarm wristAlarm) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SET_ALARM_CLOCK, "extra_cur_set_alarm", wristAlarm);
    }
    
    @Override
    public boolean starOTA(String path) {
        byte[] ota;
        // A non-empty path is read whole into bytes and sent with the start command. A null or
        // empty path sends only the prepare command, with no file read.
        if (path != null && !TextUtils.isEmpty(path)) {
            ota = OTAUpgradeCmdUtils.ReadOTAFileBinary(path);
            return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_START_OTA_NEW, "extra_ota_data", ota);
        }
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_PREPARE_OTA);
        
    }
    
    @Override
    public boolean bindWrist(String phoneId) {
        // With no phone id, the bind command goes out without the id extra.
        if (phoneId != null && !TextUtils.isEmpty(phoneId)) {
            return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_BIND_DEVICE, "extra_bind_device_user", phoneId);
        }
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_BIND_DEVICE);
    }
    
    @Override
    public boolean unbindWrist(String unPhoneId) {
        // Uses the same split as bindWrist, with its own extra key.
        if (unPhoneId != null && !TextUtils.isEmpty(unPhoneId)) {
            return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_UNBIND_DEVICE, "extra_unbind_device_user", unPhoneId);
        }
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_UNBIND_DEVICE);
    }
    
    @Override
    public boolean sendMessageRemind(@NonNull WristMsg wristMsg) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_MSG_EVT, "extra_cur_set_msg", wristMsg);
    }
    
    @Override
    public boolean syncFastSetting(@NonNull WristSectionState wristSectionState) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SECTION_SET, "extra_section_set_data", wristSectionState);
    }
    
    @Override
    public boolean sendCallRemind(@NonNull WristCallPhone wristCallPhone) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_CALL_PHONE, "extra_cur_call_phone", wristCallPhone);
    }
    
    @Override
    public boolean resetWrist(WristClearData wristClearData) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_CLEAR_SET, "extra_clear_set_data", wristClearData);
    }
    
    @Override
    public boolean checkSameBindPhone() {
        // Returns whether the broadcast reached a receiver, not whether the bound phone is this
        // one.
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_BIND_PHONE);
    }
    
    @Override
    public boolean setWristMetrics(WristUnit wristUnit) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SET_UNIT, "extra_cur_wrist_unit", wristUnit);
    }
    
    @Override
    public boolean setCameraMode(boolean enable) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_CAMERA_MODEL, "extra_cur_set_enable", enable);
    }
    
    @Override
    public boolean getRealTimeData() {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_REAL_TIME_DATA);
    }
    
    @Override
    public boolean setNoDisturb(WristNoDisturb wristNoDisturb) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_NO_DISTURB, "extra_config_disturb_data", wristNoDisturb);
    }
    
    @Override
    public boolean hangUp() {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_HANG_UP);
    }
    
    @Override
    public boolean setExerciseStatus(int sportMode, boolean on) {
        
        // on maps to 0 and off maps to 1 under extra_sport_result, and sportMode goes under
        // extra_sport_status. For example, sportMode 3 with on true sends status 3 and result 0.
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SPORT_STATUS, "extra_sport_status", sportMode, "extra_sport_result", on ? 0 : 1);
    }
    
    @Override
    public boolean reboot() {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_RESTART_DEVICE);
    }
    
    @Override
    public boolean sendExerciseDatas(WristSport wristRealTimeData) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SEND_SPORT_DATA, "extra_send_sport_data", wristRealTimeData);
    }
    
    @Override
    public boolean confirmBandModifyExerciseStatus(boolean sync, int mode) {
        // Sends the same command code and keys as setExerciseStatus, with sync true sent as 0, so
        // the receiver cannot tell the two calls apart from the intent.
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_SPORT_STATUS, "extra_sport_status", mode, "extra_sport_result", sync ? 0 : 1);
    }
    
    @Override
    public boolean setHeartRateRemind(WristHeartRemind wristHeartRemind) {
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_HEART_RATE_REMIND, "extra_heart_rate_remind", wristHeartRemind);
    }
    
    @Override
    public boolean setHeartRateObserverMode(WristHeartModel model) {
        
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_HEART_RATE_MODE_WITH_INTERVAL, "extra_heart_model_with_interval", model);
    }
    
    @Override
    public boolean cancelBindWrist() {
        
        // Sends only the command code, like the other payload-free commands such as hangUp and
        // reboot.
        return WristSendHelper.sendWristCmd(context, WristCmdConst.CMD_TYPE_CANCEL_BIND_WRIST);
    }
    
}
