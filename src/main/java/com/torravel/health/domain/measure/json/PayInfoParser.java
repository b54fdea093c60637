/*
 * Reads payment information into a MeasureGroup and also into the static fields of UnitConverter.
 * parsePayInfo first fills the group's flag, texts and sample list. It then overwrites
 * UnitConverter's mode, threshold, offset and table from the pay_method object. Each call
 * therefore replaces the values left by the previous call for every reader of UnitConverter.
 */
package com.torravel.health.domain.measure.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.measure.MeasureGroup;
import com.torravel.health.domain.measure.UnitConverter;

public class PayInfoParser extends BaseJsonParser {
    ParameterParser parameterParser = new ParameterParser();

    @Override
    public Object parse(JsonObject jsonObject) {
        return parsePayInfo(jsonObject);
    }

    public MeasureGroup parsePayInfo(JsonObject jsonObject) {
        MeasureGroup measureGroup = new MeasureGroup();

        // Only a value of exactly 1 counts as true; an absent key or any other number gives false.
        if(jsonObject.has("exist_unpay_order_flag"))
            measureGroup.valid = jsonObject.get("exist_unpay_order_flag").getAsInt() == 1;
        else
            measureGroup.valid = false;

        measureGroup.title = jsonObject.get("pay_notice").getAsString();
        measureGroup.type = jsonObject.get("pay_description").getAsString();

        // false selects the full parameter shape for every entry in parameter_list.
        measureGroup.samples = parameterParser.parseParameters(jsonObject.get("parameter_list").getAsJsonArray(), false);

        JsonObject jsonObjectPay = jsonObject.get("pay_method").getAsJsonObject();
        UnitConverter.mode = jsonObjectPay.get("saving_range").getAsInt();
        // full_saving must be an array of at least two integers: element 0 becomes the threshold
        // and element 1 the offset.
        UnitConverter.threshold = jsonObjectPay.get("full_saving").getAsJsonArray().get(0).getAsInt();
        UnitConverter.offset = jsonObjectPay.get("full_saving").getAsJsonArray().get(1).getAsInt();

        // row 0 takes the first value of each num_saving pair, row 1 the second
        JsonArray savings = jsonObjectPay.get("num_saving").getAsJsonArray();
        // The table is rebuilt on each call with one column per pair, so [["10","0.5"],["20","1"]]
        // gives table[0] = {10, 20} and table[1] = {0.5, 1}.
        UnitConverter.table = new Float[2][savings.size()];
        for(int i = 0; i < savings.size(); i++) {
            // Entries are read as text and parsed with Float.parseFloat, so non-numeric text
            // throws NumberFormatException, and a pair with fewer than two items throws on get.
            UnitConverter.table[0][i] = Float.parseFloat(savings.get(i).getAsJsonArray().get(0).getAsString());
            UnitConverter.table[1][i] = Float.parseFloat(savings.get(i).getAsJsonArray().get(1).getAsString());
        }

        return measureGroup;
    }
}
