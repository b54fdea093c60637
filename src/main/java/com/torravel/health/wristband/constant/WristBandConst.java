/*
 * Collects the string keys, broadcast actions, intent extras and numeric codes for the wristband
 * feature. The interface comment says the key-value entries live in a shared-preferences file.
 * ACTION_ and BROADCAST_ strings name broadcasts, and EXTRA_ strings name the fields they carry.
 * As interface fields, all are implicitly public static final. Stored data is found by these exact
 * strings, so renaming a value leaves entries saved under the old string unreadable.
 */
package com.torravel.health.wristband.constant;

/**
 * 腕带存储在sp文件WristBandConst的key-value
 */
public interface WristBandConst {
	/**
	 * 蓝牙通讯直连状态
	 */
	String SP_KEY_BLE_STATUS = "ble_status";
	/**
	 * The user id is kept under this key; the string itself, not the constant name, is what the
	 * preference file stores.
	 */
	String KEY_USER_ID = "key_user_id";
	/**
	 * 连接的腕带本地对应MacAddress
	 */
	String KEY_WRIST_BAND_DEVICE = "wrist_band_device";
	/**
	 * 连接的腕带本地对应的信息，完整deviceinfo的json字符串
	 */
	String KEY_WRIST_BAND_DEVICE_INFO = "wrist_band_device_info";
	/**
	 * 当前连接的腕带Mac地址
	 */
	String KEY_CURRENT_DEVICE_MAC = "key_current_device_mac";
	/**
	 * 之前连接的腕带Mac地址
	 */
	String KEY_BEFORE_DEVICE_MAC = "key_before_device_mac";

	/**
	 * 统计闹钟个数,alarm+闹钟编号为总key
	 */
	String KEY_ALARM_CLOCK_NUM = "key_alarm_clock_num";

	String KEY_WRIST_BAND_SET_SEDENTARY = "key_wrist_band_set_sedentary";

	/**
	 * 新款腕带的内部型号
	 */
	String INTERNAL_MODEL_NEW_WRIST = "0001";

	/**
	 * qnscale支持的腕带内部型号
	 */
	String SUPPORT_WRIST_INTERNAL_MODEL = "0003";

	/**
	 * The trailing underscore marks this as a prefix, so it cannot be swapped with
	 * VALUE_WRIST_BAND_ALARM, whose string has none.
	 */
	String KEY_WRIST_BAND_ALARM_ = "wrist_band_alarm_";
	String KEY_WRIST_BAND_NAME = "key_wrist_band_name";


	String VALUE_WRIST_BAND_ALARM = "wrist_band_alarm";

	/** 消息推送绑定 */
	String VALUE_WRIST_BAND_PUSH = "message_push";
	/** 查找拍照 */
	String VALUE_WRIST_BAND_TAKE_PHOTO = "take_photo";

	/** 默认的目标步数 */
	int DEFAULT_GOAL_STEP = 5000;

	/**
	 * These VALUE_ strings carry no key_ prefix, which keeps them distinct from the KEY_ names in
	 * this interface.
	 */
	String VALUE_WRIST_BAND_FACTORY_SET = "factory_set";
	String VALUE_WRIST_BAND_SYNC_TIME = "sync_time";
	String VALUE_WRIST_BAND_DEVICE_UPDATE = "device_update";
	String KEY_FIRMWARE_VERSION = "key_firmware_version";
	/**
	 * 分号分隔符
	 */
	String WRIST_BAND_ITEM_SPACER = ";";

	/**
	 * It differs from WRIST_BAND_ITEM_SPACER, so text split on ";" keeps its commas, and the
	 * reverse.
	 */
	String WRIST_BAND_ITEM_SPACER_SECOND = ",";

	String TEST_WRIST_MAC = "F1:02:5A:7D:75:7A";

	String SP_KEY_SAVE_TIME = "save_time";
	String KEY_ENERGY = "key_energy";
	String KEY_INTELLIGENT_REMINDER = "key_intelligent_reminder";

	/**
	 * 智能提醒判断
	 */
	String KEY_INTELLIGENT_REMINDER_SMS = "key_intelligent_reminder_sms";
	/**
	 * These per-app keys are strings, while the MSG_TYPE codes below are ints. The interface
	 * defines no mapping from one to the other.
	 */
	String KEY_INTELLIGENT_REMINDER_FACEBOOK = "key_intelligent_reminder_facebook";
	String KEY_INTELLIGENT_REMINDER_FACEBOOK_MESSENGER = "key_intelligent_reminder_facebook_messenger";
	String KEY_INTELLIGENT_REMINDER_TWITTER = "key_intelligent_reminder_twitter";
	String KEY_INTELLIGENT_REMINDER_WHATS_APP = "key_intelligent_reminder_whats_app";
	String KEY_INTELLIGENT_REMINDER_QQ = "key_intelligent_reminder_qq";
	String KEY_INTELLIGENT_REMINDER_WECHAT = "key_intelligent_reminder_wechat";
	String KEY_INTELLIGENT_REMINDER_INSTAGRAM = "key_intelligent_reminder_instagram";
	String KEY_INTELLIGENT_REMINDER_LINK_IN = "key_intelligent_reminder_link_in";

