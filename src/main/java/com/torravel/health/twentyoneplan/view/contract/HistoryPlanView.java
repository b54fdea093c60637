/*
 * Contract for showing a past plan: navigation buttons, whether history exists, sport and food
 * text, chart data, progress, plan info and dates.
 */
package com.torravel.health.twentyoneplan.view.contract;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.twentyoneplan.model.PlanDayRecord;

import java.util.Date;

/**
 * 历史的计划
 */

public interface HistoryPlanView extends LoadingView {
    void setNavButtons(boolean prevBtnVisible, boolean nextBtnVisible);

    void showHistory(boolean hasHistory);

    void setContent(String sportdetail, String foodDetail);

    void setColumnData(float[] values);

    void setSummary(String fitStartDate, long goalId);

    void setPlanChartData(PlanDayRecord[] planDayRecords);

    /**
     * Takes completed days and total plan days as separate counts, so the view forms any ratio
     * itself.
     */
    void setProgress(int doneDays, int planDays);

    void setPlanInfo(String project, String profession);

    void setStartDate(Date date);
}
