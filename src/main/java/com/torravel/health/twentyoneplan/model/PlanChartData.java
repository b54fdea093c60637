/*
 * A plain holder that groups one plan summary with its measurement records, daily plan entries and
 * measurement items for a chart.
 */
package com.torravel.health.twentyoneplan.model;

import com.torravel.health.measure.model.MeasuredDataModel;

import java.util.List;

public class PlanChartData {

    public List<MeasuredDataModel> records;

    public List<ProfessionItem> dailyPlans;

    public List<ProjectItem> measurements;

    public PlanSummary plan;

}
