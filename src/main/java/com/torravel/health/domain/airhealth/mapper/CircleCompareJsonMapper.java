/*
 * Turns the server's comparison list into CircleCompareUserData objects, with the array form
 * delegating each element to the object form. Every key is read without checks, so a missing key
 * throws NullPointerException and a JSON null throws on the getAs call.
 */
package com.torravel.health.domain.airhealth.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.CircleCompareUserData;

import java.util.ArrayList;
import java.util.List;

public class CircleCompareJsonMapper {


  public CircleCompareJsonMapper() {
  }


  public CircleCompareUserData transform(JsonObject jsonObject) {
    CircleCompareUserData circleCompareUserData = new CircleCompareUserData();
    circleCompareUserData.isUserItself = jsonObject.get("i_flag").getAsInt();
    circleCompareUserData.userId = jsonObject.get("user_id").getAsLong();
    circleCompareUserData.avatarUrl = jsonObject.get("avatar").getAsString();
    circleCompareUserData.accountName = jsonObject.get("account_name").getAsString();
    circleCompareUserData.roleType = jsonObject.get("role_type").getAsInt();
    circleCompareUserData.ranking = jsonObject.get("ranking").getAsInt();
    circleCompareUserData.gender = jsonObject.get("gender").getAsInt();
    // The "value" field becomes the float that the comparison is measured by.
    circleCompareUserData.keyValue = jsonObject.get("value").getAsFloat();
    return circleCompareUserData;
  }



  public List<CircleCompareUserData> transform(JsonArray jsonArray) {
    List<CircleCompareUserData> circleCompareUserDataList = new ArrayList<>();
    for (JsonElement jsonElement : jsonArray) {
      // A non-object element fails this cast with ClassCastException.
      JsonObject jsonObject = (JsonObject) jsonElement;
      CircleCompareUserData circleCompareUserData = transform(jsonObject);
      circleCompareUserDataList.add(circleCompareUserData);
    }
    return circleCompareUserDataList;
  }
}
