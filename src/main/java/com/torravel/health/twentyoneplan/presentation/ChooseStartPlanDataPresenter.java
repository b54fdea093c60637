/*
 * Declares what the start-plan data screen calls on its presenter: attach an IChooseDataView, save
 * a measurement into the plan, and pass a date with a today-or-tomorrow choice.
 */
package com.torravel.health.twentyoneplan.presentation;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.twentyoneplan.bizcase.GetPlanCalendarDataCase;
import com.torravel.health.twentyoneplan.bizcase.GetStartPlanDataCase;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.view.activity.PlanPerDayDetailActivity;
import com.torravel.health.twentyoneplan.view.activity.PlanWheelActivity;
import com.torravel.health.twentyoneplan.view.behavior.IChooseDataView;

/**
 * What the screens call on ChooseStartPlanDataPresenter; implemented by ChoosePresenterImpl.
 */
public interface ChooseStartPlanDataPresenter {
    void setView(IChooseDataView view);

    /**
     * The measurement is named by a long id and the date travels as a String, so caller and
     * implementation must agree on its format.
     */
    void saveMeasureDataToPlan(long id, String date);

    void setDateAndTodayOrTomorrow(String date, int todayOrTomorrow);
}
