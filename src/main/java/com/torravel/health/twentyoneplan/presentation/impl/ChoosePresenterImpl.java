/*
 * Saves a chosen measurement to a plan date and then opens the next screen for that date.
 * setDateAndTodayOrTomorrow must be called before the save succeeds, because the follow-up fetch
 * reads the stored date string and flag. After the save reply, that date's plan data is fetched
 * again and the flag picks the screen.
 */
package com.torravel.health.twentyoneplan.presentation.impl;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.twentyoneplan.bizcase.GetPlanCalendarDataCase;
import com.torravel.health.twentyoneplan.bizcase.GetStartPlanDataCase;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.presentation.ChooseStartPlanDataPresenter;
import com.torravel.health.twentyoneplan.view.activity.PlanPerDayDetailActivity;
import com.torravel.health.twentyoneplan.view.activity.PlanWheelActivity;
import com.torravel.health.twentyoneplan.view.behavior.IChooseDataView;

public class ChoosePresenterImpl implements ChooseStartPlanDataPresenter{
    IChooseDataView chooseDataView;
    GetStartPlanDataCase getStartPlanDataCase=new GetStartPlanDataCase();

    GetPlanCalendarDataCase getPlanCalendarDataCase = new GetPlanCalendarDataCase();
    private String dateString;
    /**
     * 1 means today; the code treats any other value as tomorrow.
     */
    private int todayOrTo;

    @Override
    public void setView(IChooseDataView view) {
        chooseDataView=view;
    }

    @Override
    public void saveMeasureDataToPlan(long id, String date){
        // getPlanData runs only from onNext, so the fetch starts after the save reply arrives and
        // never alongside it.
        getStartPlanDataCase.saveMeasureDataToPlan(id,date).subscribe(new ProgressBarSubscriber<JsonObject>(chooseDataView.getContext()) {
            @Override
            public void onNext(JsonObject jsonObject) {
                getPlanData();
            }
        });
    }

    @Override
    public void setDateAndTodayOrTomorrow(String date, int todayOrTomorrow) {
        dateString=date;
        todayOrTo=todayOrTomorrow;
    }
    private void getPlanData(){
        getPlanCalendarDataCase.onClickCalendarItem(dateString).subscribe(new DefaultSubscriber<CalendarPlanItemClickedDataModel>() {

            @Override
            public void onNext(CalendarPlanItemClickedDataModel data) {
                // 1 opens the wheel screen with the whole item data. Any other value opens the
                // per-day detail screen with 4, as the calendar presenter does for tomorrow when
                // no measurements exist.
                if (todayOrTo==1){
                    Intent intent= PlanWheelActivity.getCallIntent(chooseDataView.getContext(),data);
                    chooseDataView.navigate(intent);
                }else{
                    Intent intent=PlanPerDayDetailActivity.getCallIntent(chooseDataView.getContext(), data.planPerDayDetailModelList,4,data.weights);
                    chooseDataView.navigate(intent);
                }

            }
        });
    }


}
