/*
 * Forwards a caller's list of nutrition models to the nutrition screen, keeping nothing but the
 * view it was given. setView has to run before initData, because initData calls straight through
 * the view field and would throw NullPointerException while that field is still unset.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.presentation.FoodNewFoodNutritionPresenter;
import com.torravel.health.dietexercise.view.behavior.FoodNewFoodNutritionView;

import java.util.ArrayList;
import java.util.List;

public class FoodNewFoodNutritionPresenterImpl implements FoodNewFoodNutritionPresenter {
    /**
     * Starts out null and holds whatever the last setView call passed in.
     */
    private FoodNewFoodNutritionView view;

    @Override
    public void setView(FoodNewFoodNutritionView view) {
        this.view = view;
    }

    /** A missing list shows as an empty one. */
    @Override
    public void initData(List<FoodNutritionModel> nutritionModels) {
        view.showNutritionList(nutritionModels == null ? new ArrayList<FoodNutritionModel>() : nutritionModels);
    }
}
