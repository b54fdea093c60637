/*
 * Groups topic-related keys, card URI prefixes, topic and source type codes, list class strings
 * and broadcast action names, plus ListParamsBuilder, which turns chosen list filters into
 * AjaxParams for a topic list request. Callers chain the setters and then call build(), which
 * writes only the filters that were set: a zero id, a null string or date, and search text that
 * fails StringUtils.isNotEmpty are all left out of the request. Dates go out as yyyy-MM-dd
 * HH:mm:ss strings formatted by DateUtils. Interface fields are implicitly public static final,
 * with or without those modifiers written out.
 */
package com.torravel.health.domain.airhealth.constant;

import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.string.StringUtils;

import java.util.Date;

/**
 * 话题相关常量
 */
public interface TopicConst {
    /**
     * 关于话题
     */
    //话题
    String KEY_TOPIC = "key_topic";
    //回复
    String KEY_TOPIC_REPLY = "key_topic_reply";
    //版块
    String KEY_TOPIC_PLOY = "key_topic_ploy";
    //圈子
    String KEY_CIRCLE_ID = "key_circle_id";
    //标签
    String KEY_TAG = "key_tag";
    //来自于圈子，朋友圈或者首页
    String KEY_TOPIC_FROM = "key_topic_from";
    //点击的时候是点击的自己的还是别人的
    String KEY_LOOK_OTHER_TOPIC_OTHER_USER = "key_look_other_topic_other_user";

    //选择提到的用户列表后传回来的值
    String KEY_CHOSE_REMIND_MEMBER_LIST_BACK = "key_chose_remind_member_list_back";

    /**
     * 卡片类型
     */
    int type_circle = 1;
    /**
     * Card type codes run circle 1, user model 2, report 3, device 4; the declaration order
     * differs, so rely on the values rather than their position.
     */
    int type_dravanex_device = 4;
    int type_user_model = 2;
    int type_report = 3;

    public static final String KEY_CARD_SCHEME = "dravanex://";

    public static final String KEY_CIRCLE_CARD_CODE = "dravanex://club/detail?code=";
    public static final String KEY_USER_CARD_CODE = "dravanex://users/detail?code=";
    public static final String KEY_DEVICE_CODE = "dravanex://device/detail/";
    public static final String KEY_REPORT_CARD_CODE = "dravanex://report/detail?id=";

    /**
     * 分享图片等类型的topic，没有数据，
     * 在点击话题列表时，界面需要根据已得数据重写加载一下
     */
    int TOPIC_TYPE_COMMON_PUBLISH = 0;
    /**
     * Topic types defined here are 0, 1, 4, 5 and 6; no constant uses 2 or 3.
     */
    int TOPIC_TYPE_MEASURED_DATA_AUTO = 1;
    int TOPIC_TYPE_SHARE_REPORT = 5;
    int TOPIC_TYPE_SHARE_TWENTY_ONE_PLAN = 4;
    int TOPIC_TYPE_SHARE_LINK = 6;

    /**
     * 话题的来源类型
     */
    int TOPIC_FROM_CIRCLE_PUBLIC = 0, TOPIC_FROM_CIRCLE_SELF_CREATE = 1, TOPIC_FROM_CIRCLE_INSTITUTION = 2,
            TOPIC_FROM_FRIEND_DYNAMIC = 4, TOPIC_FROM_MY_TOPIC_PUBLISHED = 5, TOPIC_FROM_MY_TOPIC_PARTAKE = 6, TOPIC_FROM_MY_COLLECT = 7,
            TOPIC_FROM_OTHER_TOPIC = 8, TOPIC_FROM_OTHER_PRODUCT_EXPERIENCE_AREA = 9, TOPIC_FROM_AIRHEALTH_MAIN_LOOK_MORE_HOT_TOPIC = 10,
            TOPIC_FROM_CIRCLE_TAG = 11, TOPIC_FROM_CLASS = 12;

