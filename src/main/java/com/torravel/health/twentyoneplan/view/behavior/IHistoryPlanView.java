/*
 * Declares what the history plan presenter drives on its screen beyond the inherited navigation
 * and loading calls: the per-day step chart, the calorie column chart, the summary, an empty
 * state, the progress bar, step texts, project and profession names, the start date and the
 * previous and next arrows. Each call carries ready-made values and none returns anything.
 */
package com.torravel.health.twentyoneplan.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;

import com.torravel.health.base.view.behavior.INavigateView;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.HistoryPlanPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.HistoryPlanPresenterImpl;
import com.torravel.health.twentyoneplan.widget.TwentyOneHistoryPlanChartContainer;
import com.torravel.health.twentyoneplan.widget.TwentyOneHistoryPlanColumnChartView;
import com.torravel.health.twentyoneplan.widget.TwentyOneHistoryPlanProgressView;
import java.util.Date;

/**
 * What the presenters call on the IHistoryPlanView screen.
 */
public interface IHistoryPlanView extends INavigateView, ILoadDataView {
    /**
     * Takes an array, not the List that HistoryPlanPresenter.initChartData accepts.
     */
    void showStepChart(TwentyOnePlanPerDayDataModel[] perDayDataModels);

    void showCalorieColumnChart(float[] columnData);

    void showBottomSummarize(String plssonResult, long planId);

    void showNoData(boolean show);

    /**
     * Takes two day counts: the current day and the number of finished days.
     */
    void showProgressBar(int currentDay, int finishDay);

    void showStepNameAndStepResult(String stepName, String stepContent);

    void showPlanProjectProfession(String project, String profession);

    void showPlanStartDate(Date startDate);

    /**
     * Takes one flag for each arrow: showPer for previous and showNext for next.
     */
    void showPreAndNextImage(boolean showPer, boolean showNext);
}
