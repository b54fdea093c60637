/*
 * The sport counterpart of the first query screen: it loads by category type, searches by name
 * page by page, fetches collected items and follows tab changes. Because it extends
 * HeadTabs.TabChangeListener, the tab bar can report tab changes to it directly.
 */
package com.torravel.health.dietexercise.presentation;

import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodFirstQueryDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.behavior.SportFirstQueryView;
import com.torravel.health.domain.food.constant.FoodConstant;
import java.util.List;

/**
 * What the screens call on SportFirstQueryPresenter; implemented by SportFirstQueryPresenterImpl.
 */
public interface SportFirstQueryPresenter extends HeadTabs.TabChangeListener {
    void initData(int categoryType);

    void getSearchSportList(int foodOrSport, String name, int page);

    /**
     * Unlike the version in FoodFirstQueryPresenter, this takes a type and a category but no page.
     */
    void getSelectFoodSportCollects(int type,int category);

    void setView(SportFirstQueryView view);

    void onTabChanged(int index);

    void destroy();

    void pause();

    void resume();
}
