/*
 * Declares calls that deliver DietRecord lists keyed by an int food type, a single DietRecord, or
 * a plain message string.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.dietexercise.model.DietRecord;

import java.util.List;

public interface FoodListView {

    void showFoodList(int foodType, List<DietRecord> records);

    void showMessage(String msg);

    void showFood(DietRecord foodList);

}
