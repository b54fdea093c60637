/*
 * Implements ChartApi by keeping the HttpClientManager handed to its constructor; it adds no
 * request methods.
 */
package com.torravel.health.domain.chart.api.impl;

import com.torravel.health.domain.chart.api.ChartApi;
import com.torravel.health.domain.config.HttpClientManager;

public class ChartApiImpl implements ChartApi {

    HttpClientManager config;

    public ChartApiImpl(HttpClientManager config) {
        this.config = config;
    }

}
