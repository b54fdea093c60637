package com.torravel.health.twentyoneplan.model;

import com.torravel.health.measure.model.MeasuredDataModel;

import java.util.List;

/**
 * 计划日历某一天的详情: its measurements, its plan detail rows, the wheel data for the day and the
 * two weights (before, after) shown with the details.
 */
public class CalendarPlanItemClickedDataModel {
    public List<MeasuredDataModel> measuredDataModelList;
    public List<PlanPerDayDetailModel> planPerDayDetailModelList;
    public PlanWheelDataModel planWheelDataModel;
    public float[] weights;
}
