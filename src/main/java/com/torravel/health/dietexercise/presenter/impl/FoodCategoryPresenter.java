/*
 * Fetches food lists by calendar date or by name through DietExerciseApi and passes them to a
 * DietStatsView, which is also given to each subscriber. Date results are tagged with the caller's
 * index before display, while name searches always request page 0. setView must come before either
 * load, because the success callbacks call the view.
 */
package com.torravel.health.dietexercise.presenter.impl;

import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.dietexercise.api.DietExerciseApi;
import com.torravel.health.dietexercise.presenter.FoodCategoryContract;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.view.callback.DietStatsView;

import java.util.List;

public class FoodCategoryPresenter implements FoodCategoryContract {
    DietStatsView view;
    DietExerciseApi dietModel = new DietExerciseApi();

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
    public void setView(DietStatsView v) {
        view = v;
    }

    @Override
    public void loadFoodsByDate(int year, int month, int day, final int index) {
        dietModel.loadByDate(year, month, day)
                .subscribe(new SimpleSubscriber<List<DietFood>>(view) {
                    @Override
                    public void onSuccess(List<DietFood> objectList) {
                        // Every returned item gets the index passed to loadFoodsByDate, so all
                        // items of one load share the same value.
                        for (DietFood dietFood : objectList) {
                            dietFood.codeIndex = index;
                        }
                        view.showDailyRecords(objectList);
                    }
                });
    }

    @Override
    public void loadFoodsByName(int type, String name) {
        // The page is fixed at 0, so only the first page of matches for the name is ever shown.
        dietModel.search(type, name, 0)
                .subscribe(new SimpleSubscriber<List<DietFood>>(view) {
                    @Override
                    public void onSuccess(List<DietFood> weeklyRecord) {
                        view.showWeeklyRecords(weeklyRecord);
                    }
                });
    }
}
