/*
 * Builds Member objects from JSON by reading named keys into fields one at a time. parseList
 * applies parseMember to each element of an array and keeps their order.
 */
package com.torravel.health.domain.airhealth.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.airhealth.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberParser extends BaseJsonParser {
    public Member parseMember(JsonObject json) {
        Member member = new Member();
        // Only user_id and gender accept JSON null. Every key must exist, and the others must hold
        // non-null values of the type being read.
        if(!json.get("user_id").isJsonNull())
            member.userId = json.get("user_id").getAsLong();
        member.accountName = json.get("account_name").getAsString();
        member.avatar = json.get("avatar").getAsString();
        if(!json.get("gender").isJsonNull())
            member.gender = json.get("gender").getAsInt();
        member.sign = json.get("sign").getAsString();
        member.roleType = json.get("role_type").getAsInt();
        member.manageFlag = json.get("manage_flag").getAsInt();
        // The IM user name is lowercased with the default locale, so "AbC" is stored as "abc".
        member.usernameIm = json.get("username_im").getAsString().toLowerCase();
        return member;
    }

    @Override
    public Object parse(JsonObject json) {
        return parseMember(json);
    }

    @Override
    public List<Member> parseList(JsonArray json) {
        List<Member> members = new ArrayList<>();
        for (JsonElement jsonElement : json) {
            // An element that is not a JSON object throws ClassCastException.
            Member memberItem = parseMember((JsonObject) jsonElement);
            members.add(memberItem);
        }
        return members;
    }
}
