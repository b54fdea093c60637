/*
 * Holds one measurement record with nullable metric values and, for the month, season and year
 * charts, a link to the next record that fell into the same chart slot. getValue picks a metric by
 * ChartType, and getValueString passes that number to ChartType.formatValue for display.
 */
package com.torravel.health.chart.model;

import com.torravel.health.domain.other.date.DateUtils;

import java.util.Date;

/**
 * 描述:报表的数据类型
 */
public class ChartDataModel {
    public Long userId;
    public Date measureDate;
    public Float weight;//体重
    public Float bmi;
    public Float bodyfat;//脂肪
    public Float water;//水分
    public Float muscle;
    public Float bmr;

    public ChartDataModel monthNext;
    public ChartDataModel seasonNext;
    public ChartDataModel yearNext;

    //获取日期的字符串
    public String getDateString() {
        return DateUtils.dateToString(measureDate);
    }

    //根据类型获取不同的数据
    public float getValue(ChartType type) {
        switch (type) {
            case WEIGHT:
                return weight;
            case BMI:
                return bmi;
            case BODYFAT:
                return bodyfat == null ? 0 : bodyfat;
            case WATER:
                return water == null ? 0 : water;
            case BMR:
                //乘以10
                return bmr == null ? 0 : bmr * 10f;
            case MUSCLE:
                return muscle == null ? 0 : muscle;
        }
        return 0f;
    }

    //获取经过格式化的字符串
    public String getValueString(ChartType type) {
        return type.formatValue(getValue(type));
    }

    //获取下一个数据
    public ChartDataModel getNext(DateType dateType) {
        // WEEK has no link and gets null; the other links stay null unless
        // ChartPresenterImpl.buildChartDatas chained a later record from the same slot.
        switch (dateType) {
            case MONTH:
                return monthNext;
            case SEASON:
                return seasonNext;
            case YEAR:
                return yearNext;
            default:
                return null;
        }
    }
}
