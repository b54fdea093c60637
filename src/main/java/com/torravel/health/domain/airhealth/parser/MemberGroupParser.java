/*
 * Turns a JSON array of arrays into member groups. In each inner array, the first object is a
 * header giving either the group's id and name or its count and name. Every later object becomes
 * an Item in that group. Groups and items keep their input order.
 */
package com.torravel.health.domain.airhealth.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.airhealth.Item;
import com.torravel.health.domain.airhealth.ItemGroup;

import java.util.ArrayList;
import java.util.List;

public class MemberGroupParser extends BaseJsonParser {

    public ItemGroup parseGroup(JsonObject json) {
        return null;
    }

    @Override
    public Object parse(JsonObject json) {
        return parseGroup(json);
    }

    @Override
    public List<ItemGroup> parseList(JsonArray jsonArray) {
        List<ItemGroup> groups = new ArrayList<>(jsonArray.size());
        for (int i=0;i< jsonArray.size();i++) {
            ItemGroup gp = new ItemGroup();
            JsonArray array = jsonArray.get(i).getAsJsonArray();
            // The capacity leaves out the header. An empty inner array gives capacity -1, which
            // makes ArrayList throw IllegalArgumentException.
            List<Item> items = new ArrayList<>(array.size()-1);
            for (int j = 0; j < array.size(); j++) {
                Item item = new Item();
                JsonObject json = array.get(j).getAsJsonObject();

                // The header must come first, because later items copy gp.id. A header with
                // neither member_category_id nor num leaves the group's id, name and count unset.
                if (j == 0) {
                    //第一个对象是协议上的分隔信息
                    if (json.has("member_category_id")) {
                        gp.id = json.get("member_category_id").getAsLong();
                        gp.name = json.get("member_category_name").getAsString();
                    } else if (json.has("num")) {
                        gp.count = json.get("num").getAsInt();
                        gp.name = json.get("group_name").getAsString();
                    }
                } else {
                    // user_id, role_type and gender may be JSON null, in which case they are left
                    // unset, but each key must exist. account_name and avatar must be non-null
                    // strings.
                    item.id = gp.id;
                    if (!json.get("user_id").isJsonNull())
                        item.parentId = json.get("user_id").getAsLong();
                    item.title = json.get("account_name").getAsString();
                    item.url = json.get("avatar").getAsString();
                    if (!json.get("role_type").isJsonNull())
                        item.sortOrder = json.get("role_type").getAsInt();
                    if (!json.get("gender").isJsonNull()) {
                        item.status = json.get("gender").getAsInt();
                    }
                    if (json.has("join_flag")) {
                        item.type = json.get("join_flag").getAsInt();
                    }
                    // When both flags are present, is_club_flag wins: 0 gives type 1 and any other
                    // value gives 0.
                    if (json.has("is_club_flag")) {
                        item.type = json.get("is_club_flag").getAsInt() == 0 ? 1 : 0;
                    }
                    items.add(item);
                }
            }
            gp.items = items;
            groups.add(gp);
        }
        return groups;
    }
}
