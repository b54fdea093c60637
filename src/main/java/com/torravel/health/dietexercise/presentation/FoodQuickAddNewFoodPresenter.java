/*
 * Serves the screen that creates or edits a custom food: loading it, fetching categories by food
 * type, uploading it, and reading or writing the local copy, plus the lifecycle calls.
 */
package com.torravel.health.dietexercise.presentation;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.view.behavior.FoodQuickAddNewFoodView;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.umengutil.UmengUtils;
import java.util.List;

/**
 * What the screens call on FoodQuickAddNewFoodPresenter; implemented by FoodQuickAddNewFoodPresenterImpl.
 */
public interface FoodQuickAddNewFoodPresenter {
    void initData(FoodModel foodModel);

    void getFoodCategory(int foodType);

    void onClickUploadBtn(FoodModel foodModel);

    void updateFoodFromDataBase(FoodModel foodModel);

    /**
     * Unlike the other calls, these three lookups return their results directly, so the caller
     * gets the food, its nutrition rows and its materials right away.
     */
    FoodModel getFoodModelFromBase(long foodId);

    /**
     * Nutrition and material rows are looked up by the record id, not the food id.
     */
    List<FoodNutritionModel> getFoodNutritionFromBase(long recordId);

    List<FoodMaterialModel> getFoodMaterialFromBase(long recordId);

    void setView(FoodQuickAddNewFoodView view);

    void destroy();

    void pause();

    void resume();
}
