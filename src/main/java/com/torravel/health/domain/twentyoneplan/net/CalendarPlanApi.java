/*
 * Declares the calendar-page plan endpoints as URLs built on the shared base URL. It also declares
 * four calls, keyed by user id, that each return an Observable of the raw JSON response.
 */
package com.torravel.health.domain.twentyoneplan.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

/**
 * 计划详情页主页面
 */
public interface CalendarPlanApi {
    String URL_CANCLE_PLAN = Api.baseUrl+"twentyone_plans/user_plan_cancel.json";//结束计划
    String URL_FINISH_PLAN = Api.baseUrl+"twentyone_plans/user_plan_finish.json";//确认计划完成
    String URL_STARTED_PLAN_TODAY_TOMORROW = Api.baseUrl+"twentyone_plans/plan_start.json";//点击日历点击数据
    String URL_SAVE_MEASURE_DATA_TO_PLAN = Api.baseUrl+"twentyone_plans/details_create.json";//点击记入方案
    Observable<JsonObject> clickCancelPlanBtn(long userId);//取消健康计划
    Observable<JsonObject> clickFinishPlanBtn(long userId);//结束健康计划

    /**
     * The implementation sends the single createdDate string under both created_date and
     * current_date.
     */
    Observable<JsonObject> getClickCalendarItemData(long userId,String createdDate);//日历上点击数据

    Observable<JsonObject> saveMeasureDataToPlan(long userId,long dataId,String createdDate);//历史数据添加到计划
}
