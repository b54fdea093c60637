/*
 * Drives the daily diet and exercise page. initData fetches one day's record, and initShowView
 * keeps it and fills the view with the calorie ring, a food comparison, date navigation and one
 * summary row per category; the click and quick-add handlers then use that stored record or send
 * changes to the server. The three static arrays are parallel and indexed by category number: 0 to
 * 5 for meals, 6 and 7 for exercise. The record's category lists must follow that order and number
 * at most eight. onClickItem reads the stored record, so it only works after the first fetch
 * completes.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetDietExerciseDataCase;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.DietExerciseDataModel;
import com.torravel.health.dietexercise.model.DietExerciseItemModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.DietExercisePresenter;
import com.torravel.health.dietexercise.view.behavior.DietExerciseInputView;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DietExercisePresenterImpl implements DietExercisePresenter {

    /**
     * Callback for a quick-add food update when no view is attached; it receives the model that
     * was sent.
     */
    public interface RecordUpdateListener {

        void updateSuccess(FoodModel foodModel);

    }

    public static String[] categoryNames = {"早餐", "上午茶", "午餐", "下午茶", "晚餐", "夜宵", "有氧运动", "无氧运动"};

    /**
     * English keys, in the same order as categoryNames.
     */
    public static String[] categoryNamesEn = {"breakfast", "morning_tea", "lunch", "afternoon_tea", "dinner", "supper", "aerobic", "anaerobic"};

    public static int[] categoryResIds = {R.drawable.food_category_breakfast,
            R.drawable.food_category_tea,
            R.drawable.food_category_lunch,
            R.drawable.food_category_tea,
            R.drawable.food_category_dinner,
            R.drawable.food_category_nightsnack,
            R.drawable.food_category_aerobics,
            R.drawable.food_category_anaerobic
    };


    private DietExerciseInputView dietExerciseView;

    private GetDietExerciseDataCase getDietExerciseDataCase = new GetDietExerciseDataCase();

    private GetFoodQueryDataCase getFoodQueryDataCase = new GetFoodQueryDataCase();

    /**
     * The last record shown. It is replaced on each fetch and read by onClickItem.
     */
    private DietExerciseDataModel dietExerciseDataModel;

    public RecordUpdateListener recordUpdateListener;

    int themeColor;//主题色

    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * 初始化页面
     *
     * @param date
     */
    @Override
    public void initData(Date date, Integer type) {

        // Passes only the date and type; the four null arguments are left to the data case.
        getDietExerciseDataCase.getDietExerciseData(date, type, null, null, null, null).subscribe(new DefaultSubscriber<DietExerciseDataModel>(dietExerciseView) {
            @Override
            public void onNext(DietExerciseDataModel dietExerciseDataModel) {
                initShowView(dietExerciseDataModel);
            }
        });
    }

    @Override
    public void setView(DietExerciseInputView dietExerciseInputView) {
        this.dietExerciseView = dietExerciseInputView;
    }

    private void initShowView(DietExerciseDataModel dietExerciseDataModel) {
        this.dietExerciseDataModel = dietExerciseDataModel;
        //显示营养摄入信息
        dietExerciseView.showDietExerciseData(this.dietExerciseDataModel);
        //显示日期选择器以及激励按钮
        boolean isShowNextDate;
        boolean isDisableAddView;
        // Compares exact milliseconds, so curDate and the current date must carry the same time of
        // day for today to be recognised. For today the next-day button is hidden and
        // isDisableAddView is true; for any other day it is the reverse.
        if (dietExerciseDataModel.curDate.getTime() != DateUtils.getCurrentDate().getTime()) {
            isShowNextDate = true;
            isDisableAddView = false;
        } else {
            isShowNextDate = false;
            isDisableAddView = true;
        }
        // The previous-day button appears only while curDate is after firstDate.
        boolean isShowPreDate = dietExerciseDataModel.curDate.getTime() > dietExerciseDataModel.firstDate.getTime();
        String titleDate = DateUtils.dateToStringForTitle(dietExerciseDataModel.curDate);
        dietExerciseView.showPreNextEncourageBtn(isShowPreDate, isShowNextDate, isDisableAddView, titleDate);
        //环形进度显示
        dietExerciseView.showKcalProgressPart(dietExerciseDataModel.baseCalorie, dietExerciseDataModel.totalIntakeCalorie, dietExerciseDataModel.totalConsumeCalorie);
        //食物比较
        int compareKcal = dietExerciseDataModel.baseCalorie - dietExerciseDataModel.totalIntakeCalorie + dietExerciseDataModel.totalConsumeCalorie;
        String compareLabel = "";
        String multiple = "";
        int foodResId = 0;
        if (compareKcal >= 0) {
            compareLabel = "可摄入热量";
        } else {
            compareLabel = "摄入热量超标";
        }
        // Looks up a food picture by the absolute amount, and the returned pair is read as picture
        // id, then multiple. When the result is null, the label is shown with an empty multiple
        // and picture id 0.
        int[] foodData = DietExerciseConstant.getResId(Math.abs(compareKcal));
        if (foodData != null) {
            multiple = "≈" + foodData[1] + "x";
            foodResId = foodData[0];
        }
        dietExerciseView.showLeftRightFoodIV(compareLabel, multiple, foodResId);
        //item信息
        List<DietExerciseItemModel> dietExerciseItemModels = new ArrayList<>();
        // Each category's row total is the sum of its records' recordCal, so an empty category
        // shows 0.
        for (int i = 0; i < dietExerciseDataModel.totalCategoryModelList.size(); i++) {
            DietExerciseItemModel dietExerciseItemModel = new DietExerciseItemModel();
            dietExerciseItemModel.name = categoryNames[i];
            dietExerciseItemModel.imageResId = categoryResIds[i];
            List<FoodModel> foodModelList = dietExerciseDataModel.totalCategoryModelList.get(i);
            for (int j = 0; j < foodModelList.size(); j++) {
                dietExerciseItemModel.calory += foodModelList.get(j).recordCal;
            }
            dietExerciseItemModels.add(dietExerciseItemModel);
        }
        dietExerciseView.showCategoryList(dietExerciseItemModels);
    }

    @Override
    public void onClickItem(int category) {
        dietExerciseView.showRightFrame(category);
        // Uses the stored record, so the category index must fall within the fetched lists.
        dietExerciseView.showFoodDetailList(dietExerciseDataModel.totalCategoryModelList.get(category));
    }


    @Override
    public void updateQuickAddFood(final FoodModel foodModel, boolean isUpdate) {
        getFoodQueryDataCase.updateRecordFood(foodModel, isUpdate).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                // With a view attached, the page is told to refresh; without one,
                // recordUpdateListener is called instead and must have been set.
                if (dietExerciseView != null) {
                    dietExerciseView.updateQuickAddFoodSuccess();
                } else {
                    recordUpdateListener.updateSuccess(foodModel);
                }
            }
        });
    }

    @Override
    public void updateQuickAddSport(AjaxParams ajaxParams) {
        getFoodQueryDataCase.updateDietExerQuickAddSport(ajaxParams).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                dietExerciseView.updateQuickAddFoodSuccess();
            }
        });
    }

    @Override
    public void deleteQuickAddFood(long recordId, int dietExerId) {
        getFoodQueryDataCase.deleteRecord(recordId, dietExerId).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                dietExerciseView.deleteQuickAddSuccess();
            }
        });
    }

}
