/*
 * Maps parameter-code JSON to MeasureItem objects through the BaseJsonParser parse and parseList
 * hooks. Both hooks delegate the work for each object to parseParameterCode.
 */
package com.torravel.health.domain.measure.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.measure.MeasureItem;

import java.util.ArrayList;
import java.util.List;

public class ParameterCodeParser extends BaseJsonParser {
    @Override
    public Object parse(JsonObject jsonObject) {
        return parseParameterCode(jsonObject);
    }

    public MeasureItem parseParameterCode(JsonObject jsonObject) {
        MeasureItem measureItem = new MeasureItem();

        // Both keys are required; a missing key yields a null element and getAsString throws.
        measureItem.setName(jsonObject.get("parameter_code").getAsString());
        // The validity_end text is stored as the item's unit.
        measureItem.setUnit(jsonObject.get("validity_end").getAsString());
        return measureItem;
    }

    @Override
    public List<MeasureItem> parseList(JsonArray jsonArray) {
        List<MeasureItem> users = new ArrayList<>();

        // Each array element must be a JSON object; the result keeps the array's order.
        for(JsonElement jsonObject : jsonArray) {
            users.add(parseParameterCode(jsonObject.getAsJsonObject()));
        }

        return users;
    }
}
