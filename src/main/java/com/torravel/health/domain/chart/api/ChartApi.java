/*
 * Declares the measurement endpoint addresses as constants, each made by appending a relative path
 * to ApiConfig.BASE_URL.
 */
package com.torravel.health.domain.chart.api;

import com.torravel.health.domain.config.ApiConfig;

public interface ChartApi {

    final static String measurementsUrl = ApiConfig.BASE_URL + "measurements.json";

    final static String measurementListUrl = ApiConfig.BASE_URL + "measurements/list.json";
}
