/*
 * Wraps one TwentyOnePlanApi and one MeasureRecordParser, both created in the constructor. It
 * implements no interface and keeps no state between calls. Three methods return the API's
 * Observable unchanged: requestPlanList calls cancelUserPlan, requestPlan calls finishUserPlan,
 * and requestPlanWithName calls startPlan. parseSummary turns a JsonObject into a DailyRecord.
 */
package com.torravel.health.domain.plan.service.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.plan.DailyRecord;
import com.torravel.health.domain.plan.api.TwentyOnePlanApi;
import com.torravel.health.domain.plan.api.impl.TwentyOnePlanApiImpl;
import com.torravel.health.domain.plan.parser.MeasureRecordParser;

public class PlanServiceProxy {
    TwentyOnePlanApi remoteApi;
    MeasureRecordParser summaryParser;

    public PlanServiceProxy() {
        remoteApi = new TwentyOnePlanApiImpl(HttpClientManager.getInstance());
        summaryParser = new MeasureRecordParser();
    }

    public rx.Observable<JsonObject> requestPlanList(long userId) {
        // The userId is passed directly to cancelUserPlan; no listing call is made.
        return remoteApi.cancelUserPlan(userId);
    }

    public rx.Observable<JsonObject> requestPlan(long planId) {
        // The planId is passed directly to finishUserPlan.
        return remoteApi.finishUserPlan(planId);
    }

    public rx.Observable<JsonObject> requestPlanWithName(long planId,String userName) {
        return remoteApi.startPlan(planId,userName);
    }

    public DailyRecord parseSummary(JsonObject summaryJson) {
        return summaryParser.parse(summaryJson);
    }

}
