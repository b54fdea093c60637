/*
 * Holds integer codes for share content, share types and target platforms, plus the icon and title
 * tables for share menus. Each icon array lines up by index with its title array. images pairs
 * with shareTitles at four entries each; imagesInCircle with shareTitlesInCircle and imagesInPhone
 * with shareTitlesInPhone at five each.
 */
package com.torravel.health.other.share;

import com.torravel.health.R;

public class ShareConst {
    public final static int SHARE_CONTENT_REPORT_LISTVIEW = 1;//将报告分享至整个列表
    public final static int SHARE_CONTENT_YOLANDA_WEBVIEW = 2;//将健康问答分享
    public final static int SHARE_CONTENT_21_DAYS_PLAN = 3;//分享21天计划
    public final static int SHARE_TEXT_STRING = 4;
    public final static int share_content_measure_fragment = 0;//分享报告列表

    /**
     * ReportShareDialog passes these to NewReportShareActivity.getCallIntent to select what is
     * shared.
     */
    public final static int SHARE_TYPE_RESULT = 1;//分析结果
    public final static int SHARE_TYPE_DATA = 2;//分析数据
    public final static int SHARE_TYPE_DEEP_REPORT = 3;//深度报告
    public final static int SHARE_TYPE_COMPARE_REPORT = 4;//对比数据


    public static final int SHARE_PLATFORM_WEIBO = 0;
    public static final int SHARE_PLATFORM_WEIXIN = 1;
    public static final int SHARE_PLATFORM_WXPY = 2;//微信朋友
    public static final int SHARE_PLATFORM_QQ = 3;
    public static final int SHARE_PLATFORM_CIRCLE = 4;//朋友圈
    public static final int SHARE_APP= 5;

    /**
     * SHARE_PHONE has the same value as SHARE_APP, 5, so a comparison against either one also
     * matches the other.
     */
    public static final int SHARE_PHONE=5;
    /**
     * Begins with the circle entry, so its remaining icons sit one index later than in images.
     */
    public final static int[] imagesInCircle = {R.drawable.sharecircleiv,
            R.drawable.share_weibo, R.drawable.share_friend_circle,
            R.drawable.share_weixin_friend, R.drawable.share_qq_friend};
    public final static int[] imagesInPhone = {R.drawable.share_weibo, R.drawable.share_friend_circle,
            R.drawable.share_weixin_friend, R.drawable.share_qq_friend,R.drawable.sms_friend};

    public final static int[] images = {R.drawable.share_weibo,
            R.drawable.share_friend_circle, R.drawable.share_weixin_friend,
            R.drawable.share_qq_friend};
    public static final String shareTitlesInCircle[] = {"我的圈子", "新浪微博", "朋友圈",
            "微信好友", "QQ好友"};
    public static final String shareTitles[] = {"新浪微博", "朋友圈",
            "微信好友", "QQ好友"};
    public static final String shareTitlesInPhone[] = {"新浪微博",
            "朋友圈", "微信好友", "QQ好友","短信"};
}
