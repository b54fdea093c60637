/*
 * A screen sets its view, then asks for one page of results for a name, passing foodOrSport along
 * with the query.
 */
package com.torravel.health.dietexercise.presentation;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.behavior.FoodSearchView;
import java.util.List;

/**
 * What the screens call on FoodSearchPresenter; implemented by FoodSearchPresenterImpl.
 */
public interface FoodSearchPresenter {
    void setView(FoodSearchView view);

    void getSearchFoodList(int foodOrSport, String name,int page);
}
