/*
 * Declares the calls an input screen accepts on top of the loading contract. These cover calorie
 * totals and progress, a DietDayPlan summary, food detail, meal and exercise record lists, button
 * states, and clearing or refreshing the inputs.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.dietexercise.model.DietCategory;
import com.torravel.health.dietexercise.model.DietDayPlan;
import com.torravel.health.dietexercise.model.DietFood;

import java.util.List;

public interface DietInputView extends LoadingView {

    void showTotalCalorie(int cal);

    /**
     * All three arguments are ints, so the ratio must already be a whole number when it is passed.
     */
    void showProgress(int cal, int totalCal, int ratio);

    void showSummary(DietDayPlan plan);

    void showFoodDetail(String foodName, String name, int cal);

    void showMealRecords(List<DietCategory> categoryList);

    void updateButtons(boolean isBiggerThanZero, boolean isBiggerThanZeroAndNotExercise, boolean isEnable, String str);

    void showExerciseRecords(List<DietFood> dietFoodList);

    void clearInputs();

    void refreshView();

}
