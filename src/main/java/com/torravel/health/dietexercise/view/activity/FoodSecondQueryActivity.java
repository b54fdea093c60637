/*
 * Lists the foods of one category, page by page, and offers a search box over them. initData reads
 * the category coordinates from the intent: type, position, start page and category. It builds an
 * empty adapter and asks the presenter for the first page. Scrolling requests further pages, and
 * showFoodModelList merges each answer into foodModelList. A non-empty search goes to the
 * presenter, whose success callback opens FoodSearchActivity with the results, the last search
 * text and the user's weight. Tapping an item opens FoodAddRecordActivity, which is also given
 * fromType.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodSecondQueryPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodSecondQueryPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodSecondQueryAdapter;
import com.torravel.health.dietexercise.view.behavior.FoodSecondQueryView;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.recyclerview.scrolllistener.EndlessRecyclerOnScrollListener;
import com.torravel.health.other.widget.searchview.SearchView;

import java.util.List;

/**
 * 食物二级查询界面
 */
public class FoodSecondQueryActivity extends BaseActivity implements FoodSecondQueryView {

    @Bind(R.id.foodSearch)
    SearchView foodSearch;

    @Bind(R.id.food_levelLv)
    RecyclerView foodLevelLv;

    @BindColor(R.color.list_divider_color)
    int divideColor;

    /**
     * The view is set on this presenter in initData, just before the first load.
     */
    FoodSecondQueryPresenter presenter = new FoodSecondQueryPresenterImpl();

    /**
     * Read from the intent and forwarded unchanged to the record and search screens.
     */
    float weight;

    /**
     * Starts at 1 but is replaced by the intent's page in initData, which defaults to 0 when the
     * extra is missing.
     */
    private int page = 1;

    private FoodSecondQueryAdapter adapter;

    /**
     * Null until the first page arrives; later pages are appended to it.
     */
    private List<FoodModel> foodModelList;

    //所属类型标志
    private int type;
    //所属最初的一级位置
    private int position;
    //所属类别
    private int category;
    //搜索的内容
    private String searchContent;
    //来源类型
    private int fromType = 0;

    /**
     * The keys match those read in initData. The page given here is both the first page loaded and
     * the page sent with every search request.
     */
    public static Intent getCallIntent(Context context, String title, int type, int position, int page, int category, float weight, int fromType) {
        Intent intent = new Intent(context, FoodSecondQueryActivity.class);
        intent.putExtra("key_caption_text_string", title);
        intent.putExtra("key_category_type", type);
        intent.putExtra("key_category_position", position);
        intent.putExtra("key_category_page", page);
        intent.putExtra(DietExerciseConstant.KEY_CATEGORY, category);
        intent.putExtra(DietExerciseConstant.KEY_FROM_TYPE, fromType);
        intent.putExtra("weight", weight);
        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.two_query_food_activity;
    }

    @Override
    protected void initData() {
        // Registered before the intent extras are read. The search always sends the starting page
        // from the intent, whatever page scrolling has reached.
        foodSearch.setSearchCallBack(new SearchView.OnSearchCallBack() {
            @Override
            public void onSearch(String content) {
                if (StringUtils.isNotEmpty(content)) {
                    searchContent = content;
                    presenter.getFoodSearchData(getIntent().getIntExtra("key_category_page", 0), content);
                } else {
                    ToastMaker.show(getCtx(), "搜索的内容不能为空");
                }
            }
        });
        weight = getIntent().getFloatExtra("weight", 0);
        String title = getIntent().getStringExtra("key_caption_text_string");
        type = getIntent().getIntExtra("key_category_type", 0);
        position = getIntent().getIntExtra("key_category_position", 0);
        // A missing extra yields 0, not the field's initial 1.
        page = getIntent().getIntExtra("key_category_page", 0);
        category = getIntent().getIntExtra(DietExerciseConstant.KEY_CATEGORY, 0);
        fromType = getIntent().getIntExtra(DietExerciseConstant.KEY_FROM_TYPE, 0);
        getTitleBar().setCaptionText(title);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        foodLevelLv.setLayoutManager(manager);
        // The adapter is created empty and attached before any data, so showFoodModelList can
        // always call setModels on it.
        adapter = new FoodSecondQueryAdapter();
        adapter.setType(type);
        foodLevelLv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<FoodModel>() {
            @Override
            public void onItemClick(int position, FoodModel model) {
                startActivity(FoodAddRecordActivity.getCallIntent(getCtx(), model, weight, fromType));
            }
        });
        // Each load-more reuses the same type, position and category with the listener's page
        // counter, and its result reaches showFoodModelList to be appended.
        foodLevelLv.setOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                page = currentPage;
                presenter.initData(type, position, page, category);
            }
        });
        presenter.setView(this);
        // First load, with the page taken from the intent.
        presenter.initData(type, position, page, category);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    public void showLoading() {
        getTitleBar().showProgress();
    }

    @Override
    public void hideLoading() {
        getTitleBar().hideProgress();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showFoodModelList(List<FoodModel> foodModels) {
        if (foodModelList == null || foodModelList.size() == 0) {
            foodModelList = foodModels;
        } else {
            if (foodModels != null && foodModels.size() != 0) {
                this.foodModelList.addAll(foodModels);
            }
        }
        adapter.setModels(foodModelList);
    }

    @Override
    public void getSearchFoodSuccess(List<FoodModel> searchFoodList) {
        startActivity(FoodSearchActivity.getCallIntent(this, searchFoodList, category, searchContent, type == 2 ? 1 : 0, weight));
    }

}
