/*
 * Starts a plan: getStartPlanClickStart sends profession, project and user id through
 * GetStartPlanDataCase, and the resulting model is passed to the view's clickStartPlanBtn. setView
 * must be called first, because the subscriber is built from the view's context. The model reaches
 * callers only through that callback, since the method itself always returns null.
 */
package com.torravel.health.twentyoneplan.presentation.impl;

import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;
import com.torravel.health.twentyoneplan.bizcase.GetStartPlanDataCase;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.StartPlanPresenter;
import com.torravel.health.twentyoneplan.view.behavior.IPlanCalendarView;
import com.torravel.health.twentyoneplan.view.behavior.IStartTwentyOnePlanView;

public class StartPlanPresenterImpl implements StartPlanPresenter {

    IStartTwentyOnePlanView iStartTwentyOnePlanView;
    IPlanCalendarView iPlanCalendarView;
    GetStartPlanDataCase getStartPlanDataCase;

    public StartPlanPresenterImpl() {
        getStartPlanDataCase = new GetStartPlanDataCase();
    }

    @Override
    public void setView(IStartTwentyOnePlanView iStartTwentyOnePlanView) {
        this.iStartTwentyOnePlanView = iStartTwentyOnePlanView;
    }

    @Override
    public TwentyOnePlanTotalData getStartPlanClickStart(int profession, int project, long userId) {

        // The subscriber is created with the view's context, so the view must be attached at call
        // time.
        getStartPlanDataCase.getStartPlanClickStart(profession, project, userId).subscribe(new ProgressBarSubscriber<TwentyOnePlanTotalDataModel>(iStartTwentyOnePlanView.getContext()) {
            @Override
            public void onNext(TwentyOnePlanTotalDataModel model) {
                iStartTwentyOnePlanView.clickStartPlanBtn(model);

            }
        });
        return null;
    }
}
