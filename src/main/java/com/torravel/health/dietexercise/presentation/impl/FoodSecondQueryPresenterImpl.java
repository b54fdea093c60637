/*
 * Loads one category's food list page by page, and runs keyword searches, for FoodSecondQueryView.
 * initData stamps every returned model with the caller's category before showing it, so later code
 * can tell which category each item came from. Both requests build their subscribers from the view
 * field, so setView must be called first.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodSecondQueryPresenter;
import com.torravel.health.dietexercise.view.behavior.FoodSecondQueryView;

import java.util.List;

public class FoodSecondQueryPresenterImpl implements FoodSecondQueryPresenter {

    GetFoodQueryDataCase getFoodQueryDataCase = new GetFoodQueryDataCase();
    FoodSecondQueryView foodSecondQueryView;

    /**
     * The category parameter is final because the anonymous subscriber reads it inside onNext
     * after the request finishes.
     */
    @Override
    public void initData(int foodOrSport, int foodCategoryId, int page,final int category) {
        getFoodQueryDataCase
                .getFoodSecondQueryData(foodOrSport, foodCategoryId, page)
                .subscribe(new DefaultSubscriber<List<FoodModel>>(foodSecondQueryView) {
                    @Override
                    public void onNext(List<FoodModel> foodModels) {
                        // The same category value overwrites every model's category field. For
                        // example, a category of 3 marks each item 3, whatever the server sent.
                        for (FoodModel foodModel : foodModels) {
                            foodModel.category = category;
                        }
                        foodSecondQueryView.showFoodModelList(foodModels);
                    }
                });
    }

    @Override
    public void getFoodSearchData(int foodOrSport, String keyword) {
        // The search always asks for page 0, so only that page of results reaches
        // getSearchFoodSuccess.
        getFoodQueryDataCase.getSearchFoodList(foodOrSport, keyword, 0).subscribe(new DefaultSubscriber<List<FoodModel>>(foodSecondQueryView) {
            @Override
            public void onNext(List<FoodModel> foodModels) {
                foodSecondQueryView.getSearchFoodSuccess(foodModels);
            }
        });
    }

    @Override
    public void setView(FoodSecondQueryView view) {
        this.foodSecondQueryView = view;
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
