/*
 * Feeds the first food or sport search screen, which has three tabs: food categories, dishes and
 * collections. initData loads everything once into model and renders the current tab, and
 * onTabChanged re-renders from that stored model without another request. The collection paging
 * and search calls fetch separately and hand their lists straight to the view. A category above 5
 * is treated as exercise, which selects the sport collections and the sport request type. The
 * category is stamped onto returned collection items so later screens know where to record them.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodFirstQueryDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodFirstQueryPresenter;
import com.torravel.health.dietexercise.view.behavior.FoodFirstQueryView;
import com.torravel.health.domain.food.constant.FoodConstant;

import java.util.List;

public class FoodFirstQueryPresenterImpl implements FoodFirstQueryPresenter{

    GetFoodQueryDataCase getFoodQueryDataCase=new GetFoodQueryDataCase();
    FoodFirstQueryView foodVFirstQueryView;

    FoodFirstQueryDataModel model;
    /**
     * Tab index: 0 is food categories, 1 dishes and 2 collections; any other value renders
     * nothing.
     */
    int curIndex;
    /**
     * The category passed to initData; it decides which collected list tab 2 shows.
     */
    int curCategory;

    @Override
    public void initData(final int category) {
        curCategory=category;
        getFoodQueryDataCase.getFoodFirstQueryData().subscribe(new DefaultSubscriber<FoodFirstQueryDataModel>(foodVFirstQueryView){
            @Override
            public void onNext(FoodFirstQueryDataModel foodFirstQueryDataModel) {
                model=foodFirstQueryDataModel;
                // categories after 5 are sports
                if(category>5){
                    if(model.collectSportModelList!=null&&model.collectSportModelList.size()!=0){
                        for(FoodModel foodModel:model.collectSportModelList){
                            foodModel.category=category;
                        }
                    }
                }else{
                    if(model.collectFoodModelList!=null&&model.collectFoodModelList.size()!=0){
                        for(FoodModel foodModel:model.collectFoodModelList){
                            foodModel.category=category;
                        }
                    }
                }
                showDetail();
            }
        });
    }

    @Override
    public void getSelectFoodSportCollects(int page, final int category) {
        // The page number is passed through as given. The returned page goes to
        // showMoreCollectCategoryList and is not added to model, so tab switches re-render only
        // the first load's collections.
        getFoodQueryDataCase.getSelectFoodSportCollects(page,category>5?FoodConstant.REQUEST_SPORT:FoodConstant.REQUEST_FOOD).subscribe(new DefaultSubscriber<List<FoodModel>>(foodVFirstQueryView){
            @Override
            public void onNext(List<FoodModel> foodModels) {
                for (FoodModel foodModel:foodModels){
                    foodModel.category=category;
                }
                foodVFirstQueryView.showMoreCollectCategoryList(foodModels);
            }
        });
    }

    @Override
    public void onTabChanged(int index) {
        this.curIndex=index;
        showDetail();
    }

    void showDetail(){
        // A tab switch before the first load finishes only records the index; the load then
        // renders that tab.
        if(model==null){
            return;
        }

        switch (curIndex){
            case 0:
                foodVFirstQueryView.showFoodCategoryList(model.foodCategoryDataList);
                break;
            case 1:
                foodVFirstQueryView.showDishCategoryList(model.dishCategoryDataList);
                break;
            case 2:
                foodVFirstQueryView.showCollectCategoryList(curCategory>5?model.collectSportModelList:model.collectFoodModelList);
                break;
            default:
                break;
        }
    }

    @Override
    public void setView(FoodFirstQueryView foodVFirstQueryView) {
        this.foodVFirstQueryView=foodVFirstQueryView;
    }

    @Override
    public void getFoodSearchData(int category, String key) {
        // Results go straight to the view; the 0 argument is passed unchanged to the data case.
        getFoodQueryDataCase.getSearchFoodList(category,key,0).subscribe(new DefaultSubscriber<List<FoodModel>>(){
            @Override
            public void onNext(List<FoodModel> foodModels) {
                foodVFirstQueryView.getSearchFoodSuccess(foodModels);
            }
        });
    }
}
