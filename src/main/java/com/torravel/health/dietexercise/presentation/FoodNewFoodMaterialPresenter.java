package com.torravel.health.dietexercise.presentation;

import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.view.behavior.FoodNewFoodMaterialView;

import java.util.List;

/**
 * 新建食物-原材料: hands the material rows the screen was opened with to its list.
 */
public interface FoodNewFoodMaterialPresenter {
    void setView(FoodNewFoodMaterialView view);

    void initData(List<FoodMaterialModel> materials);
}
