/*
 * Contract for a single plan day screen: the title, the day's record list, bundled plan info, the
 * current day marker, and explicit calls to show and hide loading.
 */
package com.torravel.health.twentyoneplan.view.contract;

import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.twentyoneplan.model.PlanBundle;
import com.torravel.health.twentyoneplan.model.PlanDayRecord;

import java.util.List;

/**
 * 一天计划显示
 */

public interface PlanDayView extends NavigableView {
    void setTitle(String caption);
    void showPlanItems(List<PlanDayRecord> items);
    void showPlanInfo(PlanBundle bundle);
    void setCurrentDay(int currentDay);
    void showLoading();
    void hideLoading();
}
