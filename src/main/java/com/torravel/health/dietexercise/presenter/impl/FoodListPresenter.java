/*
 * Keeps a FoodCategoryView and forwards a ready tag list to its showCategories; it loads nothing
 * and holds no state beyond the view reference.
 */
package com.torravel.health.dietexercise.presenter.impl;

import com.torravel.health.dietexercise.presenter.FoodListContract;
import com.torravel.health.dietexercise.model.DietTag;
import com.torravel.health.dietexercise.view.callback.FoodCategoryView;

import java.util.List;

public class FoodListPresenter implements FoodListContract {
    FoodCategoryView view;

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
    public void setView(FoodCategoryView v) {
        view = v;
    }

    @Override
    public void showFoodList(List<DietTag> list) {
        // setView must come first, and the list is passed on unchanged.
        view.showCategories(list);
    }
}
