/*
 * Runs the first step of a food lookup: three head tabs switch one RecyclerView between food
 * categories, dish categories and collected items, and a search box queries foods by text. The
 * presenter drives loading. It is the tab listener, it is reloaded with the category in every
 * onResume, and it calls back into the show methods. Tapping a category opens
 * FoodSecondQueryActivity, tapping a collected item opens FoodAddRecordActivity, and search
 * results open FoodSearchActivity. The category and fromType from the Intent are passed on to each
 * of these screens.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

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
import com.torravel.health.dietexercise.view.behavior.FoodFirstQueryView;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.other.widget.recyclerview.scrolllistener.EndlessRecyclerOnScrollListener;
import com.torravel.health.other.widget.searchview.SearchView;

import java.util.List;

public class FoodFirstQueryActivity extends BaseActivity implements FoodFirstQueryView {


    @Bind(R.id.headTabs)
    HeadTabs headTabs;


    /**
     * Also registered as the head tab listener, so tab taps go straight to the presenter.
     */
    FoodFirstQueryPresenter presenter = new FoodFirstQueryPresenterImpl();
    @Bind(R.id.foodSearch)
    SearchView foodSearch;


    private FoodFirstQueryAdapter adapter;
    private FoodSecondQueryAdapter secondQueryAdapter;
    @Bind(R.id.food_levelLv)
    RecyclerView foodLevelLv;

    /**
     * Null until the collected tab first loads; later pages are appended to this same list.
     */
    private List<FoodModel> collectFoodModelList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Never changed, so every search asks for page 1.
     */
    private int page=1;
    private int collectPage=1;
    private int category;

    private String searchContent;
    private int fromType=0;

    /**
     * category and fromType are read back in initData and forwarded to the screens opened from
     * here.
     */
    public static Intent getCallIntent(Context context,int category,int fromType){
        Intent intent=new Intent(context,FoodFirstQueryActivity.class);
        intent.putExtra(DietExerciseConstant.KEY_CATEGORY, category);
        intent.putExtra(DietExerciseConstant.KEY_FROM_TYPE, fromType);
        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.one_query_food_activity;
    }

    @Override
    protected void initData() {

        foodSearch.setSearchCallBack(new SearchView.OnSearchCallBack() {
            @Override
            public void onSearch(String searchString) {
                // searchContent is kept only for a non-empty query, so FoodSearchActivity receives
                // the text that produced the results.
                if (StringUtils.isNotEmpty(searchString)){
                    searchContent=searchString;
                    presenter.getFoodSearchData(page, searchString);
                }else{
                    ToastMaker.show(getCtx(), "搜索的内容不能为空");
                }

            }


        });


        // The label order fixes the tab positions.
        headTabs.initView(new String[]{"食物","菜肴","收藏"});
        headTabs.setListener(presenter);

        linearLayoutManager = new LinearLayoutManager(this);
        foodLevelLv.setLayoutManager(linearLayoutManager);
        adapter=new FoodFirstQueryAdapter();
        // Type 0 marks the adapter as holding food categories; showDishCategoryList switches it to
        // 1.
        adapter.setType(0);
        foodLevelLv.setAdapter(adapter);

        // Both default to 0 when the caller leaves them out.
        category=getIntent().getIntExtra(DietExerciseConstant.KEY_CATEGORY,0);
        fromType =getIntent().getIntExtra(DietExerciseConstant.KEY_FROM_TYPE,0);

        adapter.setOnItemClickListener(new OnItemClickListener<FoodCategoryDataModel>() {
            @Override
            public void onItemClick(int position, FoodCategoryDataModel item) {
                // Rows count from 1 on the next screen: the first row, at position 0, is passed as
                // category position 1, with level 1 and a change amount of 0.
                int categoryPosition=position+1;
                int level=1;
                float changeNum=0;
                // adapter.getType() tells the next screen whether the row came from the food list
                // (0) or the dish list (1).
                Intent intent= FoodSecondQueryActivity.getCallIntent(getCtx(), item.name, adapter.getType(), categoryPosition, level,category,changeNum, fromType);
                startActivity(intent);

            }
        });



        presenter.setView(this);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().setCaptionText("查询").initThemeColor(getThemeColor());

        headTabs.initThemeColor(getThemeColor());

        adapter.initThemeColor(getThemeColor());

    }



    @Override
    public void hideRetry() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showFoodCategoryList(List<FoodCategoryDataModel> foods) {
        adapter.setType(0);
        adapter.setModels(foods);
        foodLevelLv.setAdapter(adapter);
        // Removing the scroll listener limits paged loading to the collected tab.
        foodLevelLv.setOnScrollListener(null);
    }

    @Override
    public void showDishCategoryList(List<FoodCategoryDataModel> dishes) {
        adapter.setType(1);
        adapter.setModels(dishes);
        foodLevelLv.setAdapter(adapter);
        foodLevelLv.setOnScrollListener(null);
    }

    @Override
    public void showCollectCategoryList(List<FoodModel> collectFoods) {
        // A fresh adapter and click listener are made each time a first page of collected items
        // arrives.
        secondQueryAdapter=new FoodSecondQueryAdapter();
        secondQueryAdapter.setType(0);
        secondQueryAdapter.setOnItemClickListener(new OnItemClickListener<FoodModel>() {
            @Override
            public void onItemClick(int position, FoodModel item) {
                FoodModel foodModel=item;
                Intent intent= FoodAddRecordActivity.getCallIntent(getCtx(), foodModel, 0, fromType);
                startActivity(intent);
            }
        });
        // The presenter's list object is kept as is, so showMoreCollectCategoryList and onResume
        // change this same object, which the adapter also holds.
        collectFoodModelList =collectFoods;
        secondQueryAdapter.setModels(collectFoodModelList);
        foodLevelLv.setAdapter(secondQueryAdapter);

        // When the list scrolls near its end, the listener reports the next page number, and the
        // presenter is asked for that page of collected items in the current category.
        foodLevelLv.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                collectPage=page;
                presenter.getSelectFoodSportCollects(page, category);
            }
        });
    }

    @Override
    public void getSearchFoodSuccess(List<FoodModel> searchFoodList) {
        // Each result is stamped with this screen's category before it is handed on.
        for (FoodModel foodModel:searchFoodList){
            foodModel.category=category;
        }
        Intent intent=FoodSearchActivity.getCallIntent(this, searchFoodList, category, searchContent, 0, 0);
        startActivity(intent);
    }

    /**
     * Needs showCollectCategoryList to have run first; until then both the list and
     * secondQueryAdapter are null.
     */
    @Override
    public void showMoreCollectCategoryList(List<FoodModel> models) {
        collectFoodModelList.addAll(models);

        secondQueryAdapter.setModels(collectFoodModelList);
        secondQueryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        // Errors only stop the progress indicator; no message is shown.
        getTitleBar().hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The old collected rows are dropped before the presenter reloads the data for the
        // category.
        if ((collectFoodModelList != null) && (collectFoodModelList.size() != 0)) {
            collectFoodModelList.clear();
        }
        presenter.initData(category);
    }

    @Override
    public void showLoading() {
        getTitleBar().showProgress();
    }

    @Override
    public void hideLoading() {
        getTitleBar().hideProgress();
    }

}
