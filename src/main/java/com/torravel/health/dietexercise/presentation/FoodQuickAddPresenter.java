/*
 * Manages the quick-add list of foods or sports: loading it, updating, adding and deleting entries
 * remotely, and checking upload status. A local copy is kept through putFoodToBase,
 * getAllBaseFoodList and deleteFoodListFromBase.
 */
package com.torravel.health.dietexercise.presentation;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.behavior.FoodQuickAddView;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.other.widget.dialog.MessageDialog;
import java.util.List;

/**
 * What the screens call on FoodQuickAddPresenter; implemented by FoodQuickAddPresenterImpl.
 */
public interface FoodQuickAddPresenter {
    void initData(int foodOrSport, int quickAddFlag);

    void updateFood(AjaxParams ajaxParams, int recordId);

    /**
     * Several ids are passed together in one String.
     */
    void deleteMultipleFood(String quickAddIdArys);

    void addMultipleFoodList(AjaxParams ajaxParams, int quickAddFlag);

    void getUploadFoodStatus(int status, int checkStatus);

    void putFoodToBase(FoodModel FoodModel);

    /**
     * Returns the local list directly. It takes the same quickAddFlag that initData and
     * addMultipleFoodList receive.
     */
    List<FoodModel> getAllBaseFoodList(int quickAddFlag);

    void deleteFoodListFromBase(List<FoodModel> deleteFoodModelList);

    void setView(FoodQuickAddView view);

    void destroy();

    void pause();

    void resume();
}
