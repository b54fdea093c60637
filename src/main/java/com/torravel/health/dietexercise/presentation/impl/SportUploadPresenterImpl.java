/*
 * Runs the screen for submitting a user-created sport. It loads the category choices, fills the
 * form from the locally stored model, checks the required fields and uploads the model through
 * GetFoodQueryDataCase. Unlike the interface-backed presenters, it implements only the generic
 * lifecycle and set-view contracts, so callers use its public methods on the concrete type.
 * setView must come before any method, since each one uses the view.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.behavior.SportUploadView;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.umengutil.UmengUtils;

import java.util.List;

public class SportUploadPresenterImpl implements LifeCyclePresenter, SetViewPresenter<SportUploadView> {

    GetFoodQueryDataCase getFoodQueryDataCase = new GetFoodQueryDataCase();

    SportUploadView sportUploadView;

    public void getSportCategory(int type) {
        // The TitleBarSubscriber is built from sportUploadView at call time, so the view must
        // already be set.
        getFoodQueryDataCase.getNewFoodCategory(type).subscribe(new TitleBarSubscriber<List<FoodCategoryDataModel>>(sportUploadView) {
            @Override
            public void onNext(List<FoodCategoryDataModel> foodCategoryDataModels) {
                sportUploadView.showFoodCategory(foodCategoryDataModels);
            }
        });
    }

    public void initData(FoodModel foodModel) {
        // Only the argument's recordId is used. The displayed model is the copy read back from
        // local storage, not the instance passed in.
        foodModel = getFoodQueryDataCase.getFoodModelFromBase(foodModel.recordId);
        sportUploadView.initSwitchBtn(foodModel.userShowFlag == 1);
        sportUploadView.rendView(foodModel);
    }

    public void updateFoodFromDataBase(FoodModel foodModel) {
        getFoodQueryDataCase.updateFoodFromDataBase(foodModel);
    }

    /**
     * The checks run in the order name, classify, calories, description. The first one that fails
     * shows its toast and stops, so a model missing both name and calories reports only the name.
     */
    public void onClickUploadBtn(FoodModel foodModel) {
        if (StringUtils.isEmpty(foodModel.name)) {
            ToastMaker.show(sportUploadView.getContext(), "您还没有选择上传运动的名字");
            return;
        }
        if (StringUtils.isEmpty(foodModel.foodClassify)) {
            ToastMaker.show(sportUploadView.getContext(), "您还没有选择上传运动的分类");
            return;
        }
        if (foodModel.recordCal == 0) {
            ToastMaker.show(sportUploadView.getContext(), "您还没有填写上传运动热量呢");
            return;
        }
        if (StringUtils.isEmpty(foodModel.description)) {
            ToastMaker.show(sportUploadView.getContext(), "您还没有填写上传运动的说明呢");
            return;
        }

        // The analytics event is recorded only after every field has passed, just before the
        // network request.
        UmengUtils.onEvent(sportUploadView.getContext(), "upload_sport");

        // Progress is tied to the view's context. On success, the view is notified without
        // changing the model's upload flag or the local copy.
        getFoodQueryDataCase.uploadFoodDishSport(foodModel).subscribe(new ProgressBarSubscriber<JsonObject>(sportUploadView.getContext()) {
            @Override
            public void onNext(JsonObject jsonObject) {
                sportUploadView.uploadFoodSuccess();
            }
        });
    }

    @Override
    public void setView(SportUploadView view) {
        this.sportUploadView = view;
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
