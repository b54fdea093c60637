/*
 * Holds one notice shown to the user: its ids, title, text, link, image, timing, and the flags
 * that the local notice store filters and updates. NoticeParser fills it from server JSON through
 * Gson, which matches JSON keys to these field names, so renaming a field changes which key it
 * reads. NoticeRepository queries and updates rows by status, deleteFlag and messageId. A second
 * set of accessors exposes the same fields under the names the message screens use, and each pair
 * reads and writes one shared field.
 */
package com.torravel.health.domain.system;

import java.util.Date;

public class Notice {

    private Long id;
    /**
     * Server-side id of the message; markNoticeRead finds a notice by this value, and getServerId
     * and setServerId read and write it too.
     */
    private Long messageId;
    private String title;
    private Long sendTime;
    private Long readTime;
    private Integer type;
    private String content;
    private String url;
    /**
     * NoticeRepository treats -1 as hidden: visibleNotices and markNoticeRead skip rows with that
     * value, and marking a notice read sets it to 1.
     */
    private Integer status;
    /**
     * Rows whose value is 1 are the ones that deleteQuery in NoticeRepository removes.
     */
    private Integer deleteFlag;

    /**
     * Set to 1 by markNoticeRead together with status; the message screens read and write it as
     * finOpeFlag.
     */
    private Integer isRead;

    private Long userId;

    private String imageUrl;

    /**
     * When Gson parses this field, the JSON text must follow NoticeParser's date pattern. sendTime
     * and readTime are plain numbers and are taken as they are.
     */
    private Date createdDate;

    /**
     * Name of the user the notice comes from. Not part of the server JSON that NoticeParser reads;
     * the message list fills it.
     */
    private String accountName;

    public Notice() {
    }

    /**
     * Sets every field except accountName, which stays null until it is set separately.
     */
    public Notice(Long id, Long messageId, String title, Long sendTime, Long readTime, Integer type, String content, String url, Integer status, Integer deleteFlag, Integer isRead, Long userId, String imageUrl, Date createdDate) {
        this.id = id;
        this.messageId = messageId;
        this.title = title;
        this.sendTime = sendTime;
        this.readTime = readTime;
        this.type = type;
        this.content = content;
        this.url = url;
        this.status = status;
        this.deleteFlag = deleteFlag;
        this.isRead = isRead;
        this.userId = userId;
        this.imageUrl = imageUrl;
        this.createdDate = createdDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /*
     * The message screens use other names for the same fields: serverId is messageId, viewFlag
     * is status, operateFlag is deleteFlag, finOpeFlag is isRead, noticeType is type, hostName
     * (the message kind) is title, pathName is url, relationId is userId and date is createdDate.
     */

    public Long getServerId() {
        // Like every alias below, this returns the same field as its counterpart, so a value set
        // through either name is seen through both.
        return messageId;
    }

    public void setServerId(Long serverId) {
        this.messageId = serverId;
    }

    public Integer getViewFlag() {
        return status;
    }

    public void setViewFlag(Integer viewFlag) {
        this.status = viewFlag;
    }

    public Integer getOperateFlag() {
        return deleteFlag;
    }

    public void setOperateFlag(Integer operateFlag) {
        this.deleteFlag = operateFlag;
    }

    public Integer getFinOpeFlag() {
        return isRead;
    }

    public void setFinOpeFlag(Integer finOpeFlag) {
        this.isRead = finOpeFlag;
    }

    public Integer getNoticeType() {
        return type;
    }

    public void setNoticeType(Integer noticeType) {
        this.type = noticeType;
    }

    public String getHostName() {
        return title;
    }

    public void setHostName(String hostName) {
        this.title = hostName;
    }

    public String getPathName() {
        return url;
    }

    public void setPathName(String pathName) {
        this.url = pathName;
    }

    public Long getRelationId() {
        return userId;
    }

    public void setRelationId(Long relationId) {
        this.userId = relationId;
    }

    public Date getDate() {
        return createdDate;
    }

    public void setDate(Date date) {
        this.createdDate = date;
    }
}
