/*
 * Shows a list of nutrition entries for a new food and sends them back when the user confirms. The
 * caller builds the intent with getCallIntent, which stores the list as a parcelable extra.
 * initData reads that list back, connects the presenter and passes the list to it.
 * showNutritionList, the view callback, puts a given list into a fresh adapter. On the add button
 * the list read from the intent is wrapped in a new FoodModel, posted on the application's
 * EventBus, and the activity closes.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.presentation.FoodNewFoodNutritionPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodNewFoodNutritionPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodNewFoodNutritionAdapter;
import com.torravel.health.dietexercise.view.behavior.FoodNewFoodNutritionView;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：添加食物时使用，点击添加营养成分之后跳转进入
 */
public class FoodNewFoodNutrientsActivity extends BaseActivity implements FoodNewFoodNutritionView {

    @Bind(R.id.inputLv)
    RecyclerView inputLv;
    @Bind(R.id.addBtn)
    SolidBgBtnTextView addBtn;


    FoodNewFoodNutritionPresenter presenter = new FoodNewFoodNutritionPresenterImpl();

    private ArrayList<FoodNutritionModel> nutritionModels;
    EventBus eventBus;

    public static Intent getCallIntent(Context context, List<FoodNutritionModel> nutritionModels) {
        Intent intent = new Intent(context, FoodNewFoodNutrientsActivity.class);
        // The cast requires the caller to pass an ArrayList, and any other List type throws
        // ClassCastException here. The key must match the one read in initData.
        intent.putParcelableArrayListExtra("key_food_nutrition_list", (ArrayList<FoodNutritionModel>) nutritionModels);
        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.food_quick_nutrients_fragment;
    }

    @Override
    protected void initData() {
        // eventBus has to be set here, before onAddNutrientsClick can post to it.
        eventBus = ((BaseApplication) getApplication()).getEventBus();
        inputLv.setLayoutManager(new ExtendLinearLayoutManager(this));
        getTitleBar().setCaptionText("营养成份").initThemeColor(getThemeColor());
        // Read with the same key that getCallIntent writes, and null if the intent lacks that
        // extra.
        nutritionModels = getIntent().getParcelableArrayListExtra("key_food_nutrition_list");
        // The view is set before initData so that any callback the presenter makes, such as
        // showNutritionList, reaches this activity.
        presenter.setView(this);
        presenter.initData(nutritionModels);
    }

    @Override
    protected void initThemeColor() {
        addBtn.setSolidColorTextColor(getResources().getColor(R.color.btn_red), Color.WHITE, UIUtils.dpToPx(5));
    }

    //营养成分添加到FoodModel中

    @OnClick(R.id.addBtn)
    public void onAddNutrientsClick() {
        //回传FoodModel
        FoodModel foodModel = new FoodModel();
        // The list taken from the intent is attached as is, not copied, and subscribers to
        // FoodModel on the same bus receive it.
        foodModel.nutritions = nutritionModels;
        eventBus.post(foodModel);
        finish();
    }

    @Override
    public void showNutritionList(List<FoodNutritionModel> nutritionModels) {
        // Each call creates a new adapter, replacing whatever the list showed before.
        FoodNewFoodNutritionAdapter adapter = new FoodNewFoodNutritionAdapter();
        inputLv.setAdapter(adapter);
        adapter.setModels(nutritionModels);
    }
}
