/*
 * Turns notice JSON objects into UserNotice values, stamped with a tag the caller supplies rather
 * than one read from the JSON. parseNoticeList stores that tag in an instance field that
 * parseNotice reads, so a direct parseNotice or parseObject call reuses the last list's tag, or
 * null on a fresh parser.
 */
package com.torravel.health.domain.user.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.user.UserNotice;

import java.util.ArrayList;
import java.util.List;

public class UserNoticeParser extends BaseJsonParser {
    @Override
    public Object parseObject(JsonObject jsonObject) {
        return parseNotice(jsonObject);
    }


    String tag;

    public UserNotice parseNotice(JsonObject jsonObject) {
        UserNotice userNotice = new UserNotice();
        // All eight keys are required: an absent key makes get() return null and the getAs call
        // throw, ending the parse.
        userNotice.setDataId(jsonObject.get("data_id").getAsLong());
        userNotice.setTag(tag);
        userNotice.setName(jsonObject.get("name").getAsString());
        userNotice.setBeanCount(jsonObject.get("bean_count").getAsInt());
        userNotice.setContent(jsonObject.get("content").getAsString());
        userNotice.setAndroidIcon(jsonObject.get("android_icon").getAsString());
        userNotice.setAndroidCIcon(jsonObject.get("android_c_icon").getAsString());
        userNotice.setUniqueFlag(jsonObject.get("unique_flag").getAsInt());
        return userNotice;
    }

    public List<UserNotice> parseNoticeList(JsonArray objectsArray, String tag) {
        // Set before the loop so each parseNotice call in it reads this tag; an empty array still
        // updates it and yields an empty list.
        this.tag = tag;
        List<UserNotice> noticeList = new ArrayList<>();
        for (int i = 0; i < objectsArray.size(); i++) {
            JsonObject jsonObject = objectsArray.get(i).getAsJsonObject();
            UserNotice userNotice = parseNotice(jsonObject);
            noticeList.add(userNotice);
        }
        return noticeList;
    }
}
