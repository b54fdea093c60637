/*
 * Covers a single food or sport record: fetching its details, collecting it, and saving, updating
 * or deleting it, plus the screen's resume, pause and destroy calls. Food updates pass a
 * FoodModel, while sport updates pass request parameters that are already built.
 */
package com.torravel.health.dietexercise.presentation;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.behavior.FoodAddRecordView;
import com.torravel.health.dietexercise.widget.FoodOrSportTitleView;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.model.CurUser;

/**
 * What the screens call on FoodAddRecordPresenter; implemented by FoodAddRecordPresenterImpl.
 */
public interface FoodAddRecordPresenter {
    void getFoodModel(FoodModel foodModel);

    void collectFoodOrSport(FoodModel foodModel, boolean isCollect, FoodOrSportTitleView view);

    /**
     * The meal date is passed as a long rather than as a Date.
     */
    void saveFoodOrSport(FoodModel foodModel, long mealDate);

    void deleteRecord(long recordId, int category);

    void updateRecord(FoodModel foodModel);

    void updateRecordSport(AjaxParams ajaxParams);

    void setView(FoodAddRecordView foodAddRecordView);

    /**
     * These three calls take no arguments; the screen forwards its own lifecycle to them.
     */
    void resume();

    void pause();

    void destroy();
}
