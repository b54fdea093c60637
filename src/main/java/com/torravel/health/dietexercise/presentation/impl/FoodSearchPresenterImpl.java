/*
 * Sends a food or sport name search with a page number to GetFoodQueryDataCase and passes the
 * resulting list to FoodSearchView.render.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodSearchPresenter;
import com.torravel.health.dietexercise.view.behavior.FoodSearchView;

import java.util.List;

public class FoodSearchPresenterImpl implements FoodSearchPresenter {

    GetFoodQueryDataCase getFoodQueryDataCase = new GetFoodQueryDataCase();

    FoodSearchView foodSearchView;

    @Override
    public void setView(FoodSearchView view) {
        this.foodSearchView = view;
    }

    @Override
    public void getSearchFoodList(int foodOrSport, String name,int page) {
        // The subscriber is built from foodSearchView, so setView must come before this call.
        getFoodQueryDataCase.getSearchFoodList(foodOrSport,name,page).subscribe(new DefaultSubscriber<List<FoodModel>>(foodSearchView) {
            @Override
            public void onNext(List<FoodModel> foodModelList) {
                foodSearchView.render(foodModelList);
            }
        });
    }


}
