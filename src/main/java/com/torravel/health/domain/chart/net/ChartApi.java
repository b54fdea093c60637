/*
 * Declares how a user's measurement history is fetched, either as a raw JSON array or as an
 * incremental NewChartData batch, from two endpoints built on Api.baseUrl.
 */
package com.torravel.health.domain.chart.net;

import com.google.gson.JsonArray;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.chart.NewChartData;

import rx.Observable;

/**
 * 类说明：获取历史性数据API
 */
public interface ChartApi {

    String URL_GET_CHART_DATA = Api.baseUrl+"measurements.json";
    String URL_GET_ALL_MEASURE_DATA = Api.baseUrl+"measurements/list.json";

    Observable<JsonArray> getChartData(long uid);

    Observable<NewChartData> getAllMeasureData(long uid,String previous_created_at,String last_at);
}
