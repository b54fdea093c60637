/*
 * Declares a navigable view that receives one list of FoodItem records and, through three separate
 * calls, DietFood lists for breakfast, lunch and dinner.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.FoodItem;

import java.util.List;

public interface DietDayView extends NavigableView {
    void showRecords(List<FoodItem> foodItems);

    void showBreakfast(List<DietFood> breakfast);

    void showLunch(List<DietFood> lunch);

    void showDinner(List<DietFood> dinner);
}
