/*
 * Builds MeasureSummary objects from order JSON. parseOrders walks the array by index and hands
 * each object to parseOrder. parseOrder copies the order keys into the summary and passes the
 * order_detail array to a ParameterParser in order mode. Each summary's kind is its position in
 * the source array.
 */
package com.torravel.health.domain.measure.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.MeasureSummary;

import java.util.ArrayList;
import java.util.List;

public class OrderParser {
    ParameterParser parameterParser = new ParameterParser();

    public MeasureSummary parseOrder(JsonObject jsonObject, int index) {
        MeasureSummary summary = new MeasureSummary();

        // kind holds the array position, so the third order in the array gets kind 2.
        summary.kind = index;
        // Only order_type and pay_step are optional; when they are absent, label and index keep
        // MeasureSummary's initial values. Every other key is read directly, so a missing one
        // gives a null element and the get-as call throws.
        if (jsonObject.has("order_type")) summary.label = jsonObject.get("order_type").getAsString();
        summary.code = jsonObject.get("order_code").getAsString();
        summary.count = jsonObject.get("order_status").getAsInt();
        summary.note = jsonObject.get("order_description").getAsString();
        summary.weight = jsonObject.get("order_price").getAsFloat();
        summary.height = jsonObject.get("saving").getAsFloat();
        summary.startText = jsonObject.get("pay_type").getAsString();
        summary.endText = jsonObject.get("order_time").getAsString();
        summary.ratio = jsonObject.get("pay_price").getAsFloat();
        if (jsonObject.has("pay_step")) summary.index = jsonObject.get("pay_step").getAsInt();
        // true selects the order shape for each detail entry, which reads only name, code, order
        // type and price.
        summary.items = parameterParser.parseParameters(jsonObject.get("order_detail").getAsJsonArray(), true);

        return summary;
    }

    public List<MeasureSummary> parseOrders(JsonArray jsonArray) {
        List<MeasureSummary> measureGroups = new ArrayList<>();

        for(int i = 0; i < jsonArray.size(); i++) {
            // Each element must be a JSON object, or getAsJsonObject throws.
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            measureGroups.add(parseOrder(jsonObject, i));
        }

        return measureGroups;

    }
}
