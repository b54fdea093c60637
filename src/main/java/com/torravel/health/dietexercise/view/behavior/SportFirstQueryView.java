/*
 * Declares what a presenter calls on the first sport query screen. Sport entries reuse the food
 * types: the index arrives as FoodCategoryDataModel items, while collected entries, further
 * collected entries and search results arrive as FoodModel lists. Unlike FoodFirstQueryView it
 * extends no other interface, so it inherits no navigation or loading calls.
 */
package com.torravel.health.dietexercise.view.behavior;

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
import com.torravel.health.dietexercise.presentation.SportFirstQueryPresenter;
import com.torravel.health.dietexercise.presentation.impl.SportFirstQueryPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodFirstQueryAdapter;
import com.torravel.health.dietexercise.view.adapter.FoodSecondQueryAdapter;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.other.widget.recyclerview.scrolllistener.EndlessRecyclerOnScrollListener;
import com.torravel.health.other.widget.searchview.SearchView;
import java.util.List;

/**
 * What the presenters call on the SportFirstQueryView screen.
 */
public interface SportFirstQueryView {
    void showSportIndex(List<FoodCategoryDataModel> foodCategoryDataModelList);

    void showCollectFoodIndex(List<FoodModel> foodModelList);

    /**
     * Has the same parameter type as showCollectFoodIndex, and the interface does not say how the
     * two lists relate.
     */
    void showMoreCollectCategoryList(List<FoodModel> foodModelList);

    void getSearchSportListSuccess(List<FoodModel> foodModelList);
}
