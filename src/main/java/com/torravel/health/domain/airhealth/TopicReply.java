/*
 * Mutable holder for one reply, filled two ways: Gson maps the server's JSON keys onto the six
 * fields that carry SerializedName, and TopicReplyDao maps the eleven TOPIC_REPLY columns through
 * the constructor or the setters. The four flag fields and imageUrl have no SerializedName, so
 * Gson matches them by its configured field naming, not by snake_case keys like the ones above.
 */
package com.torravel.health.domain.airhealth;

import com.google.gson.annotations.SerializedName;

/**
 * A reply to a topic as the server sends it (read with Gson) and as stored in the TOPIC_REPLY table
 * (see TopicReplyDao). groupId is the id of the first reply of its thread; toReplyId the reply it answers.
 */
public class TopicReply {
    /**
     * The server's "id" is also the SERVER_ID primary key of TOPIC_REPLY, so rows are keyed by the
     * server value; TopicReplyDao writes the SQLite row id back here after an insert, which fills
     * it when it was null.
     */
    @SerializedName("id")
    private Long serverId;
    @SerializedName("topic_id")
    private Long topicId;
    @SerializedName("re_id")
    private Long groupId;
    @SerializedName("re_id_second")
    private Long toReplyId;
    @SerializedName("content")
    private String content;
    /**
     * Kept as the raw string from the JSON; nothing here parses it, and it is stored as TEXT.
     */
    @SerializedName("created_at")
    private String createdAt;
    private Integer expertFlag;
    private Integer clubFlag;
    private Integer manageFlag;
    private Integer verifyFlag;
    private String imageUrl;

    public TopicReply() {
    }

    /**
     * Argument order must match columns 0 to 10 read by TopicReplyDao.readEntity; four Longs and
     * four Integer flags sit side by side, so a reorder still compiles but scrambles the values.
     */
    public TopicReply(Long serverId, Long topicId, Long groupId, Long toReplyId, String content, String createdAt, Integer expertFlag, Integer clubFlag, Integer manageFlag, Integer verifyFlag, String imageUrl) {
        this.serverId = serverId;
        this.topicId = topicId;
        this.groupId = groupId;
        this.toReplyId = toReplyId;
        this.content = content;
        this.createdAt = createdAt;
        this.expertFlag = expertFlag;
        this.clubFlag = clubFlag;
        this.manageFlag = manageFlag;
        this.verifyFlag = verifyFlag;
        this.imageUrl = imageUrl;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getToReplyId() {
        return toReplyId;
    }

    public void setToReplyId(Long toReplyId) {
        this.toReplyId = toReplyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getExpertFlag() {
        return expertFlag;
    }

    public void setExpertFlag(Integer expertFlag) {
        this.expertFlag = expertFlag;
    }

    public Integer getClubFlag() {
        return clubFlag;
    }

    public void setClubFlag(Integer clubFlag) {
        this.clubFlag = clubFlag;
    }

    public Integer getManageFlag() {
        return manageFlag;
    }

    public void setManageFlag(Integer manageFlag) {
        this.manageFlag = manageFlag;
    }

    public Integer getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(Integer verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
