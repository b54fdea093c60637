/*
 * Mutable holder for one praise row, filled by TopicPraiseUserDao either through the five-argument
 * constructor or field by field through the setters; the DAO also writes the generated row id back
 * with setId after an insert.
 */
package com.torravel.health.domain.airhealth;

/**
 * A user who praised a topic, stored in the TOPIC_PRAISE_USER table (see TopicPraiseUserDao).
 */
public class TopicPraiseUser {
    /**
     * Null until inserted; the DAO leaves a null id unbound, so SQLite assigns one.
     */
    private Long id;
    private Long topicId;
    private Long userId;
    private String name;
    private Integer roleType;

    public TopicPraiseUser() {
    }

    /**
     * Argument order must match columns 0 to 4 as read by TopicPraiseUserDao.readEntity; topicId
     * and userId are both Long, so swapping them still compiles.
     */
    public TopicPraiseUser(Long id, Long topicId, Long userId, String name, Integer roleType) {
        this.id = id;
        this.topicId = topicId;
        this.userId = userId;
        this.name = name;
        this.roleType = roleType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

}
