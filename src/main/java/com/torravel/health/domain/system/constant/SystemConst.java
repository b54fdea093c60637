/*
 * Shared constants: string keys and action names, and small integer codes that let callers compare
 * choices such as weight units, report sources, regions and notice kinds. Being interface fields,
 * all are implicitly public, static and final, so any class can read them without an instance.
 */
package com.torravel.health.domain.system.constant;

public interface SystemConst {

    /**
     * String constants are used as lookup keys or action names, so two constants must never share
     * a value or they would read and overwrite each other's entries.
     */
    String REGISTER_STATUS = "register_status";

    /**
     * Call-state values; each CALL_ string is distinct, so a plain equals check tells the states
     * apart.
     */
    String CALL_IDLE = "call_idle";  //空闲 正常

    String CALL_IN_RINGING = "call_in_ringing"; //来电话
    String CALL_IN_ACCEPT = "call_in_accept";//接听电话


    String RECEIVE_TEXT_MESSAGE = "receive_text_message";

    /**
     * Key pair for a lock setting: one key for the flag and one for the password.
     */
    String SP_KEY_LOCK_FLAG = "lock_flag";

    String SP_KEY_LOCK_PWD = "lock_pwd";


    String ACTION_THEMECOLOR = "action_themecolor";


    String ACTION_SPORT_GOAL = "action_sport_goal";

    String KEY_INDIVIDUAL_COLOR = "key_individual_color";


    /**
     * Day count, 30.
     */
    int CAL_RESISTANCE_DAYS = 30;

    //画像中筛选时间condition
    int REPORT_VS_ITEM_DAYS = 7;

    //画像列表选择报告数据
    int REPORT_SHOW_DRAVANEX = 1;//深智报告
    int REPORT_SHOW_THIRD = 2;//第三方报告
    int REPORT_NO_SHOW = 0;//无报告

    String KEY_REPORT_VS_SERVER_ID = "key_report_vs_server_id";//画像serverId

    String SP_REPORT_VS_DATA_SERVER_ID = "key_report_vs_data_serverId";//画像报告数据ServerId



    //单位设置
    int WEIGHT_TYPE_KG = 0;
    int WEIGHT_TYPE_LB = 2;
    String WEIGHT_TYPE_KG_STR = "kg";
    String WEIGHT_TYPE_LB_STR = "lb";
    String WEIGHT_TYPE_ST_STR = "st";

    String WEIGHT_UNIT_JIN = "斤";
    String WEIGHT_UNIT_KG = "公斤";

    /**
     * 0 is kilograms and 1 is the WEIGHT_UNIT_JIN unit; these values pair with the Chinese labels
     * above.
     */
    int WEIGHT_UNIT_VALUE_KG = 0;
    int WEIGHT_UNIT_VALUE_JIN = 1;

    // 秤的类型
    int KEY_SCALE_TYPE_DOUBLE_SCALE = 9;// 双合一

    // 内测设置体重的内容（本地）
    String KEY_MEASUREMENT = "measurement";
    String KEY_UNKNOWN_MEASUREMENT = "unknown_measurement";

    String MIGRATION_DATA = "migration_data";

    /**
     * Region codes run 0 to 3 but are declared out of numeric order: China 0, Hong Kong 1, Macao
     * 2, Taiwan 3.
     */
    int LOCATION_CHINA_PR = 0;//中国
    int LOCATION_TAIWAN = 3;//台湾
    int LOCATION_MACAO = 2;//澳门
    int LOCATION_HK = 1;//香港

    // 表盘设置
    int SET_ALARM_CLOCK_ONE = 100;
    int SET_ALARM_CLOCK_TWO = 200;
    int SET_ALARM_CLOCK_THREE = 300;

    String SP_APP_CONFIG = "app_config";

    String CALL_PHONE = "call_phone";

    String CALL_SMS = "call_sms";

    String SP_KEY_SYNC_UPLOAD = "sp_key_sync_upload";

    String SP_KEY_PERSONAL = "sp_key_personal";
    String SP_KEY_IM_LOGIN_SUCCESS = "sp_key_login_success";

    String ACTION_NOTICE = "action_notice";

    /**
     * Notice types are contiguous from 1 to 8; 0 is not assigned.
     */
    int NOTICE_TYPE_FRIEND = 1;
    int NOTICE_TYPE_FOLLOW = 2;
    int NOTICE_TYPE_CIRCLE = 3;
    int NOTICE_TYPE_TOPIC = 4;
    int NOTICE_TYPE_GAME = 5;
    int NOTICE_TYPE_SELF_CIRCLE = 6;
    int NOTICE_TYPE_PAUSE_COURSE = 7;
    int NOTICE_TYPE_QUIT_CLASS = 8;

    String KEY_PHONE_STATUS = "key_phone_status";

    /**
     * The period labels carry two spaces on each side, so trimming or comparing them with unpadded
     * text will not match.
     */
    String CHART_MORNING = "  上午  ";
    String CHART_AFTERNOON = "  下午  ";
    String CHART_ALL_DAY = "  全天  ";
    String CHART_WEEK = "周";
    String CHART_MONTH = "月";
    String CHART_YEAR = "年";

    /**
     * The value ends in an underscore, which leaves a separator before any suffix joined to it.
     */
    String SP_KEY_CLOCK_STATUS = "clock_status_";

