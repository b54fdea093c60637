/*
 * Declares read queries for a user's plan list and plan steps, each returning an RxJava Observable
 * of the server's JSON; URLs are built from ApiConfig.BASE_URL.
 */
package com.torravel.health.domain.plan.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;

import rx.Observable;

public interface UserPlanQueryApi {
    String userPlanListUrl = ApiConfig.BASE_URL + "twentyone_plans/user_plan_list.json";
    String detailsStepUrl = ApiConfig.BASE_URL + "twentyone_plans/details_step.json";

    Observable<JsonObject> listUserPlans(long userId);// 	计划列表

    Observable<JsonObject> listPlanSteps(long userId);// 计划的具体步骤

}
