/*
 * Declares the calls a calendar-style view must accept beyond the loading and navigation contracts
 * it extends. These are a selected DietFood, a per-date mark, FoodItem and DietDayItem lists,
 * DietTag categories, an edit toggle and a reload request.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.dietexercise.model.DietDayItem;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.DietTag;
import com.torravel.health.dietexercise.model.FoodItem;

import java.util.List;

public interface DietCalendarView extends LoadingView,NavigableView{

    void showSelectedRecord(DietFood dietFood);

    void showDateMark(String dateStr, boolean isRecordToday);

    void showRecords(List<FoodItem> dietFoods);

    /**
     * Only a boolean is passed, and an interface holds no instance state, so each implementer
     * keeps its own editing flag.
     */
    void setEditable(boolean isEdit);

    void showDayItems(List<DietDayItem> foodItems);

    void showCategories(List<DietTag> categories);

    void reload();
}