    /**
     * 话题列表类型 bbs 等
     */
    String TOPIC_CLASS_BBS = "bbs", TOPIC_CLASS_CIRCLE_HOME = "club_home", TOPIC_CLASS_CLUB_HOT = "club_hot", TOPIC_CLASS_FRIEND = "friend",
            TOPIC_CLASS_MY_TOPIC = "my_topic", TOPIC_CLASS_MY_COLLECT = "my_collect", TOPIC_CLASS_USER_TOPIC = "user_topic",
            TOPIC_CLASS_CIRCLE_ESSENCE = "club_essence", TOPIC_CLASS_MY_COMMENT = "my_comment",
            TOPIC_CLASS_CLASS_HOME = "class_home", TOPIC_CLASS_HOT = "hot";


    /**
     * 与话题相关的广播
     */
    //话题收藏状态改变的广播
    String ACTION_TOPIC_COLLECT_CHANGE = "action_topic_collect_change";
    //话题评论成功广播
    String ACTION_TOPIC_REPLY_SUCCESS = "action_topic_reply_success";
    //话题评论删除广播
    String ACTION_TOPIC_REPLY_DELETE = "action_topic_reply_delete";
    //话题赞成功广播
    String ACTION_TOPIC_PRAISE_SUCCESS = "action_topic_praise_success";
    //取消话题赞成功广播
    String ACTION_TOPIC_PRAISE_FAIL = "action_topic_praise_fail";
    //话题添加广播
    String ACTION_TOPIC_ADD = "action_topic_add";
    //话题删除广播
    String ACTION_TOPIC_DELETE = "action_topic_delete";
    //话题修改广播
    String ACTION_TOPIC_UPDATE = "action_topic_update";
    //控制布局明暗变化
    String ACTION_VIEW_WIDTH = "action_view_width";

    /**
     * Its fields are package-private and build() never clears them, so a reused builder keeps
     * earlier values and each build() returns a new AjaxParams with every filter still set.
     */
    class ListParamsBuilder {
        String searchStr;
        String topicClass;
        long circleId;
        Date lastUpdateTime;
        Date downUpdateTime;
        long viewId;
        String tag;
        long classId;

        public ListParamsBuilder searchStr(String searchStr) {
            this.searchStr = searchStr;
            return this;
        }

        public ListParamsBuilder topicClass(String topicClass) {
            this.topicClass = topicClass;
            return this;
        }

        public ListParamsBuilder circleId(long circleId) {
            this.circleId = circleId;
            return this;
        }

        public ListParamsBuilder lastUpdateTime(Date lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public ListParamsBuilder viewId(long viewId) {
            this.viewId = viewId;
            return this;
        }

        public ListParamsBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public ListParamsBuilder classId(long classId) {
            this.classId = classId;
            return this;
        }

        public AjaxParams build() {
            AjaxParams params = new AjaxParams();
            // Zero stands for unset on every id, so an id of 0 can never be sent:
            // circleId(0).build() produces no club_id entry.
            if (circleId != 0) {
                params.put("club_id", circleId);
            }
            if (viewId != 0) {
                params.put("view_id", viewId);
            }
            if (classId != 0) {
                params.put("class_id", classId);
            }
            // Sent unchanged; the TOPIC_CLASS_* strings above, such as "club_home", are the values
            // defined in this interface.
            if (topicClass != null) {
                params.put("topic_class", topicClass);
            }
            if (lastUpdateTime != null) {
                // HH is the 24-hour clock, so a time of 3 pm is written as 15:00:00.
                params.put("last_update_time", DateUtils.dateToString(lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            }

            if (downUpdateTime != null) {
                params.put("down_update_time", DateUtils.dateToString(downUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            }
            // The tag goes out under the key club_tag; only null is excluded, so an empty string
            // is still sent.
            if (tag != null) {
                params.put("club_tag", tag);
            }
            // Search text passes through StringUtils.isNotEmpty instead of the plain null checks
            // used for tag and topicClass.
            if (StringUtils.isNotEmpty(searchStr)) {
                params.put("keyword", searchStr);
            }
            return params;
        }
    }
}
