/*
 * Mutable record of a user's account data, body measurements and weight goals, built by three
 * UserProfileParser paths: parseProfile from JSON with a nested user object, buildProfile from a
 * Gson-parsed UserResponse, and parseBriefProfile from four keys. Each path fills a different
 * subset of fields and leaves the rest null, so callers must expect null from any getter. A second
 * set of accessors near the end reads and writes the same fields under other names, so a value set
 * through either name is seen through both.
 */
package com.torravel.health.domain.user;

import java.util.Date;

public class UserProfile {
    /**
     * Filled from user.id in parseProfile and from user_id in the other two parser paths.
     */
    private Long userId;
    /**
     * parseProfile reads it from the nested user object, and only when that key is present;
     * buildProfile copies it as given.
     */
    private String phone;
    private String accountName;
    /**
     * parseProfile reads remark from the outer JSON object, unlike phone and code, which come from
     * the nested user object.
     */
    private String remark;
    private Integer height;
    /**
     * Parsed with getAsByte or into a Gson Byte, so the JSON value must fit in -128..127.
     */
    private Byte gender;
    private Date birthday;
    /**
     * Only buildProfile sets this, choosing 1 to 4 from the group flag and category type; profiles
     * from parseProfile or parseBriefProfile keep it null.
     */
    private Integer type;
    private String sign;
    private String avatar;
    /**
     * Only parseProfile sets code, from the nested user object; buildProfile does not copy it.
     */
    private String code;
    /**
     * Required by parseProfile: a missing weight_goal key throws there.
     */
    private Float weightGoal;
    /**
     * Stays null when the JSON date is absent, JSON null or blank.
     */
    private Date weightGoalDate;
    private Float currentGoalWeight;
    /**
     * Through buildProfile a missing value arrives as 0 rather than null, because UserResponse
     * holds waistline and hip as int; parseProfile instead throws on a missing key.
     */
    private Integer waistline; // 腰围
    private Integer hip;
    /**
     * setReferenceWeight writes this same field, so whichever of the two setters runs last decides
     * the value.
     */
    private Float goalRate;
    /**
     * setCorrectionEnabled writes this same field as well.
     */
    private Boolean flag;
    /**
     * Both parser paths that set it store it lowercased, so compare it against lowercase names.
     */
    private String usernameIm; // 环信用户名
    private String nickname; // 昵称
    private Integer categoryType; // 人群分类类型
    /**
     * Only parseProfile sets it, and only when user_group_id is present.
     */
    private Long userGroupId; // 群组ID
    private Integer levelFlag; // 等级标志
    private Integer rankValue;
    private Integer deviceType; // 设备类型
    private Integer sportGoal; // 运动目标
    private Integer bodyAge; // 身体年龄
    private Integer bodyScore; // 身体评分
    /**
     * Only buildProfile sets the score.
     */
    private Float score;
    public UserProfile() {

    }

