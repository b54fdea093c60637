/*
 * Shared wristband command constants: action strings and extra keys, three routing types, and
 * numeric command codes. WristBleManager.sendCmd compares the routing types 0x00, 0x01 and 0x02
 * with ==, and any value other than the health and normal ones takes the OTA branch. The command
 * codes fall within two runs, 0x3E9 to 0x409 and 0x7D1 to 0x7E8. Within each run they are not
 * declared in numeric order (0x7DB comes before 0x7DA, and 0x3F4 before 0x3F2). Every code in the
 * interface is distinct, so a new code must be checked against both runs.
 */
package com.dravanex.wrist.constant;

/**
 * describe:手环支持的命令定义
 */

public interface WristCmdConst {
    //action
    String ACTION_CONNECT = "action_connect";
    /**
     * Each action and extra key string here is its constant's name in lower case. Only the string
     * value is what a sender and a receiver compare, so renaming a constant is harmless but
     * changing its value is not.
     */
    String ACTION_DISCONNECT = "action_disconnect";
    String ACTION_SEND_CMD = "action_send_cmd";
    String ACTION_GET_BLE_STATE = "action_get_ble_state";

    //command type

    /**
     * 一般命令消息
     */
    int CmdType_NORMAL = 0x00;
    /**
     * 心率命令消息
     */
    int CmdType_HEALTH = 0x01;

    /**
     * OTA 消息
     */
    int CmdType_OTA = 0x02;


    //params
    String EXTRA_WRIST_CMD_TYPE = "extra_wrist_cmd_type";
    /**
     * The EXTRA_CUR_ keys cover device, unit, goal, alarm, sedentary, message, heart maximum,
     * phone, enable flag, milliseconds and user. All of the extra keys in the interface are
     * distinct strings.
     */
    String EXTRA_CUR_WRIST_DEVICE = "extra_cur_wrist_device";
    String EXTRA_CUR_WRIST_UNIT = "extra_cur_wrist_unit";

    String EXTRA_CUR_SET_GOAL = "extra_cur_set_goal";

    String EXTRA_CUR_SET_ALARM = "extra_cur_set_alarm";

    String EXTRA_CUR_SET_SEDENTARY = "extra_cur_set_sedentary";

    String EXTRA_CUR_SET_MSG = "extra_cur_set_msg";
    String EXTRA_CUR_HEART_MAX = "extra_cur_heart_max";
    String EXTRA_CUR_CALL_PHONE = "extra_cur_call_phone";
    String EXTRA_CUR_SET_ENABLE = "extra_cur_set_enable";
    String EXTRA_CUR_SET_MILLS = "extra_cur_set_mills";
    String EXTRA_CUR_BLE_USER = "extra_cur_ble_user";

    /**
     * Binding and unbinding use separate keys, so a value stored under one is not found under the
     * other.
     */
    String EXTRA_BIND_DEVICE_USER = "extra_bind_device_user";
    String EXTRA_UNBIND_DEVICE_USER = "extra_unbind_device_user";

    String EXTRA_SPORT_STATUS = "extra_sport_status";
    String EXTRA_SPORT_RESULT = "extra_sport_result";

    String EXTRA_OTA_DATA = "extra_ota_data";

    String EXTRA_CONFIG_DISTURB_DATA = "extra_config_disturb_data";

    String EXTRA_CLEAR_SET_DATA = "extra_clear_set_data";

    String EXTRA_SECTION_SET_DATA = "extra_section_set_data";

    /**
     * Today's and history sync use separate keys.
     */
    String EXTRA_SYN_TODAY_DATA_ALL = "extra_syn_today_data_all";

    String EXTRA_SYN_HISTORY_DATA_ALL = "extra_syn_history_data_all";

    String EXTRA_DIRECTLY_WRIST = "extra_directly_wrist";

    String EXTRA_HEART_RATE_REMIND = "extra_heart_rate_remind";

    String EXTRA_SEND_SPORT_DATA = "extra_send_sport_data";

    String EXTRA_HEART_MODEL_WITH_INTERVAL = "extra_heart_model_with_interval";


    //cmd type

    /**
     * 设置用户信息
     */
    int CMD_TYPE_SET_USER = 0x7D1;
    /**
     * 单位信息
     */
    int CMD_TYPE_SET_UNIT = 0x7D2;
    /**
     * 客服电话
     */
    int CMD_TYPE_CALL_PHONE = 0x7D3;
    /**
     * 久坐提醒
     */
    int CMD_TYPE_SET_SEDENTARY = 0x7D4;
    /**
     * 闹钟提醒
     */
    int CMD_TYPE_SET_ALARM_CLOCK = 0x7D5;
    /**
     * 消息提醒
     */
    int CMD_TYPE_MSG_EVT = 0x7D6;
    /**
     * 运动目标
     */
    int CMD_TYPE_SET_GOAL = 0x7D7;
    /**
     * 拍照界面
     */
    int CMD_TYPE_CAMERA_MODEL = 0x7D8;
    /**
     * 最大运动心率
     */
    int CMD_TYPE_HEART_RATE_TYPE = 0x7D9;
    /**
     * 设置防丢器
     */
    int CMD_TYPE_ANTI_LOST_REMINDER = 0x7DB;
    /**
     * 手掌识别
     */
    int CMD_TYPE_PALMING_RECOGNITION = 0x7DA;
    /**
     * 手环寻机
     */
    int CMD_TYPE_FIND_PHONE = 0x7DC;
    /**
     * 心率自动检测
     */
    int CMD_TYPE_HEART_RATE_INTERVAL = 0x7DD;
    /**
     * 清除设备配置
     */
    int CMD_TYPE_CLEAR_SET = 0x7DE;
    /**
     * 勿扰模式
     */
    int CMD_TYPE_NO_DISTURB = 0x7DF;
    /**
     * 分段设置
     */
    int CMD_TYPE_SECTION_SET = 0x7E0;
    /**
     * 查询设备支持功能
     */
    int CMD_TYPE_FETCH_DEVICE_SUPPORT_FUNCTION = 0x7E1;
    /**
     * 心血管和心率分钟间隔开关设置
     */
    int CMD_TYPE_HEART_RATE_MODE_WITH_INTERVAL = 0x7E2;
    /**
     * 发送心率提醒指令
     */
    int CMD_TYPE_HEART_RATE_REMIND = 0x7E3;

