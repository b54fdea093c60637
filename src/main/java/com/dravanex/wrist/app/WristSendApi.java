/*
 * Declares the commands the app can send to a wrist band: user and goal sync, health data sync,
 * reminders, alarms, binding, OTA upgrade and device toggles. Each method returns a boolean. In
 * WristSendManager that boolean is the result of a local broadcast: true when some registered
 * receiver matched the intent. It is not a reply from the band.
 */
package com.dravanex.wrist.app;

import android.support.annotation.NonNull;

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

/**
 * In WristSendManager, each call returns as soon as its broadcast is handed to
 * LocalBroadcastManager, which delivers it asynchronously. The sync methods add their flag extra,
 * set to false, only when sendAll is false. syncAllHeathData runs the today sync first and skips
 * the history sync if that call returns false. starOTA with a null or empty path sends a prepare
 * command instead of reading a file. bindWrist and unbindWrist with an empty id send the command
 * without an id. setExerciseStatus and confirmBandModifyExerciseStatus send the same command code
 * and keys.
 */
public interface WristSendApi {
    /**
     * 同步用户信息
     */
    boolean syncUserInfo(@NonNull WristBleUser wristBleUser);
    
    /**
     * 查询终端信息
     */
    boolean getWristInfo();
    
    /**
     * 设置手势识别模式
     */
    boolean setHandRecognizeMode(@NonNull boolean enable);
    
    /**
     * 设置寻找手机
     */
    boolean setFindPhone(@NonNull boolean enable);
    
    /**
     * 同步今日健康数据
     *
     * @param sendAll true:服务器不含有设备数据，发true。
     *                false：服务器含有设备数据，发false
     */
    boolean syncTodayHealthData(@NonNull boolean sendAll);
    
    /**
     * 同步历史健康数据
     *
     * @param sendAll true:服务器不含有设备数据，发true。
     *                false：服务器含有设备数据，发false
     */
    boolean syncHistoryHealthData(@NonNull boolean sendAll);
    
    /**
     * 同步所有数据
     *
     * @param sendAll true:服务器不含有设备数据，发true。
     *                false：服务器含有设备数据，发false
     */
    boolean syncAllHeathData(@NonNull boolean sendAll);
    
    /**
     * 设置久坐提醒
     */
    boolean setSedentaryRemind(@NonNull WristSedentary wristSedentary);
    
    /**
     * 设置最大心跳阀值
     */
    boolean setMaxHeartRateInterval(@NonNull int max);
    
    /**
     * 设置步数目标
     */
    boolean setSetpGoal(@NonNull WristGoal wristGoal);
    
    /**
     * 设置心率检测
     */
    boolean setHeartRateCheck(@NonNull boolean enable);
    
    /**
     * 设置防丢提醒
     */
    boolean setLostRemind(@NonNull boolean enable);
    
    /**
     * 设置闹钟提醒
     */
    boolean setAlarmRemind(@NonNull WristAlarm wristAlarm);
    
    /**
     * 启动OTA升级
     */
    boolean starOTA(String path);
    
    /**
     * 终端绑定接口
     */
    boolean bindWrist(String phoneId);
    
    /**
     * 终端解绑接口
     *
     * @param lastPhoneId 上次绑定的手机标识
     */
    boolean unbindWrist(String lastPhoneId);
    
    /**
     * 消息提醒接口
     */
    boolean sendMessageRemind(@NonNull WristMsg wristMsg);
    
    /**
     * 手表快速设置
     */
    boolean syncFastSetting(@NonNull WristSectionState wristSectionState);
    
    /**
     * 来电提醒
     */
    boolean sendCallRemind(@NonNull WristCallPhone wristCallPhone);
    
    /**
     * 重置手表配置
     */
    boolean resetWrist(WristClearData wristClearData);
    
    /**
     * 检测手表绑定的手机设备是否是当前手机
     */
    boolean checkSameBindPhone();
    
    /**
     * 设置手表单位
     */
    boolean setWristMetrics(WristUnit wristUnit);
    
    /**
     * 设置摄像头拍照开关
     */
    boolean setCameraMode(boolean enable);
    
    /**
     * 获取实时运动健康数据
     */
    boolean getRealTimeData();
    
    /**
     * 设置请勿打扰
     */
    boolean setNoDisturb(WristNoDisturb wristNoDisturb);
    
    /**
     * 设置运动模式状态
     */
    boolean setExerciseStatus(int sportMode, boolean on);
    
    /**
     * 挂断电话
     */
    boolean hangUp();
    
    /**
     * 设置手表重启命令
     */
    boolean reboot();
    
    /**
     * 同步运动模式中的数据给终端
     */
    boolean sendExerciseDatas(WristSport wristSport);
    
    /**
     * 确认修改手表运动模式的状态
     */
    boolean confirmBandModifyExerciseStatus(boolean sync, int mode);
    
    /**
     * 心率提醒开关
     */
    boolean setHeartRateRemind(WristHeartRemind wristHeartRemind);
    
    /**
     * 设置心率观察开关
     */
    boolean setHeartRateObserverMode(WristHeartModel wristHeartModel);
    
    //取消绑定
    boolean cancelBindWrist();
}
