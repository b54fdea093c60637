/*
 * Holds one group record as a plain mutable bean with a Long server id, a name, and Integer order,
 * number and flag fields. Every field is boxed, so any of them may be null. The no-argument
 * constructor leaves all of them null, and the one-argument constructor sets only serverId.
 */
package com.torravel.health.domain.user;

public class UserGroup{

    private Long serverId;
    private String groupName;
    private Integer groupOrder;
    private Integer groupNum;
    private Integer groupFlag;

    public UserGroup() {
    }

    public UserGroup(Long serverId) {
        this.serverId = serverId;
    }

    public UserGroup(Long serverId, String groupName, Integer groupOrder, Integer groupNum, Integer groupFlag) {
        this.serverId = serverId;
        this.groupName = groupName;
        this.groupOrder = groupOrder;
        this.groupNum = groupNum;
        this.groupFlag = groupFlag;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the boxed value, so unboxing it into an int while it is unset throws a
     * NullPointerException.
     */
    public Integer getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(Integer groupOrder) {
        this.groupOrder = groupOrder;
    }

    public Integer getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(Integer groupNum) {
        this.groupNum = groupNum;
    }

    public Integer getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(Integer groupFlag) {
        this.groupFlag = groupFlag;
    }
}
