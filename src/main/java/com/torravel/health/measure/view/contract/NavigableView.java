/*
 * Measurement view contract that also switches pages by measure type, shows plans, records, foods
 * and exercise lists, and refreshes. It starts other screens from an Intent it is given.
 */
package com.torravel.health.measure.view.contract;

import android.content.Intent;

import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.measure.model.ChangeReport;
import com.torravel.health.measure.model.RangeLimit;
import com.torravel.health.twentyoneplan.model.PlanBundle;

import java.util.List;

public interface NavigableView extends MeasureCommonView {

    void showPage(int measureType);

    void showDate(int weight, int viewType, int clickIndex);

    void showPlan(ChangeReport lastMeasure);

    void showRecord(RangeLimit rangeLimit);

    void showTwentyOnePlan(PlanBundle info);

    void showFoods(List<DietFood> datas);

    void showRecordDetail(RangeLimit rangeLimit);

    void showExercises(List<DietFood> datas);

    void showDateRange(int weight, int viewType, int clickIndex);

    void refresh();

    /**
     * The caller builds the Intent, and the implementation starts it.
     */
    void navigate(Intent intent);
}
