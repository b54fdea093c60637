/*
 * Plain public-field record of one circle member with no accessors or checks; CircleMemberGroup
 * holds lists of these.
 */
package com.torravel.health.domain.airhealth;

public class CircleMember {
    public long memberId;
    public long groupId;
    public String name;
    public int roleType;

    /**
     * 是否管理员
     0：否
     1：是
     */
    public int joinFlag;
    public int gender;
    public String avatarUrl;
}
