/*
 * Loads the first query page for a category, pages through collected items, searches by keyword
 * and follows the head tabs. Because it extends HeadTabs.TabChangeListener, the tab bar can report
 * tab switches to it directly.
 */
package com.torravel.health.dietexercise.presentation;

import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodFirstQueryDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.behavior.FoodFirstQueryView;
import com.torravel.health.domain.food.constant.FoodConstant;
import java.util.List;

/**
 * What the screens call on FoodFirstQueryPresenter; implemented by FoodFirstQueryPresenterImpl.
 */
public interface FoodFirstQueryPresenter extends HeadTabs.TabChangeListener {
    void initData(int category);

    void getSelectFoodSportCollects(int page, int category);

    /**
     * This is redeclared from TabChangeListener and is the same method the tab bar calls.
     */
    void onTabChanged(int index);

    void setView(FoodFirstQueryView foodVFirstQueryView);

    void getFoodSearchData(int category, String key);
}
