/*
 * Runs the sport screen: a two-tab header over one RecyclerView that shows either a category list
 * or a paged favorites list, with a presenter supplying data through the SportFirstQueryView
 * callbacks. initData wires the views, reads the intent extras and attaches the presenter, and
 * onResume asks the presenter for data each time the screen comes back. A category tap opens
 * FoodSecondQueryActivity, a favorite tap opens FoodAddRecordActivity, and a non-empty search
 * opens FoodSearchActivity with the results. The fields categoryPosition, weight and fromType are
 * read once from the intent and passed on to each of those screens.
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
import com.torravel.health.dietexercise.presentation.SportFirstQueryPresenter;
import com.torravel.health.dietexercise.presentation.impl.SportFirstQueryPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodFirstQueryAdapter;
import com.torravel.health.dietexercise.view.adapter.FoodSecondQueryAdapter;
import com.torravel.health.dietexercise.view.behavior.SportFirstQueryView;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.other.widget.recyclerview.scrolllistener.EndlessRecyclerOnScrollListener;
import com.torravel.health.other.widget.searchview.SearchView;

import java.util.List;

/**
 * 级别选择界面
 */

public class SportFirstQueryActivity extends BaseActivity implements SportFirstQueryView {
    /**
     * The same presenter also receives head-tab changes, through headTabs.setListener in initData.
     */
    SportFirstQueryPresenter presenter = new SportFirstQueryPresenterImpl();

    @Bind(R.id.sportNavigation)
    HeadTabs headTabs;
    @Bind(R.id.sportSearch)
    SearchView sportSearch;
    @Bind(R.id.sport_levelLv)
    RecyclerView sportLevelLv;

    /**
     * Read from the intent extra "key_sport_first_query_category_type", defaulting to 0, and
     * passed to every presenter load, search and next-screen intent.
     */
    private int categoryPosition;
    /**
     * Stays 1 here; only the search call uses it, while favorites paging takes its page from the
     * scroll listener.
     */
    private int page = 1;
    private String searchContent;

    private LinearLayoutManager linearLayoutManager;
    private FoodFirstQueryAdapter adapter;
    /**
     * Holds the favorites list the presenter delivered; later pages are appended to it, and
     * onResume empties it.
     */
    private List<FoodModel> foodModelList;
    private FoodSecondQueryAdapter secondQueryAdapter;
    private float weight;
    private int fromType;


    /**
     * The extra keys must match the ones initData reads back; weight goes in as a float and is
     * read with getFloatExtra.
     */
    public static Intent getCallIntent(Context context, int categoryId, float weight, int fromType) {
        Intent intent = new Intent(context, SportFirstQueryActivity.class);
        intent.putExtra("key_sport_first_query_category_type", categoryId);
        intent.putExtra("weight", weight);
        intent.putExtra(DietExerciseConstant.KEY_FROM_TYPE, fromType);
        return intent;
    }

    @Override
    protected void initData() {
        sportSearch.setSearchCallBack(new SearchView.OnSearchCallBack() {
            @Override
            public void onSearch(String content) {
                // Empty input only shows a toast; otherwise the text is kept in searchContent so
                // getSearchSportListSuccess can forward it to the results screen.
                if (StringUtils.isNotEmpty(content)) {
                    searchContent = content;
                    presenter.getSearchSportList(page, content, categoryPosition);
                } else {
                    ToastMaker.show(getCtx(), "搜索的内容不能为空");
                }
            }
        });
        // A missing extra gives weight 0 and fromType 0.
        weight = getIntent().getFloatExtra("weight", 0);
        fromType = getIntent().getIntExtra(DietExerciseConstant.KEY_FROM_TYPE, 0);
        linearLayoutManager = new LinearLayoutManager(this);
        sportLevelLv.setLayoutManager(linearLayoutManager);
        headTabs.initView(new String[]{"运动", "收藏"});
        headTabs.setListener(presenter);
        getTitleBar().setCaptionText("运动").initThemeColor(getThemeColor());

        categoryPosition = getIntent().getIntExtra("key_sport_first_query_category_type", 0);

        adapter = new FoodFirstQueryAdapter();
        adapter.setType(2);

        sportLevelLv.setAdapter(adapter);

        presenter.setView(this);
    }

    @Override
    protected void initThemeColor() {
        headTabs.initThemeColor(getThemeColor());
        adapter.initThemeColor(getThemeColor());
    }

    @Override
    public void showSportIndex(List<FoodCategoryDataModel> foodCategoryDataModelList) {
        // The adapter is set again because showCollectFoodIndex may have replaced it with
        // secondQueryAdapter; removing the scroll listener stops favorites paging from firing
        // while categories are shown.
        sportLevelLv.setAdapter(adapter);
        sportLevelLv.setOnScrollListener(null);

        adapter.setModels(foodCategoryDataModelList);
        adapter.setOnItemClickListener(new OnItemClickListener<FoodCategoryDataModel>() {
            @Override
            public void onItemClick(int position, FoodCategoryDataModel dataModel) {
                // Turns the 0-based row index into a 1-based one, so tapping the first category
                // sends 1 to FoodSecondQueryActivity.
                position += 1;
                Intent intent = FoodSecondQueryActivity.getCallIntent(getCtx(),
                        dataModel.name,
                        adapter.getType(),
                        position,
                        1,
                        categoryPosition,
                        weight,
                        fromType
                );

                startActivity(intent);
            }
        });
    }

    @Override
    public void showCollectFoodIndex(List<FoodModel> foodModelList) {
        // A new adapter is built on every call; showMoreCollectCategoryList relies on this call
        // having run first, because it uses secondQueryAdapter and foodModelList, which are set
        // here.
        secondQueryAdapter = new FoodSecondQueryAdapter();
        secondQueryAdapter.setType(2);
        sportLevelLv.setAdapter(secondQueryAdapter);
        // Keeps the same list object the adapter receives, so later pages appended to it show in
        // the adapter.
        this.foodModelList = foodModelList;
        secondQueryAdapter.setModels(foodModelList);
        secondQueryAdapter.setOnItemClickListener(new OnItemClickListener<FoodModel>() {
            @Override
            public void onItemClick(int position, FoodModel dataModel) {
                startActivity(FoodAddRecordActivity.getCallIntent(getCtx(), dataModel, weight, fromType));
            }
        });

        // Each time the listener asks for more, currentPage goes to the presenter, and the answer
        // arrives in showMoreCollectCategoryList.
        sportLevelLv.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.getSelectFoodSportCollects(currentPage, categoryPosition);
            }
        });
    }

    @Override
    public void showMoreCollectCategoryList(List<FoodModel> foodModelList) {
        // Appends the new page to the list that is already shown, then refreshes the adapter so
        // the added rows appear.
        this.foodModelList.addAll(foodModelList);

        secondQueryAdapter.setModels(this.foodModelList);
        secondQueryAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSearchSportListSuccess(List<FoodModel> foodModelList) {
        // Each result is stamped with the current categoryPosition before the list is handed to
        // FoodSearchActivity.
        for (FoodModel foodModel : foodModelList) {
            foodModel.category = categoryPosition;
        }
        startActivity(FoodSearchActivity.getCallIntent(this, foodModelList, categoryPosition, searchContent, 1, weight));
    }

    @Override
    protected int getResId() {
        return R.layout.sport_levelone;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Drops favorites loaded earlier before presenter.initData is asked to load again, so
        // pages from a previous visit are not kept.
        if (foodModelList != null && foodModelList.size() != 0) {
            foodModelList.clear();
        }

        presenter.initData(categoryPosition);
    }
}
