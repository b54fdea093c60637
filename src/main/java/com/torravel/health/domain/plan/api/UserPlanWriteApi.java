/*
 * Declares calls that start or create a user plan, each returning an RxJava Observable of the
 * server's JSON reply; UserPlanWriteApiImpl sends them to the URLs built here.
 */
package com.torravel.health.domain.plan.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;

import rx.Observable;

public interface UserPlanWriteApi {

    String startUserPlanUrl = ApiConfig.BASE_URL + "twentyone_plans/user_plan_start.json";
    String createUserPlanUrl =ApiConfig.BASE_URL + "twentyone_plans/user_plan_create.json";

    Observable<JsonObject> startUserPlan(long userId);
    Observable<JsonObject> createUserPlan(long userId, int planId, int professionId, long measurementId);// 创建计划；
}
