/*
 * Extends the measuring-screen contract with the calls that fill the home screen's plan, diet and
 * exercise parts. Intents go out through navigate, and both record callbacks take FoodModel lists.
 * The int-only callbacks carry calorie totals, record ids, step counts and goal steps, while
 * hideTwentyOnePlan needs no data.
 */
package com.torravel.health.measure.view.behavior;

import android.content.Intent;

import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.measure.model.MeasurePlanModel;
import com.torravel.health.measure.model.MeasureSportOrDietRecordModel;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;

import java.util.List;

/**
 * 首页测量界面: 测量数据之外还显示减肥计划, 饮食和运动记录, 日记
 */
public interface IMeasureMasterView extends IMeasureView {
    void navigate(Intent intent);

    void showPlan(MeasurePlanModel planModel);

    void showSportRecord(MeasureSportOrDietRecordModel model);

    void showDietRecord(MeasureSportOrDietRecordModel model);

    void recordFoodSuccessBack(List<FoodModel> list);

    void recordSportSuccessBack(List<FoodModel> list);

    void getTotalCalDayRecordId(int totalCal, int funcType, int recordId);

    void rendPerDayRecordIdBaBack(int totalDietCal, int recordId, int totalSpoStep);

    void onClickTodaySuccess(CalendarPlanItemClickedDataModel itemClickedDataModel);

    void getGoalSteps(int goalSteps);

    void hideTwentyOnePlan();
}
