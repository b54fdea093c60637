/*
 * Drives the food detail and upload screen on a DietCalendarView. showFoodDetail spreads one
 * DietFood over several view calls, and loadFoodCategories fetches the category list. uploadFood
 * checks the required fields, sends the food, and on success saves it locally with sportFlag set
 * to 1 and asks the view to reload. The remaining getters and saveFood go straight to
 * DietExerciseApi without a subscriber.
 */
package com.torravel.health.dietexercise.presenter.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.dietexercise.api.DietExerciseApi;
import com.torravel.health.dietexercise.presenter.FoodQuickAddPresenter;
import com.torravel.health.dietexercise.model.DietDayItem;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.DietTag;
import com.torravel.health.dietexercise.model.FoodItem;
import com.torravel.health.dietexercise.view.callback.DietCalendarView;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.other.analytics.EventLogger;
import com.torravel.health.other.toast.ToastUtil;

import java.util.List;

public class FoodUploadPresenter implements FoodQuickAddPresenter {
    DietCalendarView view;
    DietExerciseApi dietModel = new DietExerciseApi();

    @Override
    public void showFoodDetail(final DietFood food) {
        // The second argument is true when type is 0 or negative, for example -1 before a category
        // has been chosen.
        view.showDateMark(food.name, food.type <= 0);
        view.showDayItems(food.items);
        view.showCategories(food.tags);
        // Editing is enabled only when status equals 1.
        view.setEditable(food.status == 1);
        view.showSelectedRecord(food);
    }

    @Override
    public void loadFoodCategories(int type) {
        dietModel.loadCategories(type)
                .subscribe(new SimpleSubscriber<List<FoodItem>>(view) {
                    @Override
                    public void onSuccess(List<FoodItem> foodCategories) {
                        view.showRecords(foodCategories);
                    }
                });
    }

    @Override
    public void uploadFood(final DietFood food) {
        // Checks run in order and stop at the first failure with a toast: category type -1, then
        // zero calorie, then a blank standard text. Nothing is logged or sent unless all three
        // pass.
        if (food.type == -1) {
            ToastUtil.showToast(view.getContext(), "您还没有选择上传食物的类别");
            return;
        }
        if (food.calorie == 0) {
            ToastUtil.showToast(view.getContext(), "您还没有填写上传食物热量呢");
            return;
        }
        if (StringUtils.isBlank(food.standard)) {
            ToastUtil.showToast(view.getContext(), "您还没有填写上传食物的说明呢");
            return;
        }
        EventLogger.log(view.getContext(), "upload_food");
        dietModel.upload(food)
                .subscribe(new SimpleSubscriber<JsonObject>(view) {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The flag is set only after the server accepts the upload; the food is
                        // then saved with the flag and the view reloads.
                        food.sportFlag = 1;
                        dietModel.save(food);
                        view.reload();
                    }
                });
    }

    @Override
    public void saveFood(DietFood food) {
        dietModel.save(food);
    }

    @Override
    public DietFood getFood(long id) {
        return dietModel.getFood(id);
    }

    @Override
    public List<DietDayItem> getSports(long id) {
        // Returns the day items stored for the id via getDayItems, read synchronously from the
        // api.
        return dietModel.getDayItems(id);
    }

    @Override
    public List<DietTag> getFoods(long id) {
        return dietModel.getTags(id);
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
    public void setView(DietCalendarView v) {
        view = v;
    }
}
