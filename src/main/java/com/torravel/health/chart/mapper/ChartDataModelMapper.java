/*
 * Copies a trend-chart record into a new ChartDataModel field by field: user id, measure date and
 * six body values, weight through bmr. Nothing is converted, checked or defaulted, so the model
 * carries exactly what the record holds.
 */
package com.torravel.health.chart.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.chart.model.ChartDataModel;
import com.torravel.health.domain.chart.ChartData;

/**
 * 趋势图数据 → 报表数据类型
 */
public class ChartDataModelMapper extends BaseModelMapper<ChartDataModel, ChartData> {

    @Override
    public ChartDataModel transform(ChartData src) {
        ChartDataModel model = new ChartDataModel();
        model.userId = src.getUserId();
        model.measureDate = src.getMeasureDate();
        model.weight = src.getWeight();
        model.bmi = src.getBmi();
        model.bodyfat = src.getBodyfat();
        model.water = src.getWater();
        model.muscle = src.getMuscle();
        model.bmr = src.getBmr();
        return model;
    }
}
