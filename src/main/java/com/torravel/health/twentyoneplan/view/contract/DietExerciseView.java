/*
 * Contract a presenter uses to fill a diet and exercise screen chosen by date: the title, diet and
 * exercise counts and names, the diet food list, an empty state and the selected day.
 */
package com.torravel.health.twentyoneplan.view.contract;

import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.dietexercise.model.DietFood;

import java.util.List;

/**
 * 饮食运动按日期选择处理
 */

public interface DietExerciseView extends NavigableView {
    void setTitle(String caption);
    void setDietCount(int dietCount);
    void setDietName(String dietName);
    void setExerciseCount(int exerciseCount);
    void setExerciseName(String exerciseName);
    void showDietItems(List<DietFood> foods);
    void showEmpty();
    void setSelectedDay(int currentDay);
}
