/*
 * Declares the endpoint that loads start-plan data and the endpoint that creates a 21-day plan,
 * each exposed as a call returning the raw JSON response as an Observable.
 */
package com.torravel.health.domain.twentyoneplan.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

public interface StartPlanApi {
    String URL_START_PLAN_OR_GET_CALENDAR_DATA = Api.baseUrl + "twentyone_plans/user_plan_start.json";//获取开始21天计划或主页面数据
    String URL_START_21_PLAN = Api.baseUrl + "twentyone_plans/user_plan_create.json";//点击开始  21天计划

    Observable<JsonObject> getStartPlanData(long userId);

    Observable<JsonObject> getStarPlanClickStart(long userId, int projectId, int professionId, long dataId);

}
