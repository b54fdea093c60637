/*
 * Declares the single call a presenter makes on the new-food material screen, handing it the list
 * of material models to show. The method is void, so the view returns nothing to the presenter,
 * and whether a null or empty list can arrive depends on each caller.
 */
package com.torravel.health.dietexercise.view.behavior;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodNewFoodMaterialPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodNewFoodMaterialPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodNewFoodMaterialAdapter;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * What the presenters call on the FoodNewFoodMaterialView screen.
 */
public interface FoodNewFoodMaterialView {
    /**
     * Takes the list by reference, so a view that keeps it will see any later change the caller
     * makes to that same list.
     */
    void showMaterialList(List<FoodMaterialModel> materials);
}
