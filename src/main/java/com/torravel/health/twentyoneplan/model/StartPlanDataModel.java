package com.torravel.health.twentyoneplan.model;

import com.torravel.health.measure.model.MeasuredDataModel;

import java.util.List;

/**
 * 开始计划页的数据: either the running plan (twentyOnePlanTotalDataModel), or, with no plan yet, the
 * projects and professions to choose from and the measurements to start from.
 */
public class StartPlanDataModel {
    public TwentyOnePlanTotalDataModel twentyOnePlanTotalDataModel;
    public List<StartPlanProjectModel> projectModelList;
    public List<StartPlanProfessionModel> professionModelList;
    public List<MeasuredDataModel> measuredDataModelList;
}
