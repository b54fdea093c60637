/*
 * Gathers shared constants: string keys and action names, numeric codes for roles, user types,
 * login methods, gender, permissions and bean records, and fixed Chinese button labels. Interface
 * fields are implicitly public static final, so these int and String values are compile-time
 * constants inlined into every class that reads them. A changed value therefore takes effect only
 * where those classes are recompiled. Numbers repeat across groups, so a bare int does not show
 * which group it belongs to.
 */
package com.torravel.health.domain.user.constant;

/**
 * 用户常量
 */
public interface UserConst {
    //微信appId
    String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
    //微信appSecret
    String WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET_PLACEHOLDER";
    //新浪微博appkey
    String WEIBO_APP_KEY = "WEIBO_APP_KEY_PLACEHOLDER";
    //新浪重定向URL
    String WEIBO_REDIRECT_URL = "http://";
    //授权范围
    String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    //其他登录
    String KEY_OTHER_LOGIN = "key_other_login";
    String KEY_OTHER_LOGIN_MESSAGE = "key_other_login_message";

    //旧库的版本号
    int SQL_OLD_VERSION = 55;
    //新库的版本号
    int SQL_NEW_VERSION = 67;
    String KEY_IS_DELETE_SQL = "key_is_delete_sql";
    //升级版本的状态
    String KEY_CONTROL_VERSION = "key_control_version";
    //是否首次使用App
    String KEY_IS_FIRST_USE = "key_is_first_use";
    //是否第三方登陆
    String KEY_IS_THIRD_LOGIN = "key_is_third_login";

    //0 本地家庭成员或宝宝组 1 好友或远程家庭成员组
    int KEY_LOCAL_FAMILY_OR_BABY_GROUP = 0;
    int KEY_FRIEND_OR_REMOTE_FAMILY_GROUP = 1;

    //权限
    int KEY_NOT_PERMISSION = 0;
    int KEY_IS_PERMISSION = 1;

    //微信、微博授权信息
    String KEY_WEIXIN_UNIONID = "weixin_unionid";
    String KEY_WEIXIN_OPENID = "weixin_openid";
    String KEY_WEIXIN_CODE = "weixin_code";
    String KEY_WEIXIN_EXPIRES_IN = "weixin_expires_in";
    String KEY_WEIBO_UID = "weibo_uid";
    String KEY_WEIBO_ACCESS_TOKEN = "weibo_access_token";
    String KEY_WEIBO_EXPIRES_IN = "weibo_expires_in";

    /**
     * Role codes run from 0 to 3, with admin at -1, so a test such as role > 0 matches expert,
     * circle and class but never admin.
     */
    int USER_ROLE_COMMON_USER = 0;
    int USER_ROLE_EXPERT = 1;
    int USER_ROLE_CIRCLE = 2;
    int USER_ROLE_CLASS = 3;
    int USER_ROLE_ADMIN = -1;

    /**
     * Shares the value 3 with USER_ROLE_CLASS and IS_KEY_SUPER_MANAGE, so comparing a role field
     * with this constant cannot tell a class role from a super admin.
     */
    int USER_SUPER_ADMIN = 3; // 超级管理员

    /**
     * USER_TYPE_NEW is -1 and the other types run from 0 to 5 without gaps, so an array indexed by
     * type needs an offset of one to hold the new type.
     */
    int USER_TYPE_NEW = -1;
    int USER_TYPE_MASTER = 0;
    int USER_TYPE_REMOTE = 1;
    int USER_TYPE_LOCAL = 2;
    int USER_TYPE_BABY = 3;
    int USER_TYPE_FRIEND = 4;
    int USER_TYPE_STRANGER = 5;


    String ACTION_APP_IS_RUNNINGFOREGROUND = "action_app_isAppRunningForeground";
    String ACTION_EDIT_USER_GROUP = "action_edit_user_group";
    String ACTION_USER_LOGIN = "action_user_login";
    String ACTION_USER_LOGOUT = "action_user_logout";

    //用户页面按钮文字
    String MEASURE_BUTTON = "测量";
    /**
     * These labels are literal display text rather than resource ids, so editing them changes the
     * shown wording only where these constants are used.
     */
    String CHAT_BUTTON = "会话";
    String ADD_FRIEND_BUTTON = "加为好友";

    String KEY_MORE_TASK="key_more_task";
    String KEY_NEW_HAND_TASK="key_new_hand_task";
    String KEY_DAILY_TASK="key_daily_task";
    String KEY_FLEXIBLE_TASK="key_flexible_task";
    String KEY_SIGN_TASK="key_sign_task";
    String KEY_CONSUME_TASK="key_consume_task";
    String KEY_SPORT_GOAL="key_sport_goal";
    String KEY_SLEEP_GOAL="key_sleep_goal";

