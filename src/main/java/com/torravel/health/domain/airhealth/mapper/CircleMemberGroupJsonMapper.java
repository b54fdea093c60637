/*
 * Parses member listings grouped by category. Each inner array holds a header object first, then
 * member objects that inherit the header's group id.
 */
package com.torravel.health.domain.airhealth.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.CircleMember;
import com.torravel.health.domain.airhealth.CircleMemberGroup;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberGroupJsonMapper extends BaseJsonMapper<CircleMemberGroup> {

  @Override
  public CircleMemberGroup transform(JsonObject jsonObject) {
    // Only the array form builds groups; this form returns null.
    return null;
  }

  @Override
  public List<CircleMemberGroup> transform(JsonArray jsonArray) {
    List<CircleMemberGroup> circleMemberGroupList = new ArrayList<>(jsonArray.size());

    //解析成员分组列表
    for (int i = 0; i < jsonArray.size(); i++) {
      CircleMemberGroup circleMemberGroup = new CircleMemberGroup();
      JsonArray groupArray = jsonArray.get(i).getAsJsonArray();
      // Capacity leaves out the header entry; an empty inner array makes this -1, which throws
      // IllegalArgumentException.
      List<CircleMember> memberList = new ArrayList<>(groupArray.size() - 1);

      //解析圈子成员
      for (int j = 0; j < groupArray.size(); j++) {
        CircleMember circleMember = new CircleMember();
        JsonObject memberJsonObject = groupArray.get(j).getAsJsonObject();
        //分组信息
        if (j == 0) {
          if (memberJsonObject.has("member_category_id")) {
            circleMemberGroup.groupId = memberJsonObject.get("member_category_id").getAsLong();
            circleMemberGroup.groupName = memberJsonObject.get("member_category_name").getAsString();
          } else if (memberJsonObject.has("num")) {
            circleMemberGroup.memberNum = memberJsonObject.get("num").getAsInt();
            circleMemberGroup.groupName = memberJsonObject.get("group_name").getAsString();
          }
          //其他成员信息
        } else {
          //设置新成员的分组
          circleMember.groupId = circleMemberGroup.groupId;
          // user_id, role_type and gender must be present but may be JSON null, which leaves the
          // field at its default; account_name and avatar must be non-null.
          if (!memberJsonObject.get("user_id").isJsonNull()) {
            circleMember.memberId = memberJsonObject.get("user_id").getAsLong();
          }
          circleMember.name = memberJsonObject.get("account_name").getAsString();
          circleMember.avatarUrl = memberJsonObject.get("avatar").getAsString();
          if (!memberJsonObject.get("role_type").isJsonNull()) {
            circleMember.roleType = memberJsonObject.get("role_type").getAsInt();
          }
          if (!memberJsonObject.get("gender").isJsonNull()) {
            circleMember.gender = memberJsonObject.get("gender").getAsInt();
          }

          if (memberJsonObject.has("join_flag")) {
            circleMember.joinFlag = memberJsonObject.get("join_flag").getAsInt();
          }
          // Inverts is_club_flag into joinFlag (0 becomes 1, anything else 0), overriding
          // join_flag when both keys appear.
          if (memberJsonObject.has("is_club_flag")) {
            circleMember.joinFlag = memberJsonObject.get("is_club_flag").getAsInt() == 0 ? 1 : 0;
          }

          memberList.add(circleMember);
        }
      }
      circleMemberGroup.circleMemberList = memberList;
      circleMemberGroupList.add(circleMemberGroup);
    }
    return circleMemberGroupList;
  }
}
