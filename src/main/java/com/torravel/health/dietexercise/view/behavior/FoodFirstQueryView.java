/*
 * Declares what a presenter calls on the first food query screen, beyond the navigation and
 * data-loading calls inherited from INavigateView and ILoadDataView. Food and dish categories
 * arrive as category data models, while collected foods and search results arrive as plain food
 * models. showMoreCollectCategoryList takes a batch of collected foods that is separate from the
 * list given through showCollectCategoryList.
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
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodFirstQueryPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodFirstQueryPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodFirstQueryAdapter;
import com.torravel.health.dietexercise.view.adapter.FoodSecondQueryAdapter;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.other.widget.recyclerview.scrolllistener.EndlessRecyclerOnScrollListener;
import com.torravel.health.other.widget.searchview.SearchView;
import java.util.List;

/**
 * What the presenters call on the FoodFirstQueryView screen.
 */
public interface FoodFirstQueryView extends INavigateView, ILoadDataView {
    void showFoodCategoryList(List<FoodCategoryDataModel> foods);

    void showDishCategoryList(List<FoodCategoryDataModel> dishes);

    void showCollectCategoryList(List<FoodModel> collectFoods);

    /**
     * Named like a callback: the presenter calls it with the finished list of search results.
     */
    void getSearchFoodSuccess(List<FoodModel> searchFoodList);

    void showMoreCollectCategoryList(List<FoodModel> models);
}
