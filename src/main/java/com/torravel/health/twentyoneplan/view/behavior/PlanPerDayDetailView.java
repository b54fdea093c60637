/*
 * Declares the single call the per-day detail presenter makes on its screen: hand over the detail
 * rows, a float array of results and an int plan state.
 */
package com.torravel.health.twentyoneplan.view.behavior;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;
import com.torravel.health.twentyoneplan.presentation.PlanPerDayDetailPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.PlanPerDayDetailPresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.PlanPerDayDetailAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * What the presenters call on the PlanPerDayDetailView screen.
 */
public interface PlanPerDayDetailView {
    /**
     * Unlike the other view interfaces in this package, it does not extend INavigateView.
     */
    void rendAdapter(List<PlanPerDayDetailModel> buildModel, float[] allResult , int planState);
}
