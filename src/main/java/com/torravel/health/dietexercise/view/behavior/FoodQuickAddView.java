/*
 * Declares what a presenter calls on the quick-add food list screen, on top of the title bar calls
 * from Presenter.TitleBarView. The presenter can fetch a Context, push the list of food models,
 * and report three outcomes: an update of one food identified by a long id, a delete, and an add.
 * None of the outcome calls carries a list, so within this interface fresh data reaches the screen
 * only through showFoodModelList.
 */
package com.torravel.health.dietexercise.view.behavior;

import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodQuickAddPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodQuickAddPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodQuickAddAdapter;
import com.torravel.health.dietexercise.widget.dialog.FoodQuickAddFoodDialog;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * What the presenters call on the FoodQuickAddView screen.
 */
public interface FoodQuickAddView extends Presenter.TitleBarView {
    android.content.Context getContext();

    void showFoodModelList(List<FoodModel> foodModelList);

    /**
     * The long id names which food was updated; the delete and add outcome calls take no argument.
     */
    void updateFoodSuccess(long id);

    void deleteFoodListSuccess();

    void addFoodListSuccess();
}
