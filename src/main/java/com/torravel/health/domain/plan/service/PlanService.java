/*
 * Defines two requests that return the raw JsonObject as an RxJava Observable, and two parsers
 * that turn such JSON into lists of UserPlan.
 */
package com.torravel.health.domain.plan.service;

import com.google.gson.JsonObject;
import com.torravel.health.domain.plan.UserPlan;

import java.util.List;

public interface PlanService {

    rx.Observable<JsonObject> requestPlanList(long userId);

    rx.Observable<JsonObject> requestPlan(long planId);

    List<UserPlan> parsePlanList(JsonObject planListJson);

    List<UserPlan> parsePlan(JsonObject planJson);

}
