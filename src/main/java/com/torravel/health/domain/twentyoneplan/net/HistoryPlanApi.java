/*
 * Declares the plan-history endpoints and two calls that return the raw JSON response as an
 * Observable: one loads a user's plan list and one loads a plan's step details.
 */
package com.torravel.health.domain.twentyoneplan.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

/**
 * 该接口负责计划历史页面
 */
public interface HistoryPlanApi {
    String URL_HISTORY_PLAN = Api.baseUrl+"twentyone_plans/user_plan_list.json";//获取计划历史数据
    String URL_GET_DETAILS_STEP = Api.baseUrl+"twentyone_plans/details_step.json";//获取历史方案计划详情
    Observable<JsonObject> getHistoryPlanData(long userId);

    Observable<JsonObject> getDetailStepData(long id);
}
