/*
 * Declares what a presenter calls on the daily diet-and-exercise input screen, on top of the
 * navigation and data-loading calls it inherits from NavigableView and ILoadDataView. The
 * presenter pushes the day's data model, the state of the previous, next and encourage buttons
 * with a date string, the kcal figures, a left/right food image pair, the category list and the
 * food list. Two callbacks, updateQuickAddFoodSuccess and deleteQuickAddSuccess, let the presenter
 * report that a quick-add change went through.
 */
package com.torravel.health.dietexercise.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;

import com.torravel.health.base.contract.NavigableView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.torravel.health.R;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.DietExerciseDataModel;
import com.torravel.health.dietexercise.model.DietExerciseItemModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.DietExercisePresenter;
import com.torravel.health.dietexercise.presentation.impl.DietExercisePresenterImpl;
import com.torravel.health.dietexercise.view.activity.DietExerciseEncourageActivity;
import com.torravel.health.dietexercise.view.activity.FoodAddRecordActivity;
import com.torravel.health.dietexercise.view.activity.FoodFirstQueryActivity;
import com.torravel.health.dietexercise.view.activity.FoodQuickAddActivity;
import com.torravel.health.dietexercise.view.activity.SportFirstQueryActivity;
import com.torravel.health.dietexercise.view.adapter.DietExerciseCategoryAdapter;
import com.torravel.health.dietexercise.view.adapter.DietExerciseFoodModelAdapter;
import com.torravel.health.dietexercise.widget.FoodCaloryShow;
import com.torravel.health.dietexercise.widget.dialog.FoodQuickAddFoodDialog;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the presenters call on the DietExerciseInputView screen.
 */
public interface DietExerciseInputView extends NavigableView, ILoadDataView {
    void showDietExerciseData(DietExerciseDataModel model);

    /**
     * Three independent flags, one per button, plus the date text, so a single call sets the whole
     * row of buttons at once.
     */
    void showPreNextEncourageBtn(boolean isPreEnable, boolean isNextEnable, boolean isEncourageEnable, String dateStr);

    /**
     * The three kcal figures are plain ints that the interface does not tie together, so any sum
     * or difference shown is up to the implementation.
     */
    void showKcalProgressPart(int totalKcal, int intakeKcal, int consumeKcal);

    void showLeftRightFoodIV(String leftContent, String rightContent, int resId);

    void showCategoryList(List<DietExerciseItemModel> itemModelList);

    void showFoodDetailList(List<FoodModel> foodModelList);

    /**
     * Takes a category position as an int index; nothing here checks it against the list last
     * passed to showCategoryList.
     */
    void showRightFrame(int categoryPosition);

    void updateQuickAddFoodSuccess();

    void deleteQuickAddSuccess();
}
