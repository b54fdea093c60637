/*
 * Keeps a DayItemsView and forwards a ready list of day items to its showDayItems; it loads
 * nothing itself.
 */
package com.torravel.health.dietexercise.presenter.impl;

import com.torravel.health.dietexercise.presenter.SportListContract;
import com.torravel.health.dietexercise.model.DietDayItem;
import com.torravel.health.dietexercise.view.callback.DayItemsView;

import java.util.List;

public class SportListPresenter implements SportListContract {
    DayItemsView view;

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setView(DayItemsView v) {
        view = v;
    }

    @Override
    public void showSportList(List<DietDayItem> list) {
        // setView must come first, and the list is passed on unchanged.
        view.showDayItems(list);
    }
}