    /**
     * 绑定设备
     */
    int CMD_TYPE_BIND_DEVICE = 0x3F0;
    /**
     * 解除绑定设备
     */
    int CMD_TYPE_UNBIND_DEVICE = 0x3F1;
    /**
     * 开始升级
     */
    int CMD_TYPE_PREPARE_OTA = 0x3F4;

    /**
     * 绑定手机
     */
    int CMD_TYPE_BIND_PHONE = 0x3F2;
    /**
     * 下发实时数据
     */
    int CMD_TYPE_REAL_TIME_DATA = 0x3F3;

    /**
     * 绑定确认指令
     */
    int CMD_TYPE_BIND_DEVICE_CONFIRM = 0x3F6;
    /**
     * 未绑定指令
     */
    int CMD_TYPE_NO_BIND = 0x3F5;
    /**
     * 挂断指令
     */
    int CMD_TYPE_HANG_UP = 0x3F7;
    /**
     * 时间戳同步
     */
    int CMD_TYPE_SYNC_TIME = 0x3EB;
    /**
     * 解绑
     */
    int CMD_TYPE_CANCEL_BIND_WRIST = 0x409;
    /**
     * 同步今日运动数据
     */
    int CMD_TYPE_SYN_TODAY_SPORT_DATA = 0x3F9;
    /**
     * 同步今日睡眠数据
     */
    int CMD_TYPE_SYN_TODAY_SLEEP_DATA = 0x3FA;
    /**
     * 同步心率数据
     */
    int CMD_TYPE_SYN_TODAY_RATE_DATA = 0x3FB;
    /**
     * 同步跑步数据
     */
    int CMD_TYPE_SYN_TODAY_RUNNING_DATA = 0x3FC;
    /**
     * 同步步行数据
     */
    int CMD_TYPE_SYN_TODAY_WALK_DATA = 0x3FD;
    /**
     * 同步健身数据
     */
    int CMD_TYPE_SYN_TODAY_FITNESS_DATA = 0x3FE;
    /**
     * 同步球类数据
     */
    int CMD_TYPE_SYN_TODAY_BALL_DATA = 0x3FF;
    /**
     * 同步游泳数据
     */
    int CMD_TYPE_SYN_TODAY_SWIM_DATA = 0x400;
    /**
     * 同步历史数据
     */
    int CMD_TYPE_SYN_HISTORY_DATA = 0x3ED;
    /**
     * 同步当天全部数据
     */
    int CMD_TYPE_SYN_ALL_DATA = 0x3EE;
    /**
     * 重启手环
     */
    int CMD_TYPE_RESTART_DEVICE = 0x3EF;
    /**
     * 获取设备信息
     */
    int CMD_TYPE_FETCH_DEVICE_INFO = 0x3E9;
    /**
     * 获取设备MAC
     */
    int CMD_TYPE_FETCH_DEVICE_MAC = 0x3EA;
    /**
     * 同步运动数据
     */
    int CMD_TYPE_SYN_HISTORY_SPORT_DATA = 0x401;
    /**
     * 同步睡眠数据
     */
    int CMD_TYPE_SYN_HISTORY_SLEEP_DATA = 0x402;
    /**
     * 同步心率数据
     */
    int CMD_TYPE_SYN_HISTORY_RATE_DATA = 0x403;
    /**
     * 同步跑步数据
     */
    int CMD_TYPE_SYN_HISTORY_RUNNING_DATA = 0x404;
    /**
     * 同步步行数据
     */
    int CMD_TYPE_SYN_HISTORY_WALK_DATA = 0x405;
    /**
     * 同步健身数据
     */
    int CMD_TYPE_SYN_HISTORY_FITNESS_DATA = 0x406;
    /**
     * 同步球类数据
     */
    int CMD_TYPE_SYN_HISTORY_BALL_DATA = 0x407;
    /**
     * 同步游泳数据
     */
    int CMD_TYPE_SYN_HISTORY_SWIM_DATA = 0x408;


    /**
     * OTA START
     */
    int CMD_TYPE_START_OTA_NEW = 0x7E5;
    /**
     * OTA 写进度
     */
    int CMD_TYPE_OTA_WRITE_PROGRESS_NEW = 0x7E7;
    /**
     * OTA 写开始
     */
    int CMD_TYPE_OTA_WRITE_START_NEW = 0x7E6;
    /**
     * OTA 写完成
     */
    int CMD_TYPE_OTA_WRITE_FINISH_NEW = 0x7E8;

    /**
     * 运动状态
     */
    int CMD_TYPE_SPORT_STATUS = 0x3F8;

    /**
     * 发送运动数据(传数据至手环)
     */
    int CMD_TYPE_SEND_SPORT_DATA = 0x7E4;




}
