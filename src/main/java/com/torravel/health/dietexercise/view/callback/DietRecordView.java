/*
 * Declares a loading-capable view fed FoodItem lists for current records and for history, plus
 * DietFood lists delivered per meal through three separate calls.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.FoodItem;

import java.util.List;

public interface DietRecordView extends LoadingView{

    void showRecords(List<FoodItem> dietRecords);

    void showHistory(List<FoodItem> dietRecords);

    void showBreakfast(List<DietFood> dietRecords);

    void showLunch(List<DietFood> dietRecords);

    void showDinner(List<DietFood> dietRecords);
}
