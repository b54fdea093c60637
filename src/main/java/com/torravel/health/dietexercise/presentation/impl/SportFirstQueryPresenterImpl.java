/*
 * Feeds a two-tab sport picker. initData caches the first-query data, onTabChanged records the
 * chosen tab, and showDetail draws whichever tab is current from that cache. Because the data
 * request and tab changes can happen in either order, each one calls showDetail, and showDetail
 * returns early until the data has arrived. Searches and "more collected items" requests go
 * straight from GetFoodQueryDataCase to SportFirstQueryView.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodFirstQueryDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.SportFirstQueryPresenter;
import com.torravel.health.dietexercise.view.behavior.SportFirstQueryView;
import com.torravel.health.domain.food.constant.FoodConstant;

import java.util.List;

public class SportFirstQueryPresenterImpl implements SportFirstQueryPresenter {

    GetFoodQueryDataCase getFoodQueryDataCase = new GetFoodQueryDataCase();
    /**
     * This cache stays null until the first successful initData response, and showDetail relies on
     * that to tell "not loaded yet" apart from loaded.
     */
    FoodFirstQueryDataModel dataModel;

    SportFirstQueryView sportFirstQueryView;

    /**
     * Tab 0 shows sport categories, and any other index shows collected sports. It starts at 0,
     * the Java default.
     */
    int curIndex;

    @Override
    public void initData(final int categoryType) {
        getFoodQueryDataCase.getSportFirstQueryData().subscribe(new DefaultSubscriber<FoodFirstQueryDataModel>() {
            @Override
            public void onNext(FoodFirstQueryDataModel firstQueryDataModel) {
                dataModel = firstQueryDataModel;
                // Only the collected-sport list is stamped with categoryType.
                // sportCategoryDataList is left as the server sent it.
                for (FoodModel foodModel : dataModel.collectSportModelList) {
                    foodModel.category = categoryType;
                }
                showDetail();
            }
        });
    }


    @Override
    public void getSearchSportList(int foodOrSport, String name, int page) {
        getFoodQueryDataCase.getSearchFoodList(foodOrSport, name, 1).subscribe(new DefaultSubscriber<List<FoodModel>>() {
            @Override
            public void onNext(List<FoodModel> foodModels) {
                sportFirstQueryView.getSearchSportListSuccess(foodModels);
            }
        });
    }

    @Override
    public void getSelectFoodSportCollects(int type,final int category) {
        // A category above 5 requests sports and anything else requests food. For example, 6 maps
        // to REQUEST_SPORT and 5 maps to REQUEST_FOOD. Every returned model is then stamped with
        // the given category.
        getFoodQueryDataCase
                .getSelectFoodSportCollects(type, category > 5 ? FoodConstant.REQUEST_SPORT : FoodConstant.REQUEST_FOOD)
                .subscribe(new DefaultSubscriber<List<FoodModel>>() {
                    @Override
                    public void onNext(List<FoodModel> foodModelList) {
                        for (FoodModel foodModel : foodModelList) {
                            foodModel.category = category;
                        }
                        sportFirstQueryView.showMoreCollectCategoryList(foodModelList);
                    }
                });
    }

    @Override
    public void setView(SportFirstQueryView view) {
        this.sportFirstQueryView = view;
    }


    @Override
    public void onTabChanged(int index) {
        // The index is stored before showDetail runs, so the view switches right away if the data
        // is already cached, or later when initData finishes.
        this.curIndex = index;
        showDetail();
    }

    void showDetail() {

        // If a tab changes before the first load finishes, nothing is drawn. initData calls
        // showDetail again once the data arrives.
        if (dataModel == null) {
            return;
        }
        if (curIndex == 0) {
            sportFirstQueryView.showSportIndex(dataModel.sportCategoryDataList);
        } else {
            sportFirstQueryView.showCollectFoodIndex(dataModel.collectSportModelList);
        }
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
