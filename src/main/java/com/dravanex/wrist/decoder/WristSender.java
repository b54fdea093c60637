package com.dravanex.wrist.decoder;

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
 * These are operations sent to the band. Every method returns void, so no call returns an outcome.
 * bindWrist and unbindWrist have a no-argument form and a form taking the band MAC. syncTime has a
 * no-argument form and a form taking a time value. The type arguments of the sync and setEnable
 * methods are plain int codes.
 */
public interface WristSender {

    /**
     * 绑定额外指令
     */
    void bindPhone();

    /**
     * 绑定手环
     */
    void bindWrist();

    /**
     * 绑定手环
     */
    void bindWrist(String wristMac);

    /**
     * 取消绑定手环
     */
    void cancelBindWrist();

    /**
     * 获取手环 Mac
     */
    void fetchWristMac();

    /**
     * 解除绑定手环
     */
    void unbindWrist();

    /**
     * 解除绑定手环
     * @param wristMac
     */
    void unbindWrist(String wristMac);

    /**
     * 同步时间命令
     */
    void syncTime();

    /**
     * 同步时间
     */
    void syncTime(long times);

    /**
     * 同步当天数据
     */
    void syncTodayData();

    /**
     * 同步指定类型的当天数据
     */
    void syncTodayDataWithType(int type);

    /**
     * 同步历史数据
     */
    void syncHistoryData();

    /**
     * 同步指定类型的历史数据
     */
    void syncHistoryDataWithType(int type);

    /**
     * 设置目标
     *
     * @param unit
     */
    void setWristGoal(WristGoal unit);

    /**
     * 恢复设置
     */
    void restart();

    /**
     * 强制ota指令
     */
    void startOTA();

    /**
     * 强制ota指令
     */
    void startOTANew();


    /**
     * 设置运动模式
     *
     * @param mode 运动模式
     */
    void setSportStatus(int mode, int status);

    /**
     * 配置手环心率模式
     *
     * @param model 心率配置
     */
    void setHeartModel(WristHeartModel model);

    /**
     * 配置手环单位相关
     *
     * @param unit 手环单位
     */
    void setWristUnit(WristUnit unit);

    /**
     * 设置手环用户
     *
     * @param wristUser
     */
    void setWristUser(WristBleUser wristUser);

    /**
     * 静坐提醒
     */
    void sedentaryRemind(WristSedentary sedentary);

    /**
     * 获取即时数据
     */
    void fetchRealData();

    /**
     * 配置开关
     *
     * @param type
     * @param enable
     */
    void setEnable(int type, boolean enable);

    /**
     * 消息提醒
     *
     * @param msg 消息
     */
    void msgRemind(WristMsg msg);

    /**
     * 来电提醒
     *
     * @param callPhone
     */
    void callPhone(WristCallPhone callPhone);

    /**
     * 自动监听心率
     */
    void setHeartRemind(WristHeartRemind heartRemind);

    /**
     * 设置心率参考值
     *
     * @param heartMax 备用心率参考值
     */
    void setHeartMax(int heartMax);

    /**
     * 挂掉电话
     */
    void hangUpPhone();

    /**
     * 设置手环闹钟
     *
     * @param wristAlarm
     */
    void alarmRemind(WristAlarm wristAlarm);

    /**
     * 设置手环分段心率状态值
     *
     * @param sectionStateModel
     */
    void configSectionState(WristSectionState sectionStateModel);

    /**
     * 清除手环数据设置
     *
     * @param clearDataModel
     */
    void clearSet(WristClearData clearDataModel);

    /**
     * 配置手环勿扰模式
     */
    void configNoDisturb(WristNoDisturb wristNoDisturb);

    /**
     * 发送运动轨迹数据
     * @param wristSport
     */
    void sendSportData(WristSport wristSport);
    /**
     * 获取手环支持功能
     */
    void fetchWristSupportFunction();
    /**
     * 获取手环信息
     */
    void fetchWristInfo();

}
