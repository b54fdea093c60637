/*
 * Maps circle member JSON into SelfCircleMember, with the array form calling the object form for
 * each element.
 */
package com.torravel.health.domain.airhealth.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.SelfCircleMember;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;

import java.util.ArrayList;
import java.util.List;

public class SelfCircleMemberJsonMapper extends BaseJsonMapper<SelfCircleMember> {

  @Override
  public SelfCircleMember transform(JsonObject jsonObject) {
    SelfCircleMember circleMember = new SelfCircleMember();
    // user_id and gender may be JSON null, leaving the field at its default, but both keys must
    // exist.
    if (!jsonObject.get("user_id").isJsonNull()) {//当是"user_id":null的时候
      circleMember.serverId = jsonObject.get("user_id").getAsLong();
    }

    circleMember.accountName = jsonObject.get("account_name").getAsString();
    circleMember.avatarUrl = jsonObject.get("avatar").getAsString();
    if (!jsonObject.get("gender").isJsonNull()) {
      circleMember.gender = jsonObject.get("gender").getAsInt();
    }
    circleMember.sign = jsonObject.get("sign").getAsString();
    // role_type, manage_flag, sign, account_name, avatar and username_im must all be present and
    // non-null.
    circleMember.roleType = jsonObject.get("role_type").getAsInt();
    circleMember.manageFlag = jsonObject.get("manage_flag").getAsInt();
    // Lowercased with the default locale.
    circleMember.chatId = jsonObject.get("username_im").getAsString().toLowerCase();
    return circleMember;
  }

  @Override
  public List<SelfCircleMember> transform(JsonArray jsonArray) {
    List<SelfCircleMember> CircleMemberlist = new ArrayList<>();
    for (JsonElement jsonElement : jsonArray) {
      JsonObject jsonObject = (JsonObject) jsonElement;
      CircleMemberlist.add(transform(jsonObject));
    }
    return CircleMemberlist;
  }
}
