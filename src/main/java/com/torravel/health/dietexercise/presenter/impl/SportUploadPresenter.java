/*
 * Drives the sport upload screen on a DietExerciseView. It loads sport categories, shows a stored
 * record looked up by its dataId, saves locally, and validates and then uploads a new sport.
 * Category loading reports through a TitleBarSubscriber, and uploading through a
 * ProgressSubscriber built from the view's context. A successful upload only asks the view to
 * reload.
 */
package com.torravel.health.dietexercise.presenter.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.mvp.Controllable;
import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.dietexercise.api.DietExerciseApi;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.FoodItem;
import com.torravel.health.dietexercise.view.callback.DietExerciseView;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.other.analytics.EventLogger;
import com.torravel.health.other.toast.ToastUtil;

import java.util.List;

public class SportUploadPresenter implements Controllable, Presenter<DietExerciseView> {
    DietExerciseView view;
    DietExerciseApi dietModel = new DietExerciseApi();

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setView(DietExerciseView v) {
        view = v;
    }

    /**
     * 加载运动类别
     */
    public void loadSportCategories(int type) {
        dietModel.loadCategories(type)
                .subscribe(new TitleBarSubscriber<List<FoodItem>>(view) {
                    @Override
                    public void onSuccess(List<FoodItem> sportItems) {
                        view.showRecords(sportItems);
                    }
                });
    }

    /**
     * 展示运动记录信息
     */
    public void showSportDetail(DietFood food) {
        // The record is read again from the api by dataId rather than shown from the argument, so
        // the stored copy decides the status and content.
        DietFood dayItem = dietModel.getFood(food.dataId);
        // Only status 1 makes the record editable.
        view.setEditable(dayItem.status == 1);
        view.showRecord(dayItem);
    }

    public void saveSport(DietFood food) {
        dietModel.save(food);
    }

    public void uploadSport(DietFood sportItem) {
        // Validation stops at the first of four failures, each shown as a toast: blank name, blank
        // foodCode, zero calorie or blank standard. The event is logged and the upload sent only
        // when all four pass.
        if (StringUtils.isBlank(sportItem.name)) {
            ToastUtil.showToast(view.getContext(), "您还没有选择上传运动的名字");
            return;
        }
        if (StringUtils.isBlank(sportItem.foodCode)) {
            ToastUtil.showToast(view.getContext(), "您还没有选择上传运动的分类");
            return;
        }
        if (sportItem.calorie == 0) {
            ToastUtil.showToast(view.getContext(), "您还没有填写上传运动热量呢");
            return;
        }
        if (StringUtils.isBlank(sportItem.standard)) {
            ToastUtil.showToast(view.getContext(), "您还没有填写上传运动的说明呢");
            return;
        }
        EventLogger.log(view.getContext(), "upload_sport");
        dietModel.upload(sportItem)
                .subscribe(new ProgressSubscriber<JsonObject>(view.getContext()) {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Unlike the food upload, nothing is saved locally on success here.
                        view.reload();
                    }
                });
    }
}
