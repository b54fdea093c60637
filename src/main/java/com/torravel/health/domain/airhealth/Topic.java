/*
 * Holds one circle topic as a plain bean: 28 scalar fields set through the constructors or
 * setters, three lists, and a session reference. Each scalar field has a boxed type, so any of
 * them may be null, and unboxing a null Boolean or Integer returned by a getter throws
 * NullPointerException. Getters and setters pass references straight through, so the lists and the
 * Date a getter returns are the same objects the entity holds, and changing them changes the
 * entity.
 */
package com.torravel.health.domain.airhealth;

import com.torravel.health.domain.base.dao.DaoSession;

import java.util.List;

/**
 * A circle topic as stored in the TOPIC table (see TopicDao, whose column order the all-fields constructor
 * follows). Images, praise users and replies come with a topic from the server and are not stored with it.
 */
public class Topic {
    /**
     * A nullable Long key; the one-argument constructor sets only this field and leaves the rest
     * null.
     */
    private Long serverId;
    /**
     * Boolean, not boolean: if (topic.getIsHot()) throws NullPointerException when this is null,
     * so Boolean.TRUE.equals(...) is the form to use wherever null can occur.
     */
    private Boolean isHot;
    private Boolean isEssence;
    private Boolean isTop;
    /**
     * A Byte holds -128 to 127, so wider values have to be narrowed with a cast before they fit.
     */
    private Byte topicType;
    private String content;
    /**
     * The counts are boxed Integers and no setter checks them, so a negative or null count is
     * stored exactly as given.
     */
    private Integer praiseCount;
    private Integer replyCount;
    private Integer collectCount;
    private Integer status;
    private Boolean isPraise;
    private Boolean isCollect;
    private Long measuredDataId;
    private Long circleId;
    /**
     * Kept alongside circleId as a separate copy, and nothing here keeps the two in step.
     */
    private String circleName;
    private Byte circleType;
    private Long authorId;
    private Integer authorRoleType;
    private Integer authorLevel;
    /**
     * The author fields sit on the topic itself; nothing in this class links them to an author
     * object or keeps them in step with one.
     */
    private String authorName;
    private String authorAvatar;
    private Byte authorGender;
    /**
     * These four flag fields are Integers rather than Booleans, so they can carry any int as well
     * as null, and the class attaches no meaning to them.
     */
    private Integer authorManageFlag;
    private Integer authorClubFlag;
    private Integer authorExpertFlag;
    private Integer authorVerifyFlag;
    /**
     * A separate Boolean from imageList, and nothing here keeps it in step with whether that list
     * is null or empty.
     */
    private Boolean imageFlag;
    /**
     * A mutable Date: getUpdateTime returns this same object, so a caller calling setTime on it
     * changes the entity's value too.
     */
    private java.util.Date updateTime;

    /**
     * Null rather than empty after every constructor, so callers must check it before iterating.
     */
    private List<TopicImage> imageList;
    private List<TopicPraiseUser> praiseUsers;
    private List<TopicReply> replys;
    /** Session the entity was loaded or inserted through. */
    private transient DaoSession daoSession;

    /**
     * Leaves every field null, the three lists included.
     */
    public Topic() {
    }

    /**
     * Sets only serverId; every other field, the lists and the session stay null.
     */
    public Topic(Long serverId) {
        this.serverId = serverId;
    }

