/*
 * Runs a paged keyword search through DietExerciseApi and shows the matching foods on a
 * DietHistoryView, which is also handed to the subscriber.
 */
package com.torravel.health.dietexercise.presenter.impl;

import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.dietexercise.api.DietExerciseApi;
import com.torravel.health.dietexercise.presenter.FoodSearchContract;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.view.callback.DietHistoryView;

import java.util.List;

public class FoodSearchPresenter implements FoodSearchContract {
    DietHistoryView view;
    DietExerciseApi dietModel = new DietExerciseApi();

    @Override
    public void setView(DietHistoryView v) {
        view = v;
    }

    @Override
    public void searchFoods(int type, String key, int page) {
        // type, key and page go straight to search, and each response is passed to showRecords as
        // it comes; this presenter does not merge pages.
        dietModel.search(type, key, page)
                .subscribe(new SimpleSubscriber<List<DietFood>>(view) {
                    @Override
                    public void onSuccess(List<DietFood> foods) {
                        view.showRecords(foods);
                    }
                });
    }
}
