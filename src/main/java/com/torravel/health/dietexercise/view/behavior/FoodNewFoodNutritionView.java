/*
 * Declares the single call the nutrition screen receives, which shows a list of nutrition models.
 * FoodNewFoodNutritionPresenterImpl calls it from initData and swaps a null list for a new empty
 * ArrayList, so along that path an implementation never gets null.
 */
package com.torravel.health.dietexercise.view.behavior;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.presentation.FoodNewFoodNutritionPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodNewFoodNutritionPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodNewFoodNutritionAdapter;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * What the presenters call on the FoodNewFoodNutritionView screen.
 */
public interface FoodNewFoodNutritionView {
    /**
     * An empty list is the case to handle here, because it is what arrives whenever initData was
     * given null.
     */
    void showNutritionList(List<FoodNutritionModel> nutritionModels);
}
