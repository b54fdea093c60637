/*
 * Interface of shared constants, implicitly public static final: request type strings, extra and
 * broadcast action keys, and integer codes for circle type, membership status and join permission.
 * The status and permission codes are the values Circle.joinStatus and Circle.circlePermission
 * carry, and CircleConst repeats KEY_CIRCLE, ACTION_CIRCLE_UPDATE, the join and exit codes and
 * CIRCLE_STATUS_* with identical values, so changing one copy means changing both.
 */
package com.torravel.health.domain.airhealth.constant;

public interface AirhealthConst {
    String REQUEST_CLUB = "club";
    String REQUEST_FRIEND = "friend";

    String KEY_CIRCLE = "key_circle";
    /**
     * 是否退出圈子
     */
    int JOIN_CIRCLE = 1, EXIT_CIRCLE = 0;

    /**
     * 圈子属性类型：0 自建圈子 1机构圈子 2社区圈子
     */
    int CIRCLE_PROPERTY_TYPE_SELF_CREATE = 0, CIRCLE_PROPERTY_TYPE_INSTITUTION = 1, CIRCLE_PROPERTY_TYPE_COMMUNITY = 2;

    /**
     * 圈子状态：1未加入，2申请中，3已退出，4已加入
     */
    int CIRCLE_STATUS_NOT_JOIN = 1, CIRCLE_STATUS_ALREADY_JOIN_REQUEST = 2, CIRCLE_STATUS_ALREADY_EXIT_REQUEST = 3, CIRCLE_STATUS_JOINED = 4;

    /**
     * 圈子加入条件：1 不需要申请直接进入 2 必须申请才能进入 3 可以进圈子看不能进话题 4 不可以进圈子看话题
     */
    int CIRCLE_ADD_PERMISSION_TYPE_NOT_REQUEST = 1, CIRCLE_ADD_PERMISSION_TYPE_MUST_REQUEST = 2,
            CIRCLE_ADD_PERMISSION_TYPE_CAN_LOOK_DETAIL = 3, CIRCLE_ADD_PERMISSION_TYPE_CANNOT_LOOK_DETAIL = 4;


    /**
     * 关于圈子
     */
    //朋友圈动态跳转标签
    String FRIEND_DYNAMIC_FLAG = "friend_dynamic_flag";
    //圈子新建成功广播
    String ACTION_CIRCLE_CREATE = "action_circle_create";
    //圈子更新
    String ACTION_CIRCLE_UPDATE = "action_circle_update";
    //圈子加入成功广播
    String ACTION_CIRCLE_JOIN = "action_circle_join";
    //圈子退出成功广播
    String ACTION_CIRCLE_EXIT = "action_circle_exit";


}
