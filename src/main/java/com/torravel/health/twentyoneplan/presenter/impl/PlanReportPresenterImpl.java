/*
 * Fetches a plan summary for a given state, day and goal and passes it to the attached report
 * view. setView must come before loadPlanReport, because the request reads the view's context.
 */
package com.torravel.health.twentyoneplan.presenter.impl;

import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.domain.plan.UserPlan;
import com.torravel.health.twentyoneplan.data.PlanDetailApi;
import com.torravel.health.twentyoneplan.model.PlanSummary;
import com.torravel.health.twentyoneplan.presenter.PlanReportPresenter;
import com.torravel.health.twentyoneplan.view.contract.PlanReportView;

public class PlanReportPresenterImpl implements PlanReportPresenter {

    PlanReportView view;

    PlanDetailApi planApi = new PlanDetailApi();

    @Override
    public void setView(PlanReportView view) {
        this.view = view;
    }

    @Override
    public UserPlan loadPlanReport(int state, int planDay, long goalId) {
        planApi.getPlanDay(state, planDay, goalId).subscribe(new ProgressSubscriber<PlanSummary>
                (view.getContext()) {
            @Override
            public void onNext(PlanSummary planSummary) {
                view.showPlanReport(planSummary);
            }
        });
        // The summary reaches the view only through onNext, so this method always returns null.
        return null;
    }

}
