/*
 * Declares the plan-history data source. Two calls fetch raw JSON, and two conversions turn that
 * JSON into lists of TwentyOnePlanTotalData.
 */
package com.torravel.health.domain.twentyoneplan.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;

import java.util.List;

import rx.Observable;

/**
 * 用于获取二十一天计划历史数据
 */
public interface HistoryPlanRepository {
    Observable<JsonObject> getHistoryPlanData(long userId);//获取计划历史数据

    Observable<JsonObject>getDetailStepData(long id);//获取计划历史详情

    List<TwentyOnePlanTotalData>transformTotalDataListJson(JsonObject jsonObject);//把数据转换为总体数据集合

    /**
     * In the implementation this list always holds one plan, built from a single details response.
     */
    List<TwentyOnePlanTotalData>transformStepDataListJson(JsonObject jsonObject);//把数据转换为总体数据集合
}
