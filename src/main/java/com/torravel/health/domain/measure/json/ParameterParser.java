/*
 * Converts parameter JSON objects into MeasureSample objects in one of two shapes. parseParameters
 * loops over an array and passes each object to parseParameterWithOrder. Its flag picks the order
 * shape (name, code, order type, price) or the full shape built by parseParameter (name, code,
 * description, three prices, validity flag and end). No state is kept between calls.
 */
package com.torravel.health.domain.measure.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.MeasureSample;

import java.util.ArrayList;
import java.util.List;

public class ParameterParser {
    public MeasureSample parseParameter(JsonObject jsonObject) {
        MeasureSample measureSample = new MeasureSample();

        measureSample.title = jsonObject.get("parameter_name").getAsString();
        measureSample.subtitle = jsonObject.get("parameter_code").getAsString();
        measureSample.content = jsonObject.get("parameter_description").getAsString();

        // The week, month and own prices land in x, y and z, in that order, each read as a float.
        measureSample.x = jsonObject.get("week_price").getAsFloat();
        measureSample.y = jsonObject.get("month_price").getAsFloat();
        measureSample.z = jsonObject.get("own_price").getAsFloat();

        // validity_flag must be an integer value, while validity_end is kept as text.
        measureSample.level = jsonObject.get("validity_flag").getAsInt();
        measureSample.tag = jsonObject.get("validity_end").getAsString();

        return measureSample;
    }

    public MeasureSample parseParameterWithOrder(JsonObject jsonObject, boolean withOrder) {
        MeasureSample measureSample = new MeasureSample();

        // In the order shape, description, prices and validity fields stay unset; in the full
        // shape, source and score stay unset.
        if (withOrder) {
            measureSample.title = jsonObject.get("parameter_name").getAsString();
            measureSample.subtitle = jsonObject.get("parameter_code").getAsString();
            measureSample.source = jsonObject.get("order_type").getAsString();
            measureSample.score = jsonObject.get("order_price").getAsFloat();
        } else {
            // The empty sample created above is dropped and replaced by the one parseParameter
            // builds.
            measureSample = parseParameter(jsonObject);
        }

        return measureSample;
    }

    public List<MeasureSample> parseParameters(JsonArray jsonArray, boolean withOrder) {
        List<MeasureSample> measureSamples = new ArrayList<>();

        for( JsonElement jsonElement : jsonArray ) {
            // Every element must be a JSON object; the same withOrder flag applies to the whole
            // array.
            measureSamples.add(parseParameterWithOrder(jsonElement.getAsJsonObject(), withOrder));
        }

        return measureSamples;
    }
}
