/*
 * Declares a view that is both navigable and has a title bar. It receives a single DietFood
 * record, a FoodItem list, an edit toggle and a reload request.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.TitleBarView;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.FoodItem;

import java.util.List;

public interface DietExerciseView extends NavigableView, TitleBarView {

    void showRecord(DietFood dietFood);

    void showRecords(List<FoodItem> dietFoods);

    void setEditable(boolean isEdit);

    void reload();
}
