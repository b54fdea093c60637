/*
 * Shows each day of a 21-day plan in a vertical RecyclerView list. initData unpacks the day list,
 * plan state and weights from the intent, attaches an empty adapter and lets the presenter build
 * the rows. The presenter returns them through rendAdapter, which adds the weights read here
 * because they never pass through the presenter.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;
import com.torravel.health.twentyoneplan.presentation.PlanPerDayDetailPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.PlanPerDayDetailPresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.PlanPerDayDetailAdapter;
import com.torravel.health.twentyoneplan.view.behavior.PlanPerDayDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 21天每天的详情信息
 */
public class PlanPerDayDetailActivity extends BaseActivity implements PlanPerDayDetailView {
    @Bind(R.id.healthLv)
    RecyclerView healthLv;

    PlanPerDayDetailPresenter presenter = new PlanPerDayDetailPresenterImpl();
    private PlanPerDayDetailAdapter adapter;
    private int planState;
    private float[] weights;

    /**
     * list must be an ArrayList, or the cast throws; the keys must match those read in initData.
     */
    public static Intent getCallIntent(Context context, List<PlanPerDayDetailModel> list, int planState,float[] weights) {
        Intent intent = new Intent(context, PlanPerDayDetailActivity.class);
        intent.putExtra("key_plan_per_day_plan_state",planState);
        intent.putExtra("key_plan_per_day_weights",weights);
        intent.putParcelableArrayListExtra("key_plan_per_day_detail_data", (ArrayList<? extends Parcelable>) list);
        return intent;
    }

    @Override
    protected void initData() {
        healthLv.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<PlanPerDayDetailModel> list = getIntent().getParcelableArrayListExtra("key_plan_per_day_detail_data");
        // Defaults to -1 when the intent has no plan state, and weights is null when that extra is
        // absent.
        planState = getIntent().getIntExtra("key_plan_per_day_plan_state", -1);
        weights = getIntent().getFloatArrayExtra("key_plan_per_day_weights");
        presenter.setView(this);
        // The adapter is created and attached before initAdapterData so it exists when the
        // presenter calls rendAdapter.
        adapter = new PlanPerDayDetailAdapter();
        healthLv.setAdapter(adapter);
        presenter.initAdapterData(list, planState);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor())
                .setCaptionText("每日详情");
        // Expects adapter to be set, so initData must already have run.
        adapter.initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.twenty_one_plan_per_day_detail;
    }

    @Override
    public void rendAdapter(List<PlanPerDayDetailModel> buildModel, float[] allResult , int planState) {
        adapter.setPerDayDetailData(buildModel, allResult,weights,planState);
    }
}
