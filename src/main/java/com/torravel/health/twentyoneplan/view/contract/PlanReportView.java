/*
 * Report screen contract that joins navigation and title bar behaviour with one callback receiving
 * the fetched plan summary.
 */
package com.torravel.health.twentyoneplan.view.contract;

import com.torravel.health.base.BasePresenter;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.twentyoneplan.model.PlanSummary;

/**
 * 计划报告
 */

public interface PlanReportView extends NavigableView, BasePresenter.TitleBarView {
    void showPlanReport(PlanSummary planSummary);
}
