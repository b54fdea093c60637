/*
 * Holds one circle as read from or written to JSON by Gson: each @SerializedName gives the wire
 * key, which often differs from the field name, so club_id fills serverId, club_status fills
 * joinStatus and member_count fills peopleNumber. Every field is a boxed number or a String, so a
 * key missing from the JSON leaves the field null rather than 0, and code that unboxes a getter
 * result must check for null first. Getters and setters pass values straight through with no
 * checks.
 */
package com.torravel.health.domain.airhealth;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子对象
 */
public class Circle {
    /**
     * Unique server id; the one-argument constructor below sets only this field.
     */
    @SerializedName("club_id")
    private Long serverId;//圈子服务器id，唯一
    @SerializedName("club_name")
    private String name;//圈子昵称
    @SerializedName("member_count")
    private Integer peopleNumber;//人数
    @SerializedName("topic_count")
    private Integer topicNumber;//话题数量
    @SerializedName("class_count")
    private Integer classNumber;//班级次数
    @SerializedName("club_code")
    private String circleCode;//圈子特征码
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("description")
    private String description;//圈子签名
    @SerializedName("username_im")
    private String chatId;//圈子聊天id
    /**
     * Codes 0, 1 and 2 match AirhealthConst.CIRCLE_PROPERTY_TYPE_*;
     * CircleConst.CIRCLE_TYPE_COMMUNITY is the same 2.
     */
    @SerializedName("club_type")
    private Integer circleType;//圈子类型0：自建圈子  1：机构圈子 2：社区圈子
    @SerializedName("club_category_id")
    private Integer circleCategory;//分类ID
    @SerializedName("manage_flag")
    private Integer manageFlag;//是否有权限删除圈子及管理圈子
    /**
     * Despite the field name, this holds the full membership status read from club_status, using
     * the 1 to 4 codes of CIRCLE_STATUS_* in both AirhealthConst and CircleConst, e.g. 4 means
     * joined and 2 means a request is pending.
     */
    @SerializedName("club_status")
    private Integer joinStatus;//加入状态 1未加入，2申请中，3已退出，4已加入
    @SerializedName("back_images")
    private String circleBgUrl;//圈子背景链接
    /**
     * Values 1 to 4 line up with AirhealthConst.CIRCLE_ADD_PERMISSION_TYPE_*, e.g. 2 is
     * CIRCLE_ADD_PERMISSION_TYPE_MUST_REQUEST.
     */
    @SerializedName("club_purview")
    private Integer circlePermission;//圈子半公开类型 1:不需要申请直接进入 2:必须申请才能进入 3:可以进圈子看不能进话题 4:不可以进圈子看话题
    /**
     * Kept as the raw string from created_at; nothing in this class parses it into a date.
     */
    @SerializedName("created_at")
    private String createdTime;//圈子添加时间

    /**
     * No-argument constructor, which Gson uses when present to create the object before it fills
     * the fields from JSON.
     */
    public Circle() {
    }

    /**
     * Arguments follow the field order; many neighbouring parameters share the Integer or String
     * type, so swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public Circle(Long serverId, String name, Integer peopleNumber, Integer topicNumber, Integer classNumber, String circleCode, String avatar, String description, String chatId, Integer circleType, Integer circleCategory, Integer manageFlag, Integer joinStatus, String circleBgUrl, Integer circlePermission, String createdTime) {
        this.serverId = serverId;
        this.name = name;
        this.peopleNumber = peopleNumber;
        this.topicNumber = topicNumber;
        this.classNumber = classNumber;
        this.circleCode = circleCode;
        this.avatar = avatar;
        this.description = description;
        this.chatId = chatId;
        this.circleType = circleType;
        this.circleCategory = circleCategory;
        this.manageFlag = manageFlag;
        this.joinStatus = joinStatus;
        this.circleBgUrl = circleBgUrl;
        this.circlePermission = circlePermission;
        this.createdTime = createdTime;
    }

    /**
     * Sets only serverId and leaves every other field null.
     */
    public Circle(Long serverId) {
        this.serverId = serverId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(Integer peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public Integer getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(Integer topicNumber) {
        this.topicNumber = topicNumber;
    }

    public Integer getClassNumber() {
        return classNumber;
    }

    public void setClassNumber(Integer classNumber) {
        this.classNumber = classNumber;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Integer getCircleType() {
        return circleType;
    }

    public void setCircleType(Integer circleType) {
        this.circleType = circleType;
    }

    public Integer getCircleCategory() {
        return circleCategory;
    }

    public void setCircleCategory(Integer circleCategory) {
        this.circleCategory = circleCategory;
    }

    public Integer getManageFlag() {
        return manageFlag;
    }

    public void setManageFlag(Integer manageFlag) {
        this.manageFlag = manageFlag;
    }

    public Integer getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(Integer joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getCircleBgUrl() {
        return circleBgUrl;
    }

    public void setCircleBgUrl(String circleBgUrl) {
        this.circleBgUrl = circleBgUrl;
    }

    public Integer getCirclePermission() {
        return circlePermission;
    }

    public void setCirclePermission(Integer circlePermission) {
        this.circlePermission = circlePermission;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
