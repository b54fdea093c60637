/*
 * Declares a single callback that hands an implementer a list of DietDayItem entries.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.dietexercise.model.DietDayItem;

import java.util.List;

public interface DayItemsView {
    void showDayItems(List<DietDayItem> dayItems);
}
