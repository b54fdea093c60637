/*
 * Declares what a presenter calls on the second food query screen, beyond INavigateView and
 * ILoadDataView: one call shows a list of food models and another delivers search results. Both
 * take List<FoodModel>, so the two paths share a model type and differ only in which method the
 * presenter calls.
 */
package com.torravel.health.dietexercise.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;

import com.torravel.health.base.view.behavior.INavigateView;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodSecondQueryPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodSecondQueryPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodSecondQueryAdapter;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.recyclerview.scrolllistener.EndlessRecyclerOnScrollListener;
import com.torravel.health.other.widget.searchview.SearchView;
import java.util.List;

/**
 * What the presenters call on the FoodSecondQueryView screen.
 */
public interface FoodSecondQueryView extends INavigateView, ILoadDataView {
    void showFoodModelList(List<FoodModel> foodModels);

    /**
     * Has the same signature as getSearchFoodSuccess on FoodFirstQueryView, although the two
     * interfaces are unrelated types.
     */
    void getSearchFoodSuccess(List<FoodModel> searchFoodList);
}
