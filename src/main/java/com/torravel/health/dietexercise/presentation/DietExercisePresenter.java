/*
 * Declares the calls the input screen makes: setting the theme color, loading data for a date,
 * attaching the view, reporting category taps, and the quick-add update and delete operations.
 * Because it extends the category adapter's ItemClickListener, the adapter can report item clicks
 * straight to the presenter.
 */
package com.torravel.health.dietexercise.presentation;

import com.torravel.health.dietexercise.view.adapter.DietExerciseCategoryAdapter;
import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetDietExerciseDataCase;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.DietExerciseDataModel;
import com.torravel.health.dietexercise.model.DietExerciseItemModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.behavior.DietExerciseInputView;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.date.DateUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the screens call on DietExercisePresenter; implemented by DietExercisePresenterImpl.
 */
public interface DietExercisePresenter extends DietExerciseCategoryAdapter.ItemClickListener {
    void initThemeColor(int themeColor);

    /**
     * The type is a boxed Integer, so callers may pass null.
     */
    void initData(Date date, Integer type);

    void setView(DietExerciseInputView dietExerciseInputView);

    void onClickItem(int category);

    void updateQuickAddFood(FoodModel foodModel, boolean isUpdate);

    /**
     * Sport updates take request parameters that are already built, rather than a model.
     */
    void updateQuickAddSport(AjaxParams ajaxParams);

    void deleteQuickAddFood(long recordId, int dietExerId);
}
