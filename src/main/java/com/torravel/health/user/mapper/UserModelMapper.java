/*
 * Translates between the domain User and the UserModel view object, and builds request parameters
 * from a UserModel. transform copies nearly every field and aitTransform copies four identity
 * fields. modelToUser goes the other way and carries only the id and dress-weight settings. The
 * two AjaxParams builders share most keys but differ in naming and in which values they send only
 * conditionally, so a change to one needs checking against the other.
 */
package com.torravel.health.user.mapper;

import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.domain.user.User;
import com.torravel.health.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class UserModelMapper {
    /**
     * Returns null for a null user, and the list overload stores that null as an element.
     */
    public UserModel transform(User user) {
        UserModel userModel = new UserModel();
        if (user == null) {
            return null;
        }
        userModel.serverId = user.getServerId();
        userModel.accountName = user.getAccountName();
        userModel.alias = user.getAlias();
        userModel.gender = user.getGender();
        userModel.birthday = user.getBirthday();
        userModel.userType = user.getUserType();
        userModel.height = user.getHeight();
        userModel.avatar = user.getAvatar();
        userModel.userType = user.getUserType();
        userModel.sign = user.getSign();
        userModel.phone = user.getPhone();

        // Nullable domain fields are copied only when present, so an absent value keeps whatever
        // default UserModel gives the field instead of overwriting it with null.
        if (user.getMeasureFlag() != null) {
            userModel.measureFlag = user.getMeasureFlag();
        }
        if (user.getUserGroupId() != null) {
            userModel.groupId = user.getUserGroupId();
        }
        if (user.getWaistline() != null) {
            userModel.waistline = user.getWaistline();
        }
        if (user.getHip() != null) {
            userModel.hip = user.getHip();
        }

        if (user.getGoal() != null) {
            userModel.goal = user.getGoal();
        }

        if (user.getGoalDate() != null) {
            userModel.goalDate = user.getGoalDate();
        }

        if (user.getCurGoalWeight() != null) {
            userModel.curGoalWeight = user.getCurGoalWeight();
        }

        if (user.getChatId() != null) {
            userModel.chatId = user.getChatId();
        }

        if (user.getCode() != null) {
            userModel.cattleCode = user.getCode();
        }

        // The dress weight settings always get a value: a missing weight becomes 0f and a missing
        // flag becomes false.
        userModel.dressWeight = user.getDressWeight() == null ? 0f : user.getDressWeight().floatValue();
        userModel.dressWeightEnable = user.getDressWeightEnable() == null ? false : user.getDressWeightEnable().booleanValue();

        if(user.getScore()!=null){
            userModel.score = user.getScore();
        }

        if(user.getPersonType()!=null){
            userModel.personType = user.getPersonType();
        }

        if(user.getChoseShape()!=null){
            userModel.choseShape = user.getChoseShape();
        }

        if(user.getChoseGoal()!=null){
            userModel.choseGoal = user.getChoseGoal();
        }
        return userModel;
    }

    /**
     * Only id, dressWeightEnable and dressWeight are carried over; every other User field keeps
     * the new User's default.
     */
    public User modelToUser(UserModel userModel){
        User user=new User();
        user.setServerId(userModel.serverId);
        user.setDressWeightEnable(userModel.dressWeightEnable);
        user.setDressWeight(userModel.dressWeight);
        return user;
    }

    /**
     * Unlike transform there is no null check, so a null user fails on the first getter.
     */
    public UserModel aitTransform(User user) {
        UserModel userModel = new UserModel();
        userModel.serverId = user.getServerId();
        userModel.accountName = user.getAccountName();
        userModel.gender = user.getGender();
        userModel.avatar = user.getAvatar();
        return userModel;
    }

    public List<UserModel> airTransform(List<User> users) {
        List<UserModel> userModels = new ArrayList<>(users.size());
        for (User user : users) {
            userModels.add(aitTransform(user));
        }
        return userModels;
    }

    public List<UserModel> transform(List<User> users) {
        List<UserModel> userModels = new ArrayList<>(users.size());
        for (User user : users) {
            userModels.add(transform(user));
        }
        return userModels;
    }

    /**
     * user_id is sent only for a non-zero serverId, so a profile without an id omits it.
     */
    public AjaxParams transformToAjaxParams(UserModel userModel) {
        AjaxParams ajaxParams = new AjaxParams();
        if (userModel.serverId != 0L) {
            ajaxParams.put("user_id", userModel.serverId);
        }
        // A non-master profile with an id sends the same id under both user_id and second_user_id.
        if (!userModel.isMaster() && userModel.serverId != 0) {
            ajaxParams.put("second_user_id", userModel.serverId);
        }
        ajaxParams.put("login", userModel.phone);
        ajaxParams.put("account_name", userModel.accountName);
        ajaxParams.put("nick_name", userModel.alias);
        ajaxParams.put("birthday", DateUtils.dateToString(userModel.birthday));

        ajaxParams.put("waistline", userModel.waistline);
        ajaxParams.put("hip", userModel.hip);

        ajaxParams.put("user_profile_type", userModel.userType);
        // groupId is unboxed here, so it must be non-null when this runs; a value of zero leaves
        // out user_group_id.
        if (userModel.groupId.longValue() != 0L) {
            ajaxParams.put("user_group_id", userModel.groupId.longValue());
        }

        // avatar_have_flag is sent as 0, and only alongside a non-empty avatar.
        if (StringUtils.isNotEmpty(userModel.avatar)) {
            ajaxParams.put("avatar", userModel.avatar);
            ajaxParams.put("avatar_have_flag", 0);
        }

        ajaxParams.put("height", userModel.height);
        ajaxParams.put("gender", userModel.gender);
        ajaxParams.put("height_unit", 1);

        // category_type is 1 for a baby profile and 0 otherwise.
        if (userModel.isBaby()) {
            ajaxParams.put("category_type", 1);
        } else {
            ajaxParams.put("category_type", 0);
        }

        ajaxParams.put("sign", userModel.sign);
        ajaxParams.put("person_type", userModel.personType);
        ajaxParams.put("person_body_shape", userModel.choseShape);
        ajaxParams.put("person_goal", userModel.choseGoal);
        return ajaxParams;
    }

    /**
     * Unlike transformToAjaxParams, account_name and login are sent only when non-empty, and alias
     * goes under remark instead of nick_name. It sends no second_user_id, user_profile_type,
     * height_unit or avatar_have_flag.
     */
    public AjaxParams mapperToAjaxParams(UserModel userModel) {
        AjaxParams ajaxParams = new AjaxParams();
        if (userModel.serverId != 0L) {
            ajaxParams.put("user_id", userModel.serverId);
        }

        if (StringUtils.isNotEmpty(userModel.accountName)) {
            ajaxParams.put("account_name", userModel.accountName);
        }

        if (StringUtils.isNotEmpty(userModel.phone)) {
            ajaxParams.put("login", userModel.phone);
        }

        ajaxParams.put("remark", userModel.alias);
        ajaxParams.put("birthday", DateUtils.dateToString(userModel.birthday));

        ajaxParams.put("waistline", userModel.waistline);
        ajaxParams.put("hip", userModel.hip);

        // The same unboxing rule applies: groupId must be non-null.
        if (userModel.groupId.longValue() != 0L) {
            ajaxParams.put("user_group_id", userModel.groupId.longValue());
        }

        if (StringUtils.isNotEmpty(userModel.avatar)) {
            ajaxParams.put("avatar", userModel.avatar);
        }

        ajaxParams.put("height", userModel.height);
        ajaxParams.put("gender", userModel.gender);
        if (userModel.isBaby()) {
            ajaxParams.put("category_type", 1);
        } else {
            ajaxParams.put("category_type", 0);
        }
        ajaxParams.put("sign", userModel.sign);
        ajaxParams.put("person_type", userModel.personType);
        ajaxParams.put("person_body_shape", userModel.choseShape);
        ajaxParams.put("person_goal", userModel.choseGoal);
        return ajaxParams;
    }
}