    String PERSON_TYPE_ISATHLETE="person_type_isathlete";

    int PERSON_TYPE_COMMON = 0;
    int PERSON_TYPE_ATHLETE = 1;

    int demotion_friend =  2;
    int upgrade_family = 1;

    //登录信息与第三方绑定状态
    String SP_KEY_USERNAME = "username";
    /**
     * The string value, not the constant name, is what gets matched, so renaming a constant is
     * harmless but changing its text makes it stop equal any text already saved or sent under the
     * old value.
     */
    String SP_KEY_SESSION_KEY="session_key";
    String KEY_QQ_BIND_STATE = "key_qq__bind_state";
    String KEY_WEIBO_BIND_STATE = "key_weibo_bind_state";
    String KEY_WEIXIN_BIND_STATE = "key_weixin_bind_state";

    String SP_KEY_MY_DRAVANEX_STORY = "my_dravanex_story";
    String SP_KEY_BABY_JACKET_WEIGHT = "sp_key_baby_jacket_weight_";    //宝宝衣服重量记录
    String SP_KEY_BABY_TROUSER_WEIGHT = "sp_key_baby_trouser_weight_";  //宝宝裤子重量记录
    String SP_KEY_BABY_SHOES_WEIGHT = "sp_key_baby_shoes_weight_";      //宝宝鞋子重量记录
    String SP_KEY_IS_FIRST_USE = "sp_key_is_first_use";                 //是否首次使用
    String SP_KEY_MAX_UPDATED_TIME = "sp_key_max_updated_time";         //上一次同步的最大更新时间
    String SP_KEY_USER_LIST_TIME = "sp_key_user_list_time";
    String SP_KEY_INVITATION_CODE = "sp_key_invitation_code";           //邀约码
    String SP_KEY_MASTER_ROLE_TYPE = "sp_key_master_role_type";
    String SP_KEY_AUTO_SYNC_QQ_FLAG = "auto_sync_qq_flag";              //QQ自动同步标志
    String SP_KEY_QQ_ACCESS_TOKEN = "sp_key_qq_access_token";       //保存QQ授权返回的AccessToken
    String SP_KEY_QQ_EXPIRES_IN = "sp_key_qq_expires_in";               //保存QQ授权返回的授权时间
    String SP_KEY_QQ_OPEN_ID= "sp_key_qq_open_id";

    //WiFi秤无效数据
    String KEY_WIFI_SCALE_INVALID_DATA = "key_wifi_scale_invalid_data";
    //WiFi秤无效数据的次数
    String KEY_WIFI_SCALE_INVALID_DATA_NUM = "key_wifi_scale_invalid_data_num";

    // 登录的方式
    int LOGIN_TYPE_LOCAL = -1;
    /**
     * Login types start at -1 for local login, while the KEY_IS_ codes below number the providers
     * from 1, so QQ is 0 here but 3 as KEY_IS_QQ, and the two sets cannot be swapped.
     */
    int LOGIN_TYPE_QQ = 0;
    int LOGIN_TYPE_WEIBO = 1;
    int LOGIN_TYPE_WEIXIN = 2;
    int LOGIN_TYPE_PHONE = 3;

    int KEY_IS_WEIXIN = 1;
    int KEY_IS_WEIBO = 2;
    int KEY_IS_QQ= 3;
    int KEY_IS_PHONE= 4;

    //性别
    int GENDER_WOMAN =0;
    int GENDER_MAN = 1;

    String CHAT_ID_ADMIN = "admin";

    /**
     * These repeat the values of KEY_NOT_PERMISSION and KEY_IS_PERMISSION and add 3 for a super
     * manager.
     */
    int IS_KEY_NOT_PERMISSION = 0;
    int IS_KEY_PERMISSION = 1;
    int IS_KEY_SUPER_MANAGE = 3;

    int UNIQUE_FLAG = 2;

    /**
     * BEAN_CONSUME is 1 but KEY_CONSUME is 0, so consume codes from the two pairs must not be
     * mixed.
     */
    int BEAN_DETAIL = 0;
    int BEAN_CONSUME = 1;

    int REQUEST_ADD_CIRCLE = 1;
    int REQUEST_EXIT_CIRCLE = 0;

    String TENCENT_QQ_USER_INFO = "get_user_info";

    //圈邀请参数
    String REQUEST_FRIEND = "friend";
    String REQUEST_CLUB = "club";

    int KEY_EARN =1 ;
    int KEY_CONSUME=0;

}
