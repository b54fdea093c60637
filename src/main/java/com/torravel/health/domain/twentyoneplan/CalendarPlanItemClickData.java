package com.torravel.health.domain.twentyoneplan;

import com.torravel.health.domain.measure.MeasuredData;

import java.util.List;

/**
 * 计划日历某一天的详情: that day's measurements and its plan detail rows. Either may be null when
 * the server left it out.
 */
public class CalendarPlanItemClickData {
    public List<MeasuredData> measuredDataList;
    public List<PlanPerDayDetailData> planPerDayDetailDataList;
}
