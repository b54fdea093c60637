package com.torravel.health.dietexercise.presentation;

import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.view.behavior.FoodNewFoodNutritionView;

import java.util.List;

/**
 * 新建食物-营养成分: hands the nutrition rows the screen was opened with to its list.
 */
public interface FoodNewFoodNutritionPresenter {
    void setView(FoodNewFoodNutritionView view);

    void initData(List<FoodNutritionModel> nutritionModels);
}
