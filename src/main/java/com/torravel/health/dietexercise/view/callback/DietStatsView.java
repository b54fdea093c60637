/*
 * Declares a loading-capable view that receives DietFood lists through two separate calls, one
 * daily and one weekly.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.dietexercise.model.DietFood;

import java.util.List;

public interface DietStatsView extends LoadingView {

    void showDailyRecords(List<DietFood> dailyRecords);

    void showWeeklyRecords(List<DietFood> weeklyRecords);

}
