/*
 * Declares a navigable view with a title bar that receives a DietFood list, a date as a long, and
 * paired calls to show or hide an empty state.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.TitleBarView;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.dietexercise.model.DietFood;

import java.util.List;

public interface DietTimeAxisView extends NavigableView, TitleBarView {

    void showRecords(List<DietFood> sortedRecords);

    void showDate(long time);

    void showEmpty();

    void hideEmpty();
}
