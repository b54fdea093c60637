/*
 * Declares the plan wheel screen's presenter: load a PlanWheelDataModel, switch the selected
 * category, update or delete a quick-added food, update a quick-added sport, attach a
 * PlanWheelView and forward resume, pause and destroy.
 */
package com.torravel.health.twentyoneplan.presentation;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.utils.MeasureWheelUtils;
import com.torravel.health.twentyoneplan.model.PlanWheelDataModel;
import com.torravel.health.twentyoneplan.view.behavior.PlanWheelView;

/**
 * What the screens call on PlanWheelPresenter; implemented by PlanWheelPresenterImpl.
 */
public interface PlanWheelPresenter {
    void initData(PlanWheelDataModel model);

    void changeCategoryPosition(int position);

    /**
     * Both update calls pass an int calBefore next to the new entry.
     */
    void updateQuickAddFood(FoodModel model, int calBefore);

    void updateQuickAddSport(AjaxParams params, int calBefore);

    /**
     * Deletion needs only the record id and its meal type.
     */
    void deleteQuickAddFood(long recordId, int mealType);

    void setView(PlanWheelView view);

    void resume();

    void pause();

    void destroy();
}
