/*
 * Builds UserProfile objects from server JSON in three shapes. parseProfile walks a JsonObject
 * with a nested user object by hand, parseProfileElement and parseProfileList let Gson fill a
 * UserResponse and then copy it through buildProfile, and parseBriefProfile reads four top-level
 * keys. buildProfile also derives the profile type from the group flag and category type. Goal
 * dates go through DateUtils.parseDate, while Gson parses the birthday with the shared yyyy-MM-dd
 * instance.
 */
package com.torravel.health.domain.user.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.domain.user.UserProfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserProfileParser extends BaseJsonParser {
    @Override
    public Object parseObject(JsonObject jsonObject) {
        // The generic BaseJsonParser entry point therefore yields only the brief profile: id,
        // avatar, account name and gender.
        return parseBriefProfile(jsonObject);
    }


    public UserProfile parseProfile(JsonObject jsonObject) {
        UserProfile userProfile = new UserProfile();
        // The nested user object must exist; id, phone, code and username_im come from it, all
        // other keys from the outer object.
        JsonObject jsonUser = jsonObject.getAsJsonObject("user");

        userProfile.setUserId(jsonUser.get("id").getAsLong());
        if (jsonUser.has("phone")) {
            userProfile.setPhone(jsonUser.get("phone").getAsString());
        }
        if (jsonObject.has("remark")) {
            userProfile.setRemark(jsonObject.get("remark").getAsString());
        }
        if (jsonUser.has("code")) {
            userProfile.setCode(jsonUser.get("code").getAsString());
        }
        // avatar wins when both keys are present; with neither, the avatar stays null.
        if (jsonObject.has("avatar")) {
            userProfile.setAvatar(jsonObject.get("avatar").getAsString());
        } else if (jsonObject.has("avatar_url")) {
            userProfile.setAvatar(jsonObject.get("avatar_url").getAsString());
        }
        // These keys have no has() guard: an absent key makes get() return null and the getAs call
        // throws, aborting the whole parse.
        userProfile.setHeight(jsonObject.get("height").getAsInt());
        userProfile.setGender(jsonObject.get("gender").getAsByte());
        userProfile.setBirthday(DateUtils.parseDate(jsonObject.get("birthday").getAsString()));
        userProfile.setAccountName(jsonObject.get("account_name").getAsString());

        if(jsonObject.has("sign")){
            userProfile.setSign(jsonObject.get("sign").getAsString());
        }

        if(jsonObject.has("user_group_id")){
            userProfile.setUserGroupId(jsonObject.get("user_group_id").getAsLong());
        }

        userProfile.setWeightGoal(jsonObject.get("weight_goal").getAsFloat());
        userProfile.setCurrentGoalWeight(jsonObject.get("current_goal_weight").getAsFloat());

        // All three checks are needed: has() for an absent key, isJsonNull() because getAsString
        // throws on JSON null, and isNotBlank so an empty string never reaches parseDate.
        if (jsonObject.has("weight_goal_date") && !jsonObject.get("weight_goal_date").isJsonNull() && StringUtils.isNotBlank(jsonObject.get("weight_goal_date").getAsString())) {
            userProfile.setWeightGoalDate(DateUtils.parseDate(jsonObject.get("weight_goal_date").getAsString()));
        }
        userProfile.setWaistline(jsonObject.get("waistline").getAsInt());
        userProfile.setHip(jsonObject.get("hip").getAsInt());
        if (jsonUser.has("username_im")) {
            userProfile.setUsernameIm(jsonUser.get("username_im").getAsString().toLowerCase());
        }
        return userProfile;
    }

    /**
     * Its yyyy-MM-dd format governs UserResponse.birthday; weight_goal_date has no field in
     * UserResponse and is parsed separately.
     */
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    public UserProfile buildProfile(UserResponse userResponse, Date date) {
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId(userResponse.getUserId());
        userProfile.setPhone(userResponse.getPhone());
        userProfile.setAvatar(userResponse.getAvatar());
        userProfile.setHeight(userResponse.getHeight());
        userProfile.setGender(userResponse.getGender());
        userProfile.setBirthday(userResponse.getBirthday());
        userProfile.setAccountName(userResponse.getAccountName());

        userProfile.setSign(userResponse.getSign());

        userProfile.setCurrentGoalWeight(userResponse.getCurrentGoalWeight());
        userProfile.setWeightGoal(userResponse.getWeightGoal());
        userProfile.setRemark(userResponse.getRemark());
        userProfile.setWaistline(userResponse.getWaistline());
        userProfile.setHip(userResponse.getHip());
        userProfile.setScore(userResponse.getScore());

        // A null date leaves weightGoalDate unset, so it reads null.
        if(date !=null)
        {
            userProfile.setWeightGoalDate(date);
        }

        userProfile.setUsernameIm(userResponse.getUsernameIm() == null ? null : userResponse.getUsernameIm().toLowerCase());
        // map group flag and category type to the profile type
        int type;
        // group_flag must be present, because switching on a null Integer throws
        // NullPointerException. Examples: flag 0 with category 1 gives type 3, flag 0 with
        // category 2 gives 2, flag 1 gives 1, and any other flag, such as 7, gives 4.
        switch (userResponse.getGroupFlag()) {
            case 0: {
                Integer categoryType = userResponse.getCategoryType();
                // Reached only for flag 0, where a missing category_type fails on unboxing with
                // NullPointerException.
                if (categoryType == 1) {
                    type = 3;
                } else {
                    type = 2;
                }
            }
            break;
            case 1: {
                type = 1;
            }
            break;
            default: {
                type = 4;
            }
            break;
        }

        userProfile.setType(type);
        return userProfile;
    }

    public UserProfile parseProfileElement(JsonElement jsonElement) {
        UserResponse userResponse = gson.fromJson(jsonElement, UserResponse.class);
        Date weightDate = null;
        // A non-object element leaves weightDate null, so the profile gets no goal date.
        if(jsonElement.isJsonObject())
        {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if(jsonObject.has("weight_goal_date") && !jsonObject.get("weight_goal_date").isJsonNull() && StringUtils.isNotBlank(jsonObject.get("weight_goal_date").getAsString()))
            {
                weightDate = DateUtils.parseDate(jsonObject.get("weight_goal_date").getAsString());
            }
        }

        return buildProfile(userResponse, weightDate);
    }

    public List<UserProfile> parseProfileList(JsonArray objectsArray) {
        // Capacity matches the array size and order is kept; an exception on one element
        // propagates, so no partial list is returned.
        List<UserProfile> profileList = new ArrayList<>(objectsArray.size());
        for (JsonElement jsonElement : objectsArray) {
            UserProfile userProfile = parseProfileElement(jsonElement);
            profileList.add(userProfile);
        }
        return profileList;
    }

    public UserProfile parseBriefProfile(JsonObject jsonObject) {
        UserProfile userProfile = new UserProfile();
        // Reads user_id at the top level, unlike parseProfile's user.id; all four keys are
        // required, and a missing one throws.
        userProfile.setUserId(jsonObject.get("user_id").getAsLong());
        userProfile.setAvatar(jsonObject.get("avatar").getAsString());
        userProfile.setAccountName(jsonObject.get("account_name").getAsString());
        userProfile.setGender(jsonObject.get("gender").getAsByte());
        return userProfile;
    }
}
