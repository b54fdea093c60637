/*
 * Backs the screen that shows, saves, updates, collects or deletes a single food or sport record.
 * getFoodModel fills in default amounts and then renders the record, showing health grade,
 * nutrition, description and recipe only for foods. The other methods each send one request
 * through the food query data case and report the result to the view. foodType 2 marks a sport,
 * and category indexes the eight meal and exercise names. setView must come first, since rendering
 * and the save, delete and update callbacks write to the view field.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodAddRecordPresenter;
import com.torravel.health.dietexercise.view.behavior.FoodAddRecordView;
import com.torravel.health.dietexercise.widget.FoodOrSportTitleView;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.model.CurUser;

public class FoodAddRecordPresenterImpl implements FoodAddRecordPresenter {

    CurUser curUser = CurUser.INSTANCE;

    FoodAddRecordView foodAddRecordView;

    GetFoodQueryDataCase getFoodQueryDataCase = new GetFoodQueryDataCase();

    @Override
    public void getFoodModel(FoodModel foodModel) {
        // A record with zero amounts starts at the catalogue's per-portion values; for example,
        // perIntake 100 and perCalorie 120 become recordVal 100 and recordCal 120. A record with
        // its own amounts keeps them.
        if (foodModel.recordCal == 0)
            foodModel.recordCal = foodModel.perCalorie;
        if (foodModel.recordVal == 0)
            foodModel.recordVal = foodModel.perIntake;
        initShowView(foodModel);
    }

    @Override
    public void collectFoodOrSport(final FoodModel foodModel, final boolean isCollect, final FoodOrSportTitleView view) {
        // The request carries only type and id, and the isCollect flag is applied locally. The
        // passed view and the shared collect state change only when the server answers.
        getFoodQueryDataCase.collectFoodOrSport(foodModel.foodType, foodModel.serverId).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                view.setCollection(isCollect);
                FoodQueryConstant.setCollect(foodModel, isCollect);
                if (isCollect)
                    ToastMaker.show(view.getContext(), "收藏成功");
                else
                    ToastMaker.show(view.getContext(), "取消收藏成功");
            }
        });
    }

    @Override
    public void saveFoodOrSport(final FoodModel foodModel, long mealDate) {
        getFoodQueryDataCase.saveFoodOrSport(foodModel, mealDate).subscribe(new TitleBarSubscriber<JsonObject>(foodAddRecordView) {
            @Override
            public void onNext(JsonObject jsonObject) {
                // The server's data_id for the saved record must be present in the response; it is
                // passed back along with the saved amounts.
                int dataId = jsonObject.get("data_id").getAsInt();
                foodAddRecordView.backToFoodSecondQuery(dataId, foodModel.recordCal, foodModel.recordVal);
            }
        });
    }

    @Override
    public void deleteRecord(final long recordId, int category) {
        getFoodQueryDataCase.deleteRecord(recordId, category).subscribe(new TitleBarSubscriber<JsonObject>(foodAddRecordView) {
            @Override
            public void onNext(JsonObject jsonObject) {
                // The id is handed back so the view can drop that record.
                foodAddRecordView.deleteRecordFoodSuccess(recordId);
            }
        });
    }

    @Override
    public void updateRecord(FoodModel foodModel) {
        getFoodQueryDataCase.updateRecordFood(foodModel, true).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                foodAddRecordView.updateRecordFoodSuccess();
            }
        });
    }

    @Override
    public void updateRecordSport(AjaxParams ajaxParams) {
        getFoodQueryDataCase.updateDietExerQuickAddSport(ajaxParams).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                foodAddRecordView.updateRecordFoodSuccess();
            }
        });
    }


    private void initShowView(FoodModel foodModel) {
        foodAddRecordView.showCategoryView(foodModel);
        //显示类别以及份量
        initTypeAndWeight(foodModel, 0);
        // foodType 2 is a sport
        if (foodModel.foodType != 2) {
            //健康等级
            int healthTypeResId = FoodQueryConstant.getFoodGradeResId(foodModel.healthType);
            foodAddRecordView.showFoodHealthGrade(healthTypeResId);
            //营养参考
            foodAddRecordView.showNutritionList(foodModel.nutritions);
            //食物简介
            foodAddRecordView.showFoodInstruction(foodModel.description);
            //查看详情按钮
            foodAddRecordView.showLookDetailBtn(true);
            //食物材料制作
            if (foodModel.materials != null && foodModel.materials.size() != 0)
                foodAddRecordView.showMaterialAndPractice(foodModel.materials, foodModel.foodPractice);
        }
    }

    /**
     * Builds the labels and energy line for the category and amount row. Weight 0 means the
     * record's own amounts are used; any other weight is shown as the amount.
     */
    private void initTypeAndWeight(FoodModel foodModel, int weight) {
        String[] typeStrArray = new String[]{"早餐", "上午茶", "午餐", "下午茶", "晚餐", "夜宵", "有氧运动", "无氧运动"};
        String typeStr = "";
        String weightStr = "";
        String unitStr = "";
        if (foodModel.foodType == 2) {
            typeStr = "类别";
            weightStr = "时长";
            unitStr = "分钟";
        } else {
            typeStr = "餐別";
            weightStr = "份量";
            unitStr = "克";
        }

        // category must be 0 to 7, matching the order of typeStrArray.
        String categoryStr = typeStrArray[foodModel.category];

        String energyStr = "";
        if (foodModel.foodType == 2) {
            if (weight == 0) {
                // The record's own kcal and minutes (a new record starts at one catalogue period).
                energyStr = foodModel.recordCal + "kcal/" + foodModel.recordVal + unitStr;
            } else {
                // Sport kcal for the given number of minutes comes from FoodQueryConstant, with 60
                // passed as its second argument.
                energyStr = FoodQueryConstant.calcSportConsumeKcal(foodModel, 60f, weight) + "kcal/" + weight + unitStr;
            }
        } else {
            if (weight == 0) {
                // Food reads amount first, for example 150克=200kcal, while sport reads kcal first,
                // for example 300kcal/30分钟.
                energyStr = foodModel.recordVal + unitStr + "=" + foodModel.recordCal + "kcal";
            } else {
                // Uses the model's calories field as-is for this weight.
                energyStr = weight + unitStr + "=" + foodModel.calories + "kcal";
            }
        }
        foodAddRecordView.showTypeWeight(typeStr, categoryStr, weightStr, energyStr, unitStr);
    }

    @Override
    public void setView(FoodAddRecordView foodAddRecordView) {
        this.foodAddRecordView = foodAddRecordView;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
