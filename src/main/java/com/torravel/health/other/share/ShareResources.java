/*
 * Holds the icon and title arrays for three share menus. Each icon array lines up index for index
 * with its title array, so an entry added to one must be added at the same position in the other.
 */
package com.torravel.health.other.share;

import com.dravanex.health.R;

public class ShareResources {
    /**
     * This set puts the 我的圈子 entry at index 0, ahead of the four basic targets.
     */
    public final static int[] allShareIcons = new int[]{
            R.drawable.sharecircleiv,
            R.drawable.share_weibo,
            R.drawable.share_friend_circle,
            R.drawable.share_weixin_friend,
            R.drawable.share_qq_friend};


    /**
     * This set appends the 短信 entry after the four basic targets, at index 4.
     */
    public final static int[] smsShareIcons = new int[]{
            R.drawable.share_weibo,
            R.drawable.share_friend_circle,
            R.drawable.share_weixin_friend,
            R.drawable.share_qq_friend,
            R.drawable.sms_friend};

    public final static int[] basicShareIcons = new int[]{
            R.drawable.share_weibo,
            R.drawable.share_friend_circle,
            R.drawable.share_weixin_friend,
            R.drawable.share_qq_friend};

    public final static String[] allShareTitles = new String[]{"我的圈子", "新浪微博", "朋友圈", "微信好友", "QQ好友"};

    public final static String[] basicShareTitles = new String[]{"新浪微博", "朋友圈", "微信好友", "QQ好友"};

    public final static String[] smsShareTitles = new String[]{"新浪微博", "朋友圈", "微信好友", "QQ好友", "短信"};

}
