/*
 * Loads a day's diet data, plus keyword and category lists, through DietExerciseApi and passes
 * each result to a DietDayView. The meal from loadDietDetail is kept in dietData, and refreshView
 * uses dayType to choose which part of it to show. Because of that, setDayType and loadDietDetail
 * may arrive in either order, and the view is drawn once both are known. Results arrive in
 * subscriber callbacks that call the view directly, so setView must have been called before any
 * response comes back.
 */
package com.torravel.health.dietexercise.presenter.impl;

import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.dietexercise.api.DietExerciseApi;
import com.torravel.health.dietexercise.presenter.DietDayContract;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.DietMeal;
import com.torravel.health.dietexercise.view.callback.DietDayView;
import com.torravel.health.domain.food.constants.FoodUploadConstants;

import java.util.List;

public class DietDayPresenter implements DietDayContract {
    DietDayView view;
    /**
     * Last meal returned by loadDietDetail; it stays null until the first success, which keeps
     * refreshView from drawing anything.
     */
    DietMeal dietData;
    /**
     * Chooses the branch in refreshView: 0 shows the meal's records, and any other value shows its
     * foods.
     */
    int dayType;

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
    public void setView(DietDayView v) {
        view = v;
    }

    @Override
    public void setDayType(int type) {
        dayType = type;
        refreshView();
    }

    @Override
    public void loadDietDetail(final int index) {
        dietModel.loadDietDetail()
                .subscribe(new SimpleSubscriber<DietMeal>() {
                    @Override
                    public void onSuccess(DietMeal diet) {
                        dietData = diet;
                        // Copies the caller's index onto each food of the loaded meal before
                        // display; an empty foods list simply stamps nothing.
                        for (DietFood dietFood : dietData.foods) {
                            dietFood.codeIndex = index;
                        }
                        refreshView();
                    }
                });
    }

    @Override
    public void loadSportsByKeyword(int type, String keyword, int page) {
        dietModel.search(type, keyword, page)
                .subscribe(new SimpleSubscriber<List<DietFood>>() {
                    @Override
                    public void onSuccess(List<DietFood> sportList) {
                        view.showDinner(sportList);
                    }
                });
    }

    @Override
    public void loadFoodsByCategory(int type, final int index) {
        // Indexes above 5 request sports and the rest request food, so index 6 gives TYPE_SPORT
        // and index 5 gives TYPE_FOOD.
        int actualType = index > 5 ? FoodUploadConstants.TYPE_SPORT : FoodUploadConstants.TYPE_FOOD;
        dietModel.loadByCategory(type, actualType)
                .subscribe(new SimpleSubscriber<List<DietFood>>() {
                    @Override
                    public void onSuccess(List<DietFood> foodList) {
                        // Each item of the list gets the same index the caller passed in, as in
                        // loadDietDetail.
                        for (DietFood dietFood : foodList) {
                            dietFood.codeIndex = index;
                        }
                        view.showLunch(foodList);
                    }
                });
    }

    void refreshView() {
        // Skipped while no meal has loaded, so a day type set early takes effect when
        // loadDietDetail later succeeds and calls this again.
        if (dietData != null) {
            if (dayType == 0) {
                view.showRecords(dietData.records);
            } else {
                view.showBreakfast(dietData.foods);
            }
        }
    }
}
