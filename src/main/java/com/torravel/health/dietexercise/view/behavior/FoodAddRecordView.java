/*
 * Declares what a presenter calls on the screen for one food record, beyond the title bar calls of
 * Presenter.TitleBarView and the loading calls of ILoadDataView. The presenter can ask for a
 * Context, then fill in the category view, type and weight texts, health grade, nutrition list,
 * description, and the materials with their preparation text. Outcomes come back through
 * backToFoodSecondQuery, deleteRecordFoodSuccess and updateRecordFoodSuccess, and
 * showLookDetailBtn shows or hides a detail button.
 */
package com.torravel.health.dietexercise.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;

import com.torravel.health.base.Presenter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.model.FoodUnitModel;
import com.torravel.health.dietexercise.presentation.FoodAddRecordPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodAddRecordPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodAddRecordNutritionAdapter;
import com.torravel.health.dietexercise.widget.FoodMakeAndMaterialView;
import com.torravel.health.dietexercise.widget.FoodOrSportTitleView;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.datapicker.TimePickerDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.DigitalKeyboardDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the presenters call on the FoodAddRecordView screen.
 */
public interface FoodAddRecordView extends Presenter.TitleBarView, ILoadDataView {
    /**
     * Returns the screen's Android Context for the presenter to use.
     */
    android.content.Context getContext();

    void showCategoryView(FoodModel model);

    /**
     * All five values arrive as Strings, the weight included, so any number formatting has to
     * happen before this call.
     */
    void showTypeWeight(String categoryNameString, String model, String weightUnit, String foodWeight, String units);

    void showFoodHealthGrade(int grade);

    void showNutritionList(List<FoodNutritionModel> data);

    void showFoodInstruction(String description);

    void showMaterialAndPractice(List<FoodMaterialModel> list, String preparing);

    /**
     * Passes the record id and two int figures on as the screen returns to the second query step;
     * all three are primitive ints, so none of them can be null.
     */
    void backToFoodSecondQuery(int recordId, int cal, int value);

    /**
     * Takes a long id, while backToFoodSecondQuery takes an int record id, so moving between the
     * two needs a widening or narrowing conversion.
     */
    void deleteRecordFoodSuccess(long perDayRecordId);

    void updateRecordFoodSuccess();

    void showLookDetailBtn(boolean isVisiable);
}
