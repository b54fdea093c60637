/*
 * Manages uploaded food and sport records. Each network call goes through DietExerciseApi, and its
 * success callback updates the DietTimeAxisView. saveFood, saveFoods and getFoods call the api
 * directly and return without a subscriber. Loading copies dataId into recordId before display,
 * submitting reports the new record's id, deleting and updating show or hide the empty state, and
 * a status check opens a TextDialog. setView must come before any call whose result touches the
 * view.
 */
package com.torravel.health.dietexercise.presenter.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.dietexercise.api.DietExerciseApi;
import com.torravel.health.dietexercise.presenter.FoodRecordContract;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.view.callback.DietTimeAxisView;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.food.constants.FoodUploadConstants;
import com.torravel.health.other.widget.dialog.TextDialog;

import java.util.List;

public class FoodRecordPresenter implements FoodRecordContract {
    DietTimeAxisView view;
    DietExerciseApi dietModel = new DietExerciseApi();


    @Override
    public void loadFoodRecords(final int type, int pageIndex) {
        dietModel.loadUploadedRecords(type, pageIndex)
                .subscribe(new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The response object is not read here; the list comes from
                        // getUploadedRecords, called with 2 for TYPE_SPORT and 0 for any other
                        // type.
                        List<DietFood> foods = dietModel.getUploadedRecords(type == FoodUploadConstants.TYPE_SPORT ? 2 : 0);
                        for (int i = 0; i < foods.size(); i++) {
                            // recordId is overwritten with dataId for every entry, so both fields
                            // hold the same value afterwards.
                            foods.get(i).recordId = foods.get(i).dataId;
                        }
                        view.showRecords(foods);
                    }
                });
    }

    @Override
    public void submitFoodRecord(RequestParams requestParams, int type) {
        dietModel.submitRecord(requestParams, type)
                .subscribe(new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Takes the first element of data_id_ary, so the response must carry a
                        // non-empty array; a missing key or an empty array makes this line throw
                        // before the view is told.
                        long dataId = jsonObject.get("data_id_ary").getAsJsonArray().get(0).getAsLong();
                        view.showDate(dataId);
                    }
                });
    }

    @Override
    public void deleteFoodRecord(String id) {
        dietModel.deleteRecord(id)
                .subscribe(new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        view.showEmpty();
                    }
                });
    }

    @Override
    public void updateFoodRecord(RequestParams requestParams, int type) {
        dietModel.updateRecord(requestParams, type)
                .subscribe(new TitleBarSubscriber<JsonObject>(view) {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        view.hideEmpty();
                    }
                });
    }

    @Override
    public void checkRecordStatus(int recordType, int type) {
        dietModel.checkStatus(recordType, type)
                .subscribe(new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Default message, kept when check_status is neither 3 nor 2.
                        String status = "正在审核中";
                        int checkStatus = jsonObject.get("check_status").getAsInt();
                        // 2: rejected, 3: approved
                        if (checkStatus == 3) {
                            status = "审核已通过";
                        } else if (checkStatus == 2) {
                            // For a rejection, the dialog shows the check_demo text from the
                            // response instead of a fixed message.
                            status = jsonObject.get("check_demo").getAsString();
                        }
                        // The dialog is built with the view's context, so the view must still be
                        // attached when the response arrives.
                        TextDialog dialog = new TextDialog.Builder()
                                .setMessage(status)
                                .setContext(view.getContext())
                                .build();
                        dialog.show();
                    }
                });
    }

    @Override
    public void saveFood(DietFood food) {
        dietModel.saveRecord(food);
    }

    @Override
    public List<DietFood> getFoods(int type) {
        // Reads through the api synchronously; no network subscription is involved.
        return dietModel.getUploadedRecords(type);
    }

    @Override
    public void saveFoods(final List<DietFood> foods) {
        dietModel.saveRecords(foods);
    }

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
    public void setView(DietTimeAxisView v) {
        view = v;
    }
}
