/*
 * Builds User objects from three server JSON shapes. transformUserForOldJson reads a profile whose
 * account fields sit in a nested user object. transformForUserList binds each list element to
 * UserJsonEntity with the Gson field and passes it to transformWithUserJsonEntity, which copies
 * the fields and derives a user type code. transform reads a short record that holds only id,
 * avatar, account name and gender.
 */
package com.torravel.health.domain.user.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.domain.user.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserJsonMapper extends BaseJsonMapper<User> {

    /**
     * Gson parses any Date fields of UserJsonEntity with the yyyy-MM-dd pattern, and a value in
     * any other format fails the binding.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    public User transformUserForOldJson(JsonObject jsonObject) {
        User user = new User();

        // Id, phone, code and chat name come from this nested object and everything else from the
        // outer one. Fields read without a has check (height, gender, birthday, account_name,
        // weight_goal, current_goal_weight, waistline and hip) must be present, or get(...).getAs
        // throws.
        JsonObject userJsonObject = jsonObject.getAsJsonObject("user");
        user.setServerId(userJsonObject.get("id").getAsLong());
        if (userJsonObject.has("phone")) {
            user.setPhone(userJsonObject.get("phone").getAsString());
        }
        if (jsonObject.has("remark")) {
            user.setAlias(jsonObject.get("remark").getAsString());
        }
        if (userJsonObject.has("code")) {
            user.setCode(userJsonObject.get("code").getAsString());
        }

        // When both keys exist, avatar wins over avatar_url.
        if (jsonObject.has("avatar")) {
            user.setAvatar(jsonObject.get("avatar").getAsString());
        } else if (jsonObject.has("avatar_url")) {
            user.setAvatar(jsonObject.get("avatar_url").getAsString());
        }

        user.setHeight(jsonObject.get("height").getAsInt());

        user.setGender(jsonObject.get("gender").getAsByte());

        user.setBirthday(DateUtils.stringToDate(jsonObject.get("birthday").getAsString()));
        user.setAccountName(jsonObject.get("account_name").getAsString());
        if (jsonObject.has("sign")) {
            user.setSign(jsonObject.get("sign").getAsString());
        }

        //返回UserGroupId
        if (jsonObject.has("user_group_id")) {
            user.setUserGroupId(jsonObject.get("user_group_id").getAsLong());
        }

        user.setGoal(jsonObject.get("weight_goal").getAsFloat());

        user.setCurGoalWeight(jsonObject.get("current_goal_weight").getAsFloat());

        // The goal date is set only when the key exists, is not JSON null and is not empty. The
        // null test has to come before getAsString, which throws on a JSON null.
        if (jsonObject.has("weight_goal_date") &&
                !jsonObject.get("weight_goal_date").isJsonNull() &&
                StringUtils.isNotEmpty(jsonObject.get("weight_goal_date").getAsString())) {
            //为短空字符串的时候也表示没有设置目标日期
            user.setGoalDate(DateUtils.stringToDate(jsonObject.get("weight_goal_date").getAsString()));
        }

        user.setWaistline(jsonObject.get("waistline").getAsInt());
        user.setHip(jsonObject.get("hip").getAsInt());

        if (userJsonObject.has("username_im")) {
            // Chat ids are lower-cased here and in transformWithUserJsonEntity, so both paths
            // store the same form.
            user.setChatId(userJsonObject.get("username_im").getAsString().toLowerCase());
        }

        if(jsonObject.has("person_type")){
            user.setPersonType(jsonObject.get("person_type").getAsInt());
        }
        if(jsonObject.has("person_body_shape")){
            user.setChoseShape(jsonObject.get("person_body_shape").getAsInt());
        }
        if(jsonObject.has("person_goal")){
            user.setChoseGoal(jsonObject.get("person_goal").getAsInt());
        }
        return user;
    }

    public User transformWithUserJsonEntity(UserJsonEntity userJsonEntity, Date goalDate) {
        User user = new User();
        user.setServerId(userJsonEntity.getServerId());
        user.setPhone(userJsonEntity.getPhone());
        user.setAvatar(userJsonEntity.getAvatar());
        user.setHeight(userJsonEntity.getHeight());
        user.setGender(userJsonEntity.getGender());
        user.setBirthday(userJsonEntity.getBirthday());
        user.setAccountName(userJsonEntity.getAccountName());
        user.setSign(userJsonEntity.getSign());
        user.setCurGoalWeight(userJsonEntity.getCurGoalWeight());
        user.setGoal(userJsonEntity.getGoal());
        user.setAlias(userJsonEntity.getAlias());
        user.setWaistline(userJsonEntity.getWaistline());
        user.setHip(userJsonEntity.getHip());

        user.setScore(userJsonEntity.getScore());
        // A null goalDate leaves the new User's goal date at its default.
        if (goalDate != null) {
            user.setGoalDate(goalDate);
        }
        // A null chat id stays null instead of failing on toLowerCase.
        user.setChatId(userJsonEntity.getChatId() == null ? null : userJsonEntity.getChatId().toLowerCase());

        // map the group flag (and for flag 0 the category type) to a user type code
        int groupFlag = userJsonEntity.getGroupFlag();
        // The starting value of 1 is always replaced. Flag 1 gives 1, and flag 0 gives 3 when the
        // category type is 1 and 2 otherwise. Flag 2 and every other flag give 4; for example flag
        // 0 with category type 5 yields 2, and flag 7 yields 4.
        int userType = 1;
        switch (groupFlag) {
            case 0: {
                if (userJsonEntity.getCategoryType() == 1) {
                    userType = 3;
                } else {
                    userType = 2;
                }
                break;
            }
            case 1: {
                userType = 1;
                break;
            }
            case 2: {
                userType = 4;
                break;
            }
            default: {
                userType = 4;
                break;
            }
        }
        user.setUserType(userType);
        return user;
    }

    public User transformForUserList(JsonElement jsonElement) {
        // Gson fills the entity, while weight_goal_date is read again from the raw object and
        // parsed by DateUtils. That date is skipped when the element is not an object or the key
        // is missing, JSON null or empty.
        UserJsonEntity userJsonEntity = gson.fromJson(jsonElement, UserJsonEntity.class);
        Date goalDate = null;
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.has("weight_goal_date") && !jsonObject.get("weight_goal_date").isJsonNull()) {
                String dateString = jsonObject.get("weight_goal_date").getAsString();
                if (StringUtils.isNotEmpty(dateString)) {
                    goalDate = DateUtils.stringToDate(jsonObject.get("weight_goal_date").getAsString());
                }
            }
        }
        return transformWithUserJsonEntity(userJsonEntity, goalDate);
    }

    public List<User> transformForUserList(JsonArray jsonArray) {

        // The list is presized to the array length, and elements are converted one by one in array
        // order, so output positions match input positions.
        List<User> userList = new ArrayList<User>(jsonArray.size());
        for (JsonElement element : jsonArray) {
            userList.add(transformForUserList(element));
        }
        return userList;
    }

    @Override
    public User transform(JsonObject jsonObject) {
        User user = new User();
        // This short form reads user_id, not the id key the other paths use, and all four keys
        // must be present and non-null.
        user.setServerId(jsonObject.get("user_id").getAsLong());
        user.setAvatar(jsonObject.get("avatar").getAsString());
        user.setAccountName(jsonObject.get("account_name").getAsString());
        user.setGender(jsonObject.get("gender").getAsByte());
        return user;
    }
}
