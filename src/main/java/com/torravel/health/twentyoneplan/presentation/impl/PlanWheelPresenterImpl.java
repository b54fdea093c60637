/*
 * Drives a category wheel in which each position selects a hint text, a category label, a record
 * list with its calorie total, and the search target. Quick add and delete actions go through
 * GetFoodQueryDataCase and report success back to the view. initData loads both string arrays and
 * the start position, so it must run before changeCategoryPosition. setView must come first of
 * all, because initData reads the view's context.
 */
package com.torravel.health.twentyoneplan.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.utils.MeasureWheelUtils;
import com.torravel.health.twentyoneplan.model.PlanWheelDataModel;
import com.torravel.health.twentyoneplan.presentation.PlanWheelPresenter;
import com.torravel.health.twentyoneplan.view.behavior.PlanWheelView;

public class PlanWheelPresenterImpl implements PlanWheelPresenter {

    PlanWheelView planWheelView;
    PlanWheelDataModel model;
    GetFoodQueryDataCase getFoodQueryDataCase;

    /**
     * Both arrays are indexed directly by wheel position, so every position must lie within both
     * arrays.
     */
    String[] hintInfo;
    String[] selectCategories;

    public PlanWheelPresenterImpl() {
        getFoodQueryDataCase = new GetFoodQueryDataCase();
    }

    @Override
    public void initData(PlanWheelDataModel model) {
        this.model = model;
        int position = MeasureWheelUtils.wheelPosition();

        hintInfo = planWheelView.getContext().getResources().getStringArray(R.array.wheel_txt);
        selectCategories = planWheelView.getContext().getResources().getStringArray(R.array.wheel_category);

        planWheelView.setDefaultPosition(position);
        initShowData(position);


    }

    @Override
    public void changeCategoryPosition(int position) {
        initShowData(position);
    }

    @Override
    public void updateQuickAddFood(FoodModel model, final int calBefore) {

        // calBefore is handed back unchanged to the view once the update emits a result.
        getFoodQueryDataCase.updateRecordFood(model, true).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                planWheelView.updateQuickAddFoodSuccess(calBefore);
            }
        });

    }

    @Override
    public void updateQuickAddSport(AjaxParams params, final int calBefore) {
        // Sport additions report through the same success callback on the view as food additions.
        getFoodQueryDataCase.updateDietExerQuickAddSport(params).subscribe(new DefaultSubscriber<JsonObject>(

        ) {
            @Override
            public void onNext(JsonObject jsonObject) {
                jsonObject.get("data_id_ary").getAsJsonArray();
                planWheelView.updateQuickAddFoodSuccess(calBefore);
            }
        });
    }

    @Override
    public void deleteQuickAddFood(long recordId, final int mealType) {

        // mealType is forwarded only to the delete request.
        getFoodQueryDataCase.deleteRecord(recordId, mealType).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                planWheelView.deleteQuickAddSuccess();
            }
        });
    }

    private void initShowData(int position) {

        planWheelView.showMiddleText(hintInfo[position]);
        if (model != null && model.categoryFoodList != null) {
            // Any exception while reading the list, such as a position past categoryFoodList, is
            // logged and skips the intake display, but the category and search texts below are
            // still shown.
            try {
                int intakeCal = 0;
                planWheelView.showRecordFoodList(model.categoryFoodList.get(position));
                if ((model.categoryFoodList.get(position) == null) || (model.categoryFoodList.get(position).size() == 0)) {
                    intakeCal = 0;
                } else {
                    // Intake is the sum of recordCal over the category's records, e.g. records of
                    // 150 and 200 give 350.
                    for (int i = 0; i < model.categoryFoodList.get(position).size(); i++) {
                        intakeCal += model.categoryFoodList.get(position).get(i).recordCal;
                    }
                }
                planWheelView.showIntakeCal(intakeCal);
            } catch (Exception e) {
                LogUtils.log("hr", "数据出现异常");
            }


        }
        planWheelView.showChooseText(selectCategories[position]);
        // Positions above 5 search the exercise library, and positions 0 to 5 search the food
        // library.
        planWheelView.showQueryText(position > 5 ? "查找运动库" : "查找食物库");
    }

    @Override
    public void setView(PlanWheelView view) {
        planWheelView = view;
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