	/**
	 * 链接推送到手环的消息类型,格式如下：
	 * 1#短信 2#邮件 3#微信 4#QQ 5#微博 6 #Facebook 7#推特 8#WhatsApp 9#Facebook Messenger 10#Instagram 11#LinkedIn 12#日程
	 */
	int MSG_TYPE_MSG = 1;
	/**
	 * The codes follow the list in the comment above, running 1 to 12 with no gaps, so
	 * MSG_TYPE_CALENDAR = 12 is the largest.
	 */
	int MSG_TYPE_EMAIL = 2;
	int MSG_TYPE_WX = 3;
	int MSG_TYPE_QQ = 4;
	int MSG_TYPE_WEIBO = 5;
	int MSG_TYPE_FACEBOOK = 6;
	int MSG_TYPE_TWITTER = 7;
	int MSG_TYPE_WHATSAPP = 8;
	int MSG_TYPE_MESSENGER = 9;
	int MSG_TYPE_INSTAGRAM = 10;
	int MSG_TYPE_LINKEDIN = 11;
	int MSG_TYPE_CALENDAR = 12;

	String KEY_CALL_PHONE_STATUS = "key_call_phone_status";
	String KEY_CALL_PHONE_SPACE_ITEM = "key_call_phone_space_item";
	String KEY_WRIST_RECOGNITION = "key_wrist_recognition";
	String KEY_HAS_HEART_RATE = "key_has_heart_rate";
	String KEY_WRIST_SYNC_WX = "key_wrist_sync_wx";


	/**
	 * 防丢器
	 */
	String KEY_SET_ANTI_LOST_REMINDER = "key_set_anti_lost_reminder";


	/**
	 * 查找手机
	 */
	String KEY_SET_FIND_PHONE = "key_set_find_phone";


	/**
	 * 设置手环状态
	 */
	String KEY_WRIST_ALARM_OPEN = "key_wrist_alarm_open";
	/**
	 * It is a separate entry from KEY_WRIST_BAND_SET_SEDENTARY. The two strings differ, so storing
	 * one never overwrites the other.
	 */
	String KEY_WRIST_SET_SEDENTARY_STATUS = "key_wrist_set_sedentary_status";


	/**
	 * 设置用户的手环目标步数
	 */
	String SP_KEY_GOAL_STEP = "sp_key_goal_step";



	String SP_KEY_WRIST_TOTAL_SYNC_HISTORY_TIME = "sp_key_wrist_total_sync_history_time";
	String SP_KEY_WRIST_TOTAL_SYNC_NEW_TIME = "sp_key_wrist_total_sync_new_time";
	String KEY_SP_LAST_SYN_WRIST_DATA_TIME = "key_sp_last_syn_wrist_data_time";
	String SP_KEY_MODEL_VERSION = "model_version";
	String SP_KEY_INTERNAL_MODEL = "sp_key_internal_model";

	String WRIST_BAND_NAME = "云康宝";
	String TEST_WRIST_NAME = "QN-Band";
	String TEST_WRIST_NAME_OLD = "Yolanda-";
	String OTA_WRIST_NAME = "DfuTarg";
	/**
	 * Being an int, this can only be compared with a firmware version already parsed to a number,
	 * such as 12.
	 */
	int SUPPORT_WRIST_FIRMWARE_VERSION = 12;


	/**
	 * 腕带支持的五种广播配置
	 * 1 表示开始ota升级的弹窗动作，通知开始
	 * 2 表示ota升级前的固件确认弹窗
	 * 3 表示取消确认ota升级的广播
	 * 4 表示确认ota升级的广播
	 * 5 表示ota升级完毕的弹窗
	 * */
	int DFU_STATE_START_DIALOG=1;
	/**
	 * The states follow the numbered list above. For example, START_DFU = 4 comes after the cancel
	 * state 3, and FINISH_DFU = 5 is the last.
	 */
	int DFU_STATE_CONFIRM_DIALOG=2;
	int DFU_STATE_CANCEL_DIALOG=3;
	int DFU_STATE_START_DFU=4;
	int DFU_STATE_FINISH_DFU=5;

	//升级弹窗的取消与确认广播
	String ACTION_ACTIVITY_DFU_CANCEL="action_activity_dfu_cancel";
	/**
	 * Cancel and confirm are distinct actions, so an intent filter must list both to receive
	 * either answer.
	 */
	String ACTION_ACTIVITY_DFU_CONFIRM="action_activity_dfu_confirm";

