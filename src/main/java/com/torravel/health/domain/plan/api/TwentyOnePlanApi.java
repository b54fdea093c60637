/*
 * Declares four plan actions for a user (cancel, finish, start and create details), each returning
 * an RxJava Observable of the server's JSON reply. The endpoint URLs are built from
 * ApiConfig.BASE_URL and sent by TwentyOnePlanApiImpl.
 */
package com.torravel.health.domain.plan.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;

import rx.Observable;

public interface TwentyOnePlanApi {

    String cancelUrl = ApiConfig.BASE_URL + "twentyone_plans/user_plan_cancel.json";
    String finishUrl = ApiConfig.BASE_URL + "twentyone_plans/user_plan_finish.json";
    String detailsCreateUrl = ApiConfig.BASE_URL + "twentyone_plans/details_create.json";
    String planStartUrl = ApiConfig.BASE_URL + "twentyone_plans/plan_start.json";

    Observable<JsonObject> cancelUserPlan(long userId);// 取消当前计划

    Observable<JsonObject> finishUserPlan(long userId);// 完成当前计划

    Observable<JsonObject> startPlan(long userId, String date);

    Observable<JsonObject> createDetails(long userId, long measurementId, String date);
}
