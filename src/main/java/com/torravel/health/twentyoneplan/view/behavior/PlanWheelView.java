/*
 * Declares what the plan wheel presenter calls on its screen besides inherited navigation: select
 * a default wheel position, set the middle, chosen and query texts, show the total intake
 * calories, list the recorded foods, and confirm a quick-added food update or a deletion. All
 * eight calls are void and pass plain values.
 */
package com.torravel.health.twentyoneplan.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.tencent.bugly.crashreport.CrashReport;
import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.activity.FoodAddRecordActivity;
import com.torravel.health.dietexercise.view.activity.FoodFirstQueryActivity;
import com.torravel.health.dietexercise.view.activity.FoodQuickAddActivity;
import com.torravel.health.dietexercise.view.activity.SportFirstQueryActivity;
import com.torravel.health.dietexercise.widget.dialog.FoodQuickAddFoodDialog;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.measure.widget.WheelMenu;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;
import com.torravel.health.twentyoneplan.model.PlanWheelDataModel;
import com.torravel.health.twentyoneplan.presentation.PlanWheelPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.PlanWheelPresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.PlanWheelAdapter;
import com.torravel.health.twentyoneplan.widget.PlanWheelKcalView;
import java.util.ArrayList;
import java.util.List;

/**
 * What the presenters call on the PlanWheelView screen.
 */
public interface PlanWheelView extends INavigateView {
    /**
     * selectPosition is an int index; on the presenter side, categories are picked with
     * changeCategoryPosition(int), which is also a plain index.
     */
    void setDefaultPosition(int selectPosition);

    void showMiddleText(String text);

    /**
     * Calories come as an int, so no fraction can reach the view.
     */
    void showIntakeCal(int currentTotalCal);

    /**
     * Takes the food records as a list of the same FoodModel type that updateQuickAddFood
     * receives.
     */
    void showRecordFoodList(List<FoodModel> foodModelList);

    void showChooseText(String text);

    void showQueryText(String text);

    /**
     * originalCal is an int, like the calBefore argument of PlanWheelPresenter.updateQuickAddFood
     * and updateQuickAddSport.
     */
    void updateQuickAddFoodSuccess(int originalCal);

    /**
     * Unlike the update confirmation, the delete confirmation carries no value.
     */
    void deleteQuickAddSuccess();
}
