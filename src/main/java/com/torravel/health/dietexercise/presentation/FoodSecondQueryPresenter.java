/*
 * Lists one category's foods or sports page by page through initData and searches them by keyword,
 * with resume, pause and destroy following the screen's lifecycle.
 */
package com.torravel.health.dietexercise.presentation;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.behavior.FoodSecondQueryView;
import java.util.List;

/**
 * What the screens call on FoodSecondQueryPresenter; implemented by FoodSecondQueryPresenterImpl.
 */
public interface FoodSecondQueryPresenter {
    void initData(int foodOrSport, int foodCategoryId, int page,int category);

    void getFoodSearchData(int foodOrSport, String keyword);

    void setView(FoodSecondQueryView view);

    void destroy();

    void pause();

    void resume();
}