    String SP_KEY_CLOCK_TIME = "clock_time_";

    String SP_KEY_VOICE_ADD_NAME = "voice_add_name";  //增加语音

    String SP_KEY_VOICE_BABY_NAME = "voice_baby_name";//宝宝语音

    String SP_KEY_VOICE_REDUCE_NAME = "voice_reduce_name";//减少语音

    String SP_KEY_VOICE_STEADY_NAME = "voice_steady_name";

    String SP_KEY_WEIGHT_UNIT = "weight_unit";//单位设置的sp key

    String SP_KEY_ALARM_CLOCK_STATUS_ = "alarm_clock_status";//闹钟的sp key

    String SP_KEY_ALARM_CLOCK_ALARM_NAME_ = "alarm_clock_alarm_name"; //闹钟名称

    String SP_KEY_ALARM_CLOCK_HOUR_ = "alarm_clock_hour";//闹钟小时设置

    String SP_KEY_ALARM_CLOCK_MINUTE_ = "alarm_clock_minute"; //闹钟分钟设置

    String SP_KEY_ALARM_CLOCK_REPORT_ = "alarm_clock_report"; //闹钟重复设置

    String SP_KEY_READ_RECORD = "sp_key_read_record_";
    String SP_KEY_THEME_COLOR = "theme_color"; // 主题颜色设置sp_key
    String ACTION_FETCH_BANNERS = "action_fetch_banners";

    String ALL_BANNER = "all_banner";

    String APP_HOME_PAGE = "app_home_page";
    String KEY_HOLIDAY_IMAGE_URL = "key_holiday_image_url";
    String KEY_HOLIDAY_IMAGE_DATE_START = "key_holiday_image_date_start";
    String KEY_HOLIDAY_IMAGE_DATE_END = "key_holiday_image_date_end";

    String SP_KEY_MAX_INDEX = "sp_key_max_index";
    String SP_KEY_GOAL_STEP = "sp_key_goal_step";
    String ACTION_SELECT_REASONS = "action_select_reasons";
    String ACTION_SEND_KNOWN_MEASURE = "action_send_known_measure";
    String ACTION_SEND_UNKNOWN_MEASURE = "action_send_unknown_measure";

    String MORNING = "morning";
    String AFTERNOON = "afternoon";
    String KEY_NOTICE_FLAG = "notice_flag";
    String USER_REQUEST_ADD = "user_request_club";
    String KEY_AGREE = "is_agree";

    String KEY_SPORT_GOAL = "key_sport_goal";//算法运动目标的KEY
    String KEY_KEEP_SET = "key_keep_set"; // cache里面的

    String ACTION_WEIGHT_UNIT_CHANGE = "action_weight_unit_change";

    String SP_KEY_HAS_APPLY = "sp_key_has_apply";


    String KEY_KEEP_TOKEN = "key_keep_token";
    String ACTION_KEEP_TOKEN_SUCCESS = "action_keep_token_success";
    String ACTION_KEEP_REVOKE_TOKEN_FAIL = "action_keep_revoke_token_fail";


    String KEY_RED_DOG_FLAG = "key_red_dog_flag";

    String ACTION_RED_DOG = "action_red_dog";

    String INFORMATION_SAFETY_URL = "http://www.cac.gov.cn/2016-06/28/m_1119122192.htm";

    String KEY_NOTICE_MESSAGE = "message";


    String KEY_NOTICE_PROMPT = "notice_flag_prompt";


    String KEY_SCALE_DEBUG = "ble_debug";

    /**
     * Also ends in an underscore, as does KEY_SP_PREVIOUS_TIME.
     */
    String KEY_SP_LAST_SYN_TIME = "key_sp_last_syn_time_";

    String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";


    String SP_KEY_IM_USERNAME = "sp_key_im_username";

    String SP_KEY_IM_PASSWORD = "sp_key_im_password";


    String ACTION_ADMIN_MESSAGE_UPDATE = "action_admin_message_update"; // 系统消息 通知改变图标消失

    String ACTION_USER_MESSAGE_UPDATE = "action_user_message_update"; // 系统消息 通知改变图标消失

    String ACTION_REPORT_VS_ITEM_CHANGE = "action_report_vs_item_change";

    String KEY_SAVE_REAL_NAME_TIME = "key_save_real_name_time";

    String ACTION_JPUSH_NOTICE = "notice";

    String KEY_SP_APP_FEEDBACK_MSG = "key_sp_app_feedback_msg";

    String KEY_SP_PREVIOUS_TIME = "key_sp_previous_time_";

    /**
     * Background choice values: 0 for default and 1 for self-defined.
     */
    int USE_DEFAULT_BG = 0;// 默认背景

    int USE_SELF_DEFINE_BG = 1;// 自定义背景
    /**
     * Exchange state values: 0 for not yet exchanged and 1 for already exchanged.
     */
    int INDIVIDUAL_NOT_EXCHANGE = 0;
    int INDIVIDUAL_ALREADY_EXCHANGE = 1;

    /**
     * Home-page selector values, 0 and 1.
     */
    int FLAG_APP_HOME_PAGE_MEASURE = 0;
    int FLAG_APP_HOME_PAGE_AIRHEALTH = 1;
}
