/*
 * Declares what a presenter calls on the screen for creating a new food by quick add, beyond the
 * navigation and data-loading calls from INavigateView and ILoadDataView. The presenter fills in
 * the name and a raw-material flag, the category choices, the nutrition list and the material
 * list, and sets the starting state of a switch. rendOtherView receives a whole food model, and
 * uploadFoodSuccess reports that the upload finished.
 */
package com.torravel.health.dietexercise.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;

import com.torravel.health.base.view.behavior.INavigateView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.presentation.FoodQuickAddNewFoodPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodQuickAddNewFoodPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodNewFoodNutritionOrMaterialAdapter;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * What the presenters call on the FoodQuickAddNewFoodView screen.
 */
public interface FoodQuickAddNewFoodView extends INavigateView, ILoadDataView {
    /**
     * The flag travels with the name in one call, so the two are always set together.
     */
    void showNameCategory(String foodName, boolean isRawMaterial);

    void showFoodCategory(List<FoodCategoryDataModel> foodCategoryDataModels);

    void showNutritionList(List<FoodNutritionModel> nutritionModels);

    void showMaterialList(List<FoodMaterialModel> materialModels);

    void uploadFoodSuccess();

    /**
     * Gives the switch its starting state from the displayRecordedHistory flag.
     */
    void initSwitchBtn(boolean displayRecordedHistory);

    /**
     * Unlike the narrower show calls above, this takes a full FoodModel and leaves it to the view
     * which of its fields to read.
     */
    void rendOtherView(FoodModel foodModel);
}
