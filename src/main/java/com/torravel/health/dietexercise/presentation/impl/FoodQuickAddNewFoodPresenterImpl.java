/*
 * Runs the screen for submitting a user-created food. initData copies a FoodModel's fields into
 * the view, getFoodCategory loads the category choices, and onClickUploadBtn checks the model
 * before sending it through GetFoodQueryDataCase. The local-store reads and writes pass straight
 * through to that case. setView must come first, because every path uses the view field, including
 * the subscribers that are built from it. After a successful upload, the model is flagged as
 * uploaded and saved locally before the view is told.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.presentation.FoodQuickAddNewFoodPresenter;
import com.torravel.health.dietexercise.view.behavior.FoodQuickAddNewFoodView;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.umengutil.UmengUtils;

import java.util.List;

public class FoodQuickAddNewFoodPresenterImpl implements FoodQuickAddNewFoodPresenter {

    GetFoodQueryDataCase getFoodQueryDataCase = new GetFoodQueryDataCase();

    FoodQuickAddNewFoodView foodQuickAddNewFoodView;

    @Override
    public void initData(FoodModel foodModel) {
        // The second argument is true when foodType is zero or negative, so a model without a
        // positive type is shown as having no chosen category.
        foodQuickAddNewFoodView.showNameCategory(foodModel.name, foodModel.foodType<=0);
        foodQuickAddNewFoodView.showNutritionList(foodModel.nutritions);
        foodQuickAddNewFoodView.showMaterialList(foodModel.materials);
        foodQuickAddNewFoodView.initSwitchBtn(foodModel.userShowFlag==1);
        foodQuickAddNewFoodView.rendOtherView(foodModel);
    }

    @Override
    public void getFoodCategory(int foodType) {
        // The subscriber is built from the current view, so setView must have run before this
        // call.
        getFoodQueryDataCase.getNewFoodCategory(foodType).subscribe(new DefaultSubscriber<List<FoodCategoryDataModel>>(foodQuickAddNewFoodView) {
            @Override
            public void onNext(List<FoodCategoryDataModel> foodCategoryDataModels) {
                foodQuickAddNewFoodView.showFoodCategory(foodCategoryDataModels);
            }
        });
    }

    @Override
    public void onClickUploadBtn(final FoodModel foodModel) {
        // The checks run in a fixed order, and the first one that fails shows a toast and stops
        // the upload. Only foodType -1 is caught here; a foodType of 0 moves on to the calorie
        // check.
        if (foodModel.foodType == -1) {
            ToastMaker.show(foodQuickAddNewFoodView.getContext(), "您还没有选择上传食物的类别");
            return;
        }
        if (foodModel.recordCal == 0) {
            ToastMaker.show(foodQuickAddNewFoodView.getContext(), "您还没有填写上传食物热量呢");
            return;
        }
        // A description that is null or empty by StringUtils' test stops the upload.
        if (StringUtils.isEmpty(foodModel.description)) {
            ToastMaker.show(foodQuickAddNewFoodView.getContext(), "您还没有填写上传食物的说明呢");
            return;
        }

        // The analytics event is sent only after every check has passed, and before the network
        // call, so it also counts uploads that later fail.
        UmengUtils.onEvent(foodQuickAddNewFoodView.getContext(), "upload_food");

        getFoodQueryDataCase.uploadFoodDishSport(foodModel).subscribe(new DefaultSubscriber<JsonObject>(foodQuickAddNewFoodView) {
            @Override
            public void onNext(JsonObject jsonObject) {
                // The upload flag is set on the same instance the caller passed in, and then saved
                // locally, so the caller's object and the stored row agree before
                // uploadFoodSuccess fires.
                foodModel.upLoadStatus = 1;  //是上传状态
                getFoodQueryDataCase.updateFoodFromDataBase(foodModel);
                foodQuickAddNewFoodView.uploadFoodSuccess();
            }
        });
    }

    @Override
    public void updateFoodFromDataBase(FoodModel foodModel) {
        getFoodQueryDataCase.updateFoodFromDataBase(foodModel);
    }

    @Override
    public FoodModel getFoodModelFromBase(long foodId) {
        return getFoodQueryDataCase.getFoodModelFromBase(foodId);
    }

    @Override
    public List<FoodNutritionModel> getFoodNutritionFromBase(long recordId) {
        return getFoodQueryDataCase.getFoodNutritionWithFoodId(recordId);
    }

    @Override
    public List<FoodMaterialModel> getFoodMaterialFromBase(long recordId) {
        return getFoodQueryDataCase.getFoodMaterialModelWithFoodId(recordId);
    }

    /**
     * There is no null check here; every other method in this class uses the stored view.
     */
    @Override
    public void setView(FoodQuickAddNewFoodView view) {
        this.foodQuickAddNewFoodView = view;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