    /**
     * Assigns all 29 arguments to fields in declared order; every parameter is boxed, so any may
     * be null, and none is checked.
     */
    public UserProfile(Long userId, String phone, String accountName, String remark, Integer height, Byte gender, Date birthday, Integer type, String sign, String avatar, String code, Float weightGoal, Date weightGoalDate, Float currentGoalWeight, Integer waistline, Integer hip, Float goalRate, Boolean flag, String usernameIm, String nickname, Integer categoryType, Long userGroupId, Integer levelFlag, Integer rankValue, Integer deviceType, Integer sportGoal, Integer bodyAge, Integer bodyScore, Float score) {
        this.userId = userId;
        this.phone = phone;
        this.accountName = accountName;
        this.remark = remark;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
        this.type = type;
        this.sign = sign;
        this.avatar = avatar;
        this.code = code;
        this.weightGoal = weightGoal;
        this.weightGoalDate = weightGoalDate;
        this.currentGoalWeight = currentGoalWeight;
        this.waistline = waistline;
        this.hip = hip;
        this.goalRate = goalRate;
        this.flag = flag;
        this.usernameIm = usernameIm;
        this.nickname = nickname;
        this.categoryType = categoryType;
        this.userGroupId = userGroupId;
        this.levelFlag = levelFlag;
        this.rankValue = rankValue;
        this.deviceType = deviceType;
        this.sportGoal = sportGoal;
        this.bodyAge = bodyAge;
        this.bodyScore = bodyScore;
        this.score = score;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Byte getGender() {
        return gender;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Float getWeightGoal() {
        return weightGoal;
    }

    public void setWeightGoal(Float weightGoal) {
        this.weightGoal = weightGoal;
    }

    public Date getWeightGoalDate() {
        return weightGoalDate;
    }

    public void setWeightGoalDate(Date weightGoalDate) {
        this.weightGoalDate = weightGoalDate;
    }

    public Float getCurrentGoalWeight() {
        return currentGoalWeight;
    }

    public void setCurrentGoalWeight(Float currentGoalWeight) {
        this.currentGoalWeight = currentGoalWeight;
    }

    public Integer getWaistline() {
        return waistline;
    }

    public void setWaistline(Integer waistline) {
        this.waistline = waistline;
    }

    public Integer getHip() {
        return hip;
    }

    public void setHip(Integer hip) {
        this.hip = hip;
    }

    public Float getGoalRate() {
        return goalRate;
    }

    public void setGoalRate(Float goalRate) {
        this.goalRate = goalRate;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public String getUsernameIm() {
        return usernameIm;
    }

    public void setUsernameIm(String usernameIm) {
        this.usernameIm = usernameIm;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public Long getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(Long userGroupId) {
        this.userGroupId = userGroupId;
    }

    public Integer getLevelFlag() {
        return levelFlag;
    }

    public void setLevelFlag(Integer levelFlag) {
        this.levelFlag = levelFlag;
    }

    public Integer getRankValue() {
        return rankValue;
    }

    public void setRankValue(Integer rankValue) {
        this.rankValue = rankValue;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getSportGoal() {
        return sportGoal;
    }

    public void setSportGoal(Integer sportGoal) {
        this.sportGoal = sportGoal;
    }

    public Integer getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(Integer bodyAge) {
        this.bodyAge = bodyAge;
    }

    public Integer getBodyScore() {
        return bodyScore;
    }

    public void setBodyScore(Integer bodyScore) {
        this.bodyScore = bodyScore;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    /*
     * Accessors under the names that the user.model.User mapper (UserMapper) reads. They read the
     * same fields as the ones above, as UserDao stores them: nickName is the remark (ALIAS),
     * profileType the type (USER_TYPE), login the phone, groupId the user group, and the
     * weight-correction pair is goalRate (DRESS_WEIGHT) and flag (DRESS_WEIGHT_ENABLE).
     * Relation and the latest measurement (weight, fat rate, body water, time, device) are not
     * part of a stored profile, so they read null.
     */

    public String getNickName() {
        return remark;
    }

    public Integer getProfileType() {
        return type;
    }

    public String getLogin() {
        return phone;
    }

    public Long getGroupId() {
        return userGroupId;
    }

    public Float getReferenceWeight() {
        return goalRate;
    }

    public void setReferenceWeight(Float referenceWeight) {
        // Writing here changes what getGoalRate returns too.
        this.goalRate = referenceWeight;
    }

    public Boolean getCorrectionEnabled() {
        return flag;
    }

    public void setCorrectionEnabled(Boolean correctionEnabled) {
        // Writing here changes what getFlag returns too.
        this.flag = correctionEnabled;
    }

    public Integer getRelation() {
        // Like the five getters after it, this reads no field and has no setter, so nothing stored
        // in a profile changes the null it returns.
        return null;
    }

    public Float getWeight() {
        return null;
    }

    public Date getMeasureTime() {
        return null;
    }

    public Float getFatRate() {
        return null;
    }

    public String getDeviceName() {
        return null;
    }

    public Float getBodyWater() {
        return null;
    }
}
