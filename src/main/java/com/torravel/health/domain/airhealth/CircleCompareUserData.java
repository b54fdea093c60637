package com.torravel.health.domain.airhealth;

/**
 * isUserItself is inverted from the usual flag: 0 means the current user, 1 means someone else.
 */
public class CircleCompareUserData {
    public long userId;
    public String accountName;
    public String avatarUrl;

    /**
     * 性别 0男  1 女
     */
    public int gender;

    /**
     * 角色类型 1 创建者 2 管理员 3 成员
     */
    public int roleType;


    /**
     * 是不是用户自己 0 是 1 不是
     */
    public int isUserItself;

    public int  ranking;
    public float keyValue;

}
