/*
 * Passes the material rows given to initData straight to the attached view for display, and stores
 * nothing but the view.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.presentation.FoodNewFoodMaterialPresenter;
import com.torravel.health.dietexercise.view.behavior.FoodNewFoodMaterialView;

import java.util.ArrayList;
import java.util.List;

public class FoodNewFoodMaterialPresenterImpl implements FoodNewFoodMaterialPresenter {
    /**
     * This is null until setView is called, so calling initData first throws NullPointerException.
     */
    private FoodNewFoodMaterialView view;

    @Override
    public void setView(FoodNewFoodMaterialView view) {
        this.view = view;
    }

    /** A missing list shows as an empty one. */
    @Override
    public void initData(List<FoodMaterialModel> materials) {
        view.showMaterialList(materials == null ? new ArrayList<FoodMaterialModel>() : materials);
    }
}
