/*
 * Gives the USER table's column names to a UserProfile: each column-named accessor pair forwards
 * to a differently named UserProfile getter and setter, so the value lives only in the parent's
 * field and both names see the same data. Only the three server-side fields at the end hold state
 * of their own. Changing which parent accessor a pair forwards to moves that column onto another
 * UserProfile field.
 */
package com.torravel.health.domain.user;

import java.util.Date;

/**
 * Row of the USER table (UserDao). The same record as UserProfile, under the column names that
 * UserDao's properties and its callers use; each accessor reads or writes the UserProfile field
 * that UserDao binds to that column (DRESS_WEIGHT from goalRate, CHAT_ID from usernameIm, ...).
 * personType, choseShape and choseGoal come from the server and are not stored in the table.
 */
public class User extends UserProfile {
    /**
     * Plain fields of this subclass only; they are not forwarded to UserProfile and not passed by
     * the constructor.
     */
    private Integer personType;
    private Integer choseShape;
    private Integer choseGoal;

    public User() {
    }

    /**
     * Forwards all twenty-nine arguments unchanged and in the same order to the UserProfile
     * constructor, so that constructor decides which field each one fills.
     */
    public User(Long serverId, String phone, String accountName, String alias, Integer height, Byte gender, Date birthday, Integer userType, String sign, String avatar, String code, Float goal, Date goalDate, Float curGoalWeight, Integer waistline, Integer hip, Float dressWeight, Boolean dressWeightEnable, String chatId, String email, Integer categoryType, Long userGroupId, Integer infoFlag, Integer lookMeasureDataFlag, Integer measureFlag, Integer topicFlag, Integer noticeFlag, Integer attentionFlag, Float score) {
        super(serverId, phone, accountName, alias, height, gender, birthday, userType, sign, avatar, code, goal, goalDate, curGoalWeight, waistline, hip, dressWeight, dressWeightEnable, chatId, email, categoryType, userGroupId, infoFlag, lookMeasureDataFlag, measureFlag, topicFlag, noticeFlag, attentionFlag, score);
    }

    /**
     * serverId and userId are one value: setting either is read back by both getters.
     */
    public Long getServerId() {
        return getUserId();
    }

    public void setServerId(Long serverId) {
        setUserId(serverId);
    }

    public String getAlias() {
        return getRemark();
    }

    public void setAlias(String alias) {
        setRemark(alias);
    }

    public Integer getUserType() {
        return getType();
    }

    public void setUserType(Integer userType) {
        setType(userType);
    }

    public Float getGoal() {
        return getWeightGoal();
    }

    public void setGoal(Float goal) {
        setWeightGoal(goal);
    }

    public Date getGoalDate() {
        return getWeightGoalDate();
    }

    public void setGoalDate(Date goalDate) {
        setWeightGoalDate(goalDate);
    }

    public Float getCurGoalWeight() {
        return getCurrentGoalWeight();
    }

    public void setCurGoalWeight(Float curGoalWeight) {
        setCurrentGoalWeight(curGoalWeight);
    }

    /**
     * dressWeight is stored in goalRate; both are Float, so no conversion happens.
     */
    public Float getDressWeight() {
        return getGoalRate();
    }

    public void setDressWeight(Float dressWeight) {
        setGoalRate(dressWeight);
    }

    /**
     * The Boolean dressWeightEnable is UserProfile's flag field; null stays null.
     */
    public Boolean getDressWeightEnable() {
        return getFlag();
    }

    public void setDressWeightEnable(Boolean dressWeightEnable) {
        setFlag(dressWeightEnable);
    }

    public String getChatId() {
        return getUsernameIm();
    }

    public void setChatId(String chatId) {
        setUsernameIm(chatId);
    }

    /**
     * EMAIL goes through UserProfile's nickname field, so writing an email also changes what
     * getNickname returns.
     */
    public String getEmail() {
        return getNickname();
    }

    public void setEmail(String email) {
        setNickname(email);
    }

    public Integer getInfoFlag() {
        return getLevelFlag();
    }

    public void setInfoFlag(Integer infoFlag) {
        setLevelFlag(infoFlag);
    }

    /**
     * The remaining Integer flag columns each reuse a UserProfile field: lookMeasureDataFlag is
     * rankValue, measureFlag deviceType, topicFlag sportGoal, noticeFlag bodyAge and attentionFlag
     * bodyScore.
     */
    public Integer getLookMeasureDataFlag() {
        return getRankValue();
    }

    public void setLookMeasureDataFlag(Integer lookMeasureDataFlag) {
        setRankValue(lookMeasureDataFlag);
    }

    public Integer getMeasureFlag() {
        return getDeviceType();
    }

    public void setMeasureFlag(Integer measureFlag) {
        setDeviceType(measureFlag);
    }

    public Integer getTopicFlag() {
        return getSportGoal();
    }

    public void setTopicFlag(Integer topicFlag) {
        setSportGoal(topicFlag);
    }

    public Integer getNoticeFlag() {
        return getBodyAge();
    }

    public void setNoticeFlag(Integer noticeFlag) {
        setBodyAge(noticeFlag);
    }

    public Integer getAttentionFlag() {
        return getBodyScore();
    }

    public void setAttentionFlag(Integer attentionFlag) {
        setBodyScore(attentionFlag);
    }

    /**
     * personType, choseShape and choseGoal stay null until set, since no constructor assigns them.
     */
    public Integer getPersonType() {
        return personType;
    }

    public void setPersonType(Integer personType) {
        this.personType = personType;
    }

    public Integer getChoseShape() {
        return choseShape;
    }

    public void setChoseShape(Integer choseShape) {
        this.choseShape = choseShape;
    }

    public Integer getChoseGoal() {
        return choseGoal;
    }

    public void setChoseGoal(Integer choseGoal) {
        this.choseGoal = choseGoal;
    }
}
