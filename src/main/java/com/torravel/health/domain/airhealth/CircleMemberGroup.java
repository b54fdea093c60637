/*
 * Named group of circle members; memberNum is stored apart from circleMemberList, so the two can
 * disagree.
 */
package com.torravel.health.domain.airhealth;

import java.util.List;

public class CircleMemberGroup {
    public long groupId;
    public String groupName;
    public int memberNum;
    public List<CircleMember> circleMemberList;
}
