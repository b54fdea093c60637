/*
 * Static circle constants: an extra key, popularity ranking modes, comparison kinds, join methods,
 * search tabs, apply codes and status codes. KEY_CIRCLE, ACTION_CIRCLE_UPDATE, JOIN_CIRCLE_REQUEST
 * and EXIT_CIRCLE_REQUEST and CIRCLE_STATUS_* repeat AirhealthConst with the same values, so the
 * two classes must be changed together.
 */
package com.torravel.health.domain.airhealth.constant;

public class CircleConst {
    public static final String KEY_CIRCLE = "key_circle";

    /**
     * The int modes here and the strings on the next line are separate constants; nothing in this
     * class converts one form into the other.
     */
    public static final int CIRCLE_POPULARITY_WEEK = 0,CIRCLE_POPULARITY_TOTAL = 1;
    public static final String POPULARITY_WEEK_STRING = "week",POPULARITY_TOP_STRING = "top";


    public static final String ACTION_CIRCLE_UPDATE = "action_circle_update";

    public static final String SELF_CIRCLE_COMPARE_SCORE = "self_circle_compare_score";
    public static final String SELF_CIRCLE_COMPARE_MEASURE = "self_circle_compare_measure";
    public static final String SELF_CIRCLE_COMPARE_GOT_KICKED = "self_circle_compare_got_kicked";


    public static final String SCORE_COMPARE = "score";
    public static final String MEASUREMENT_COMPARE = "measurement";
    public static final String KICKED_COMPARE = "kicked";
    /**
     * 圈子加入方式
     */
    public static final int CIRCLE_COMMON_INSTITUTION_BEFORE = 1,CIRCLE_CLUB_INSTITUTION_NOW = 2;
    /**
     * 搜索
     */
    public static final int SEARCH_CICLE = 0 ,SEARCH_EXPERT = 1;
    public static final String AIRHEALTH_SEARCH = "search";

    public final static int JOIN_CIRCLE_REQUEST = 1;
    public final static int EXIT_CIRCLE_REQUEST = 0;

    /**
     * 圈子状态 1未加入，2申请中，3已退出，4已加入
     */
    public static final int CIRCLE_STATUS_NOT_JOIN = 1;
    public static final int CIRCLE_STATUS_ALREADY_JOIN_REQUEST = 2;
    public static final int CIRCLE_STATUS_ALREADY_EXIT_REQUEST = 3;
    public static final int CIRCLE_STATUS_JOINED = 4;

    /**
     *
     * 圈子类型：0自建圈子    1机构圈子   2 社区圈子
     */

    public static final int CIRCLE_TYPE_COMMUNITY = 2;

    public static final String CIRCLE_APPLY_CODE = "circle_apply_code";
    public static final String EXPERT_APPLY_CODE = "expert_apply_code";

}
