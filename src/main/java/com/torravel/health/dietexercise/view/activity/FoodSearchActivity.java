/*
 * Shows the results of a food or exercise search passed in the launching intent. From there the
 * user can search again, page through more results, open a result to record it, or go to quick add
 * when nothing matched. initData reads the intent extras and calls initShowView, which chooses
 * between the result list and the empty-state views. New searches and scroll-triggered page loads
 * both go to the presenter with the current page, text and foodOrSport flag. The answers come back
 * through render, which either replaces or extends searchFoodList, so page, content and
 * searchFoodList are shared by all these paths.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodSearchPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodSearchPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodSecondQueryAdapter;
import com.torravel.health.dietexercise.view.behavior.FoodSearchView;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.edittext.BottomLineEditText;
import com.torravel.health.other.widget.recyclerview.scrolllistener.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询食物或者运动界面
 */
public class FoodSearchActivity extends BaseActivity implements FoodSearchView {

    @Bind(R.id.searchEdit)
    BottomLineEditText searchEd;
    @Bind(R.id.searchBtn)
    Button searchBtn;
    @Bind(R.id.foodSearchLv)
    RecyclerView lv;
    @Bind(R.id.noSearchTv)
    TextView noSearchTv;
    @Bind(R.id.addTv)
    TextView addTv;


    //要搜索的食物（运动）的类型，食物（运动）
    private int category;
    //传递来的的所有的食物或者运动信息
    private List<FoodModel> searchFoodList;
    //搜索的内容
    private String content;
    //传递的是食物还是运动的标志
    private int foodOrSport;
    //用户的体重，添加记录时传递
    private float weight;
    /**
     * The presenter is created with the activity but receives its view only in initData, before
     * any request is sent.
     */
    FoodSearchPresenter presenter = new FoodSearchPresenterImpl();
    private FoodSecondQueryAdapter adapter;
    //查询的页数
    private int page = 1;

    /**
     * Writes the same keys initData reads back. The list is cast to ArrayList, so callers must
     * pass an ArrayList. type is stored under the key that becomes category, while foodOrSport
     * travels separately and is what the presenter receives.
     */
    public static Intent getCallIntent(Context context, List<FoodModel> searchFoodList, int type, String searchContent, int foodOrSport, float weight) {
        Intent intent = new Intent(context, FoodSearchActivity.class);
        intent.putParcelableArrayListExtra("key_search_food_list", (ArrayList<? extends Parcelable>) searchFoodList);
        intent.putExtra("key_search_food_or_sport", type);
        intent.putExtra("key_search_content", searchContent);
        intent.putExtra("key_food_or_sport", foodOrSport);
        intent.putExtra("key_user_weight", weight);
        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.food_sport_search;
    }

    @Override
    protected void initData() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        lv.setLayoutManager(manager);
        // The view is attached before the scroll listener or a search button tap can issue a
        // request.
        presenter.setView(this);
        getTitleBar().setCaptionText("查询").initThemeColor(getThemeColor());
        searchFoodList = getIntent().getParcelableArrayListExtra("key_search_food_list");
        category = getIntent().getIntExtra("key_search_food_or_sport", 0);
        foodOrSport = getIntent().getIntExtra("key_food_or_sport", 0);
        weight = getIntent().getFloatExtra("key_user_weight", 0);
        // A missing extra leaves content null, so page loads before the first button search send
        // null text.
        content = getIntent().getStringExtra("key_search_content");
        searchEd.setText(content);
        //搜索更多
        lv.setOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                page = currentPage;
                presenter.getSearchFoodList(page, content, foodOrSport);
            }
        });
        // The first display depends only on the list from the intent.
        initShowView();
    }

    /**
     * With a null or empty list it shows the no-result hint and the quick-add link and hides the
     * list. Otherwise it builds a new adapter over searchFoodList, tagged with category. Because
     * render calls this again after a new search, each fresh result set gets a fresh adapter.
     */
    private void initShowView() {
        if (searchFoodList == null || searchFoodList.size() == 0) {
            noSearchTv.setText("没有搜索到符合您要求的食物（运动），换个关键词试试吧！");
            noSearchTv.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            lv.setVisibility(View.VISIBLE);
            noSearchTv.setVisibility(View.GONE);
            addTv.setVisibility(View.GONE);
            adapter = new FoodSecondQueryAdapter();
            adapter.setType(category);
            adapter.setModels(searchFoodList);
            lv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<FoodModel>() {
                @Override
                public void onItemClick(int position, FoodModel model) {
                    // Item taps always pass the fixed constant as the source, not a value from the
                    // intent.
                    startActivity(FoodAddRecordActivity.getCallIntent(getCtx(), model, weight, DietExerciseConstant.FROM_USER_EXECUTE_PLAN_OR_MEASURE_FRAGMENT));
                }
            });
        }
    }

    @Override
    protected void initThemeColor() {
        //给输入框，按钮、查不到食物tv和快速添加食物tv设置主题颜色
        searchEd.initThemeColor(getThemeColor());
        // The cast assumes the button's background drawable is a GradientDrawable; any other
        // drawable type throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) searchBtn.getBackground();
        drawable.setColor(getThemeColor());
        searchBtn.setBackground(drawable);
        addTv.setTextColor(getThemeColor());
        // The underline flag is added to the paint's existing flags.
        addTv.getPaint().setFlags(addTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 查询按钮
     */
    @OnClick(R.id.searchBtn)
    public void onClickSearch() {
        // The page is reset and the list emptied before the text is checked, so the next render
        // takes its replace branch and redraws through initShowView.
        page = 1;
        if (searchFoodList != null) {
            searchFoodList.clear();
        }
        content = searchEd.getText().toString();
        //view层判断
        if (StringUtils.isEmpty(content)) {
            ToastMaker.show(this, "搜索的内容不能为空");
            return;
        }
        presenter.getSearchFoodList(page, content, foodOrSport);
    }

    /**
     * 快速添加食物
     */
    @OnClick(R.id.addTv)
    public void onClickAddTv() {
        startActivity(FoodQuickAddActivity.getCallIntent(this, category));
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

    /**
     * If the current list is null or empty, the incoming models become the list and initShowView
     * redraws. Otherwise only a non-empty page is appended. For example, 20 shown items plus a
     * 20-item page gives 40 items handed to the adapter. In both branches each model's category is
     * overwritten with this screen's category.
     */
    @Override
    public void render(List<FoodModel> foodModels) {
        if (searchFoodList == null || searchFoodList.size() == 0) {
            for (FoodModel f : foodModels
                    ) {
                f.category = this.category;
            }
            searchFoodList = foodModels;
            initShowView();
        } else {
            if (foodModels != null && foodModels.size() != 0) {
                for (FoodModel f : foodModels
                        ) {
                    f.category = this.category;
                }
                this.searchFoodList.addAll(foodModels);
                // adapter is set here: the list only becomes non-empty through initShowView's else
                // branch, which creates it.
                adapter.setModels(this.searchFoodList);
            }
        }
    }
}
