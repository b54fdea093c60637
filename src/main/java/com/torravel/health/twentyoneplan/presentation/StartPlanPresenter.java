/*
 * Declares the start-plan screen's presenter: attach an IStartTwentyOnePlanView and start a plan
 * from the chosen profession and project ids for a user.
 */
package com.torravel.health.twentyoneplan.presentation;

import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;
import com.torravel.health.twentyoneplan.bizcase.GetStartPlanDataCase;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.view.behavior.IPlanCalendarView;
import com.torravel.health.twentyoneplan.view.behavior.IStartTwentyOnePlanView;

/**
 * What the screens call on StartPlanPresenter; implemented by StartPlanPresenterImpl.
 */
public interface StartPlanPresenter {
    void setView(IStartTwentyOnePlanView iStartTwentyOnePlanView);

    /**
     * Returns the domain TwentyOnePlanTotalData directly, not the TwentyOnePlanTotalDataModel that
     * the view's clickStartPlanBtn takes.
     */
    TwentyOnePlanTotalData getStartPlanClickStart(int profession, int project, long userId);
}
