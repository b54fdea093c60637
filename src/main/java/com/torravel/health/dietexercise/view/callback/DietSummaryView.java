/*
 * Declares a summary screen contract that combines the loading and title-bar contracts. It covers
 * day calorie and nutrient totals, a date, one DietFood record with its descriptive text fields,
 * DietDayItem and DietTag lists, and loading and refresh-done signals.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.TitleBarView;
import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.dietexercise.model.DietDayItem;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.DietTag;

import java.util.List;

public interface DietSummaryView extends LoadingView, TitleBarView {

    void showDayCalorie(int calorie);

    void showNutrients(int protein, int fat, int carbohydrate);

    /**
     * The date arrives as a long, unlike the String date that DietCalendarView.showDateMark takes.
     */
    void showDate(long temp);

    void showRecord(DietFood dietFood);

    void showTitle(String str);

    void showDietInfo(String name, String remark, String foodType, String store, String relateType);

    void showDayItems(List<DietDayItem> categoryDayItems);

    void showCategories(List<DietTag> categories, String sequence);

    void setLoading(boolean isLoading);

    void refreshDone();
}
