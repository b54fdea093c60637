/*
 * Gson target for one user record: SerializedName maps each snake_case key to a field, and there
 * are only getters, so values come from parsing alone. UserProfileParser.buildProfile copies these
 * fields into a UserProfile and turns groupFlag and categoryType into the profile type.
 */
package com.torravel.health.domain.user.parser;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserResponse {

    @SerializedName("score")
    private Float score;
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("phone")
    private String phone;
    @SerializedName("account_name")
    private String accountName;
    @SerializedName("remark")
    private String remark;
    @SerializedName("height")
    private Integer height;
    @SerializedName("gender")
    private Byte gender;
    /**
     * Filled by Gson using the parser's yyyy-MM-dd date format.
     */
    @SerializedName("birthday")
    private Date birthday;
    @SerializedName("sign")
    private String sign;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("weight_goal")
    private Float weightGoal;
    @SerializedName("current_goal_weight")
    private Float currentGoalWeight;
    /**
     * A primitive int, so an absent waistline key leaves 0, and buildProfile copies that 0 into
     * the profile instead of null; hip below behaves the same way.
     */
    @SerializedName("waistline")
    private int waistline; // 腰围
    @SerializedName("hip")
    private int hip;
    @SerializedName("username_im")
    private String usernameIm; // 环信用户名
    /**
     * Null when the key is absent; buildProfile switches on it and needs a value.
     */
    @SerializedName("group_flag")
    private Integer groupFlag; // 群组标志
    @SerializedName("category_type")
    private Integer categoryType; // 人群分类类型


    /**
     * Gson calls this no-arg constructor, so field defaults apply for absent keys: null for boxed
     * fields and 0 for the two ints.
     */
    public UserResponse() {
    }

    public Float getScore() {
        return this.score;
    }

    public Long getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getHeight() {
        return height;
    }

    public Byte getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getSign() {
        return sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public Float getWeightGoal() {
        return weightGoal;
    }

    public int getHip() {
        return this.hip;
    }

    public int getWaistline() {
        return this.waistline;
    }

    public Float getCurrentGoalWeight() {
        return currentGoalWeight;
    }

    public String getUsernameIm() {
        return usernameIm;
    }

    public Integer getGroupFlag() {
        return groupFlag;
    }

    public Integer getCategoryType() {
        return categoryType;
    }
}