    /**
     * Takes the 28 scalar fields in declaration order and assigns each one straight across,
     * leaving the three lists and the session null. Several neighbouring parameters share a type,
     * such as isHot, isEssence and isTop (all Boolean), so swapped arguments still compile.
     */
    public Topic(Long serverId, Boolean isHot, Boolean isEssence, Boolean isTop, Byte topicType, String content, Integer praiseCount, Integer replyCount, Integer collectCount, Integer status, Boolean isPraise, Boolean isCollect, Long measuredDataId, Long circleId, String circleName, Byte circleType, Long authorId, Integer authorRoleType, Integer authorLevel, String authorName, String authorAvatar, Byte authorGender, Integer authorManageFlag, Integer authorClubFlag, Integer authorExpertFlag, Integer authorVerifyFlag, Boolean imageFlag, java.util.Date updateTime) {
        this.serverId = serverId;
        this.isHot = isHot;
        this.isEssence = isEssence;
        this.isTop = isTop;
        this.topicType = topicType;
        this.content = content;
        this.praiseCount = praiseCount;
        this.replyCount = replyCount;
        this.collectCount = collectCount;
        this.status = status;
        this.isPraise = isPraise;
        this.isCollect = isCollect;
        this.measuredDataId = measuredDataId;
        this.circleId = circleId;
        this.circleName = circleName;
        this.circleType = circleType;
        this.authorId = authorId;
        this.authorRoleType = authorRoleType;
        this.authorLevel = authorLevel;
        this.authorName = authorName;
        this.authorAvatar = authorAvatar;
        this.authorGender = authorGender;
        this.authorManageFlag = authorManageFlag;
        this.authorClubFlag = authorClubFlag;
        this.authorExpertFlag = authorExpertFlag;
        this.authorVerifyFlag = authorVerifyFlag;
        this.imageFlag = imageFlag;
        this.updateTime = updateTime;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Boolean getIsHot() {
        return isHot;
    }

    public void setIsHot(Boolean isHot) {
        this.isHot = isHot;
    }

    public Boolean getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(Boolean isEssence) {
        this.isEssence = isEssence;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    public Byte getTopicType() {
        return topicType;
    }

    public void setTopicType(Byte topicType) {
        this.topicType = topicType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * isPraise and isCollect are per-topic flags; setting them does not change praiseCount or
     * collectCount, which must be updated separately if both should move.
     */
    public Boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Boolean isPraise) {
        this.isPraise = isPraise;
    }

    public Boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(Boolean isCollect) {
        this.isCollect = isCollect;
    }

    public Long getMeasuredDataId() {
        return measuredDataId;
    }

    public void setMeasuredDataId(Long measuredDataId) {
        this.measuredDataId = measuredDataId;
    }

    public Long getCircleId() {
        return circleId;
    }

    public void setCircleId(Long circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public Byte getCircleType() {
        return circleType;
    }

    public void setCircleType(Byte circleType) {
        this.circleType = circleType;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Integer getAuthorRoleType() {
        return authorRoleType;
    }

    public void setAuthorRoleType(Integer authorRoleType) {
        this.authorRoleType = authorRoleType;
    }

    public Integer getAuthorLevel() {
        return authorLevel;
    }

    public void setAuthorLevel(Integer authorLevel) {
        this.authorLevel = authorLevel;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public Byte getAuthorGender() {
        return authorGender;
    }

    public void setAuthorGender(Byte authorGender) {
        this.authorGender = authorGender;
    }

    public Integer getAuthorManageFlag() {
        return authorManageFlag;
    }

    public void setAuthorManageFlag(Integer authorManageFlag) {
        this.authorManageFlag = authorManageFlag;
    }

    public Integer getAuthorClubFlag() {
        return authorClubFlag;
    }

    public void setAuthorClubFlag(Integer authorClubFlag) {
        this.authorClubFlag = authorClubFlag;
    }

    public Integer getAuthorExpertFlag() {
        return authorExpertFlag;
    }

    public void setAuthorExpertFlag(Integer authorExpertFlag) {
        this.authorExpertFlag = authorExpertFlag;
    }

    public Integer getAuthorVerifyFlag() {
        return authorVerifyFlag;
    }

    public void setAuthorVerifyFlag(Integer authorVerifyFlag) {
        this.authorVerifyFlag = authorVerifyFlag;
    }

    public Boolean getImageFlag() {
        return imageFlag;
    }

    public void setImageFlag(Boolean imageFlag) {
        this.imageFlag = imageFlag;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes the entity's list; it
     * stays null until setImageList is called.
     */
    public List<TopicImage> getImageList() {
        return imageList;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show through this entity.
     */
    public void setImageList(List<TopicImage> imageList) {
        this.imageList = imageList;
    }

    public List<TopicPraiseUser> getPraiseUsers() {
        return praiseUsers;
    }

    public void setPraiseUsers(List<TopicPraiseUser> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    /**
     * Follows the same rules as getImageList: it returns the held list itself, which is null until
     * set.
     */
    public List<TopicReply> getReplys() {
        return replys;
    }

    public void setReplys(List<TopicReply> replys) {
        this.replys = replys;
    }

    /**
     * The only writer of daoSession in this class; because the field is transient, Java
     * serialization drops it and a deserialized topic has null here.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
