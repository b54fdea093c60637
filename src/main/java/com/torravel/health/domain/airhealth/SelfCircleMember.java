/*
 * Public-field record of one user's profile in a circle together with roleType and manageFlag; it
 * has no accessors or checks.
 */
package com.torravel.health.domain.airhealth;

public class SelfCircleMember {
    public String accountName;
    public long serverId;
    public String avatarUrl;
    public String sign;
    public int gender;

    /**
     * 管理角色类型 1 创建者
     2 管理员
     3 成员
     */
    public int roleType;
    public String chatId;

    /**
     * 管理标志 1 是
     */
    public int manageFlag;
}