	//升级提醒版本
	String ACTION_WRIST_DFU="action_wrist_dfu";
	String EXTRA_WRIST_DFU_VERSION="extra_wrist_dfu_version";
	String EXTRA_WRIST_DFU_URL="extra_wrist_dfu_url";
	//手环dfu的状态广播
	String ACTION_WRIST_DFU_STATE="action_wrist_dfu_state";
	/**
	 * This extra goes with ACTION_WRIST_DFU_STATE; by the comment on the DFU_STATE_ codes, its
	 * value is one of 1 to 5.
	 */
	String EXTRA_WRIST_DFU_STATE="extra_wrist_dfu_state";
	//开始升级
	String ACTION_WRIST_DFU_START="action_wrist_dfu_start";
	//手环dfu取消升级
	String ACTION_WRIST_DFU_CANCLE="action_wrist_dfu_cancle";
	//手环dfu完成升级
	String ACTION_WRIST_DFU_FINISH = "action_wrist_dfu_finish";
	/**
	 * This one is a stored key, while ACTION_WRIST_DFU_UPDATE_SUC is a broadcast action. They
	 * share a suffix but are looked up in different places.
	 */
	String KEY_CUR_DEVICE_UPDATE_SUC="key_cur_device_update_suc";
	String ACTION_WRIST_DFU_UPDATE_SUC="action_wrist_dfu_update_suc";


	String ACTION_WRIST_SCAN_FAIL = "action_wrist_scan_fail";

	String ACTION_WRIST_INIT_START = "action_wrist_init_start";

	String ACTION_WRIST_INIT_FINISH = "action_wrist_init_finish";

	/**
	 * This string differs from ACTION_WRIST_DFU and ACTION_WRIST_DFU_UPDATE_SUC. Intent filters
	 * match the whole action string, so none of these three receives the others' broadcasts.
	 */
	String ACTION_WRIST_DFU_UPDATE = "action_wrist_dfu_update";

	String ACTION_WRIST_HAS_READY = "action_wrist_has_ready";




	/**
	 * 用户设置运动目标的广播
	 */
	String ACTION_USER_SET_SPORT_GOAL = "action_user_set_sport_goal";

	/**
	 * This differs from ACTION_WRIST_SCAN_FAIL, so a receiver registered for one does not get the
	 * other.
	 */
	String ACTION_WRIST_SCAN_FAIL_RESTART = "action_wrist_scan_fail_restart";

	String ACTION_WRIST_SYNC_WX = "action_wrist_sync_wx";


	// 刷新手环信息的广播
	String ACTION_WRIST_INFO_REFRESH = "action_wrist_info_refresh";

	/**
	 * 腕带页面接受完数据广播
	 */
	String ACTION_SYN_WRIST_DATA_SUCCESS = "action_syn_wrist_data_success";

	String KEY_SYS_WRIST_TIME = "key_sys_wrist_time";

	String KEY_SP_PREVIOUS_DATA_TIME = "key_sp_previous_data_time";
	/**
	 * 腕带心率上限值
	 */
	String KEY_HEART_RATE_LIMIT = "key_heart_rate_limit";
	/**
	 * 热身心率
	 */
	String KEY_HEART_RATE_WARM_UP = "key_heart_rate_warm_up";
	/**
	 * 燃脂
	 */
	String KEY_HEART_RATE_FAT_BURN = "key_heart_rate_fat_burn";

	/**
	 * 有氧
	 */
	String KEY_HEART_RATE_AEROBIC = "key_heart_rate_aerobic";
	/**
	 * 无氧
	 */
	String KEY_HEART_RATE_ANAEROBIC = "key_heart_rate_anaerobic";

	String KEY_HEART_RATE_DETECTION = "key_heart_rate_detection";
	/**
	 * These are the values stored under KEY_HEART_RATE_DETECTION: 0 for automatic and 1 for
	 * manual. The interval keys below describe automatic detection.
	 */
	int HEART_RATE_DETECTION_AUTOMATIC = 0;
	int HEART_RATE_DETECTION_MANUAL = 1;

	/**
	 * 手环自动心率检测检测的间隔时间
	 */
	String KEY_DEFINE_HEART_RATE_INTERVAL = "key_define_heart_rate_interval";
	/**
	 * 手环自动心率检测检测的间隔时间的数值
	 */
	String KEY_DEFINE_HEART_RATE_INTERVAL_VALUE = "key_define_heart_rate_interval_value";

	String BROADCAST_SYNC_DATA_END = "broadcast_sync_data_end"; // 广播 腕带同步数据结束

	/**
	 * 手环是否连接的广播
	 */
	String BROADCAST_IS_WRIST_CONNECT = "broadcast_is_wrist_connect";
	/**
	 * EXTRA_IS_WRIST_CONNECT names the field carried by BROADCAST_IS_WRIST_CONNECT.
	 * EXTRA_SYNC_WRIST_NEW is another extra key that no broadcast in this interface is tied to.
	 */
	String EXTRA_IS_WRIST_CONNECT = "extra_is_wrist_connect";
	String EXTRA_SYNC_WRIST_NEW="extra_sync_wrist_new";
}
