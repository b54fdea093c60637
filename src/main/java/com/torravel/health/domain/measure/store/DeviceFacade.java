/*
 * Thin pass-through over ParameterApiImpl and two JSON parsers, keeping no state of its own. Each
 * method forwards its arguments to one call and returns that result unchanged. Which remote
 * operation a method triggers is set by the call in its body; for example, fetchDevice calls
 * cancelOrder.
 */
package com.torravel.health.domain.measure.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.measure.MeasureGroup;
import com.torravel.health.domain.measure.MeasureSummary;
import com.torravel.health.domain.measure.api.impl.ParameterApiImpl;
import com.torravel.health.domain.measure.json.OrderParser;
import com.torravel.health.domain.measure.json.PayInfoParser;

import java.util.List;

public class DeviceFacade {
    ParameterApiImpl deviceApi = new ParameterApiImpl(HttpClientManager.getInstance());
    PayInfoParser recordParser = new PayInfoParser();
    OrderParser listParser = new OrderParser();

    // deviceCode is not passed on to the request
    public rx.b_2<JsonObject> fetchDeviceWithParam(RequestParams params, String deviceCode) {
        return deviceApi.createOrder(params);
    }

    /**
     * The single argument is handed to cancelOrder as is.
     */
    public rx.b_2<JsonObject> fetchDevice(String lockPrice) {
        return deviceApi.cancelOrder(lockPrice);
    }

    public rx.b_2<JsonObject> uploadWeight(String weight, String bodyAge, float bmi, String userName) {
        return deviceApi.preparePayment(weight, bodyAge, bmi, userName);
    }

    /**
     * Despite its name, this returns the fetchBillParameters request stream rather than a
     * callback.
     */
    public rx.b_2<JsonObject> getSyncCallback() {
        return deviceApi.fetchBillParameters();
    }

    /**
     * OrderParser turns the array into summaries, and PayInfoParser below turns one object into a
     * group.
     */
    public List<MeasureSummary> convertRecords(JsonArray array) {
        return listParser.parseOrders(array);
    }

    public MeasureGroup parseMeasure(JsonObject result) {
        return recordParser.parsePayInfo(result);
    }

    public rx.b_2<JsonObject> requestDevice(String userId, String token) {
        return deviceApi.fetchParameterList(userId, token);
    }
}
