/*
 * Shows the report of one finished 21-day plan as a passive view driven by a presenter. initData
 * reads the report type and plan totals from the launching intent and hands them to the presenter,
 * which answers through the show callbacks that fill the charts, texts, progress bar and
 * start-date caption. showBottomSummarize stores the plan id that the title-bar share action later
 * sends, and showNoData toggles bgView, whose visibility decides whether sharing is allowed. The
 * previous and next arrows pass 0 or 1 to the presenter, and the presenter sets which arrows stay
 * visible.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.HistoryPlanPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.HistoryPlanPresenterImpl;
import com.torravel.health.twentyoneplan.view.behavior.IHistoryPlanView;
import com.torravel.health.twentyoneplan.widget.TwentyOneHistoryPlanChartContainer;
import com.torravel.health.twentyoneplan.widget.TwentyOneHistoryPlanColumnChartView;
import com.torravel.health.twentyoneplan.widget.TwentyOneHistoryPlanProgressView;

import java.util.Date;

/**
 * 历史的21天的计划
 */

public class HistoryPlanActivity extends BaseActivity implements IHistoryPlanView {

    @Bind(R.id.noHistoryTv)
    TextView noHistoryTv;
    @Bind(R.id.prevBtn)
    ImageView prevBtn;
    @Bind(R.id.nextBtn)
    ImageView nextBtn;
    @Bind(R.id.bgView)
    ViewGroup bgView;
    @Bind(R.id.examContainer)
    FrameLayout examContainer;
    @Bind(R.id.planTv)
    TextView planTv;
    @Bind(R.id.proTv)
    TextView proTv;
    @Bind(R.id.planChart)
    TwentyOneHistoryPlanChartContainer planChart;
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.columnChartView)
    TwentyOneHistoryPlanColumnChartView columnChartView;
    @Bind(R.id.summarizeTv)
    TextView summarizeTv;
    @Bind(R.id.progressView)
    TwentyOneHistoryPlanProgressView progressView;

    /**
     * Created with the activity; it has no view until initData calls setView.
     */
    HistoryPlanPresenter presenter = new HistoryPlanPresenterImpl();
    /**
     * Holds 0 until showBottomSummarize runs, and is the id passed to the share helper.
     */
    long planId;

    /**
     * The extra keys must match those read in initData; the totals model is read back as a
     * Parcelable.
     */
    public static Intent getCallIntent(Context context, int reportType, TwentyOnePlanTotalDataModel totalDataModel) {
        Intent intent = new Intent(context, HistoryPlanActivity.class);
        intent.putExtra("report_type", reportType);
        intent.putExtra("key_step_plan_report_model", totalDataModel);
        return intent;
    }

    @Override
    protected void initData() {
        // Falls back to report type 3 when the launching intent carries no type.
        int reportType = getIntent().getIntExtra("report_type", 3);
        TwentyOnePlanTotalDataModel totalDataModel =
                getIntent().getParcelableExtra("key_step_plan_report_model");
        // setView comes first so the callbacks the presenter makes from initData reach this
        // activity.
        presenter.setView(this);
        presenter.initData(reportType, totalDataModel);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor())
                .setRightIvResId(R.drawable.common_share)
                .setRightClickAction(new Runnable() {
                    @Override
                    public void run() {
                        // GONE means showNoData(true) was the last state applied, so a toast
                        // replaces sharing; otherwise examContainer is shared together with the
                        // stored planId.
                        if (bgView.getVisibility() == View.GONE) {
                            ToastMaker.show(getCtx(), "您还没有完成21天计划，暂不支持分享");
                        } else {
                            new ShareHelper(HistoryPlanActivity.this).shareViewFun(4, planId, examContainer);
                        }
                    }
                })
                .setCaptionText("计划开始时间");

    }

    @Override
    protected int getResId() {
        return R.layout.twenty_one_history_plan_report;
    }

    @OnClick(R.id.prevBtn)
    public void onPrevClicked() {
        // The presenter tells previous from next only by this argument: 0 here, 1 in
        // onNextClicked.
        presenter.setPreNextImage(0);
    }

    @OnClick(R.id.nextBtn)
    public void onNextClicked() {
        presenter.setPreNextImage(1);
    }

    @Override
    public void showStepChart(TwentyOnePlanPerDayDataModel[] perDayDataModels) {
        planChart.initData(perDayDataModels);
        // invalidate forces the chart container to redraw with the new per-day data.
        planChart.invalidate();
    }

    @Override
    public void showCalorieColumnChart(float[] columnData) {
        columnChartView.initData(columnData);
    }

    @Override
    public void showBottomSummarize(String plssonResult, long planId) {
        summarizeTv.setText(plssonResult);
        this.planId = planId;
    }

    @Override
    public void showNoData(boolean show) {
        // bgView and noHistoryTv are always shown opposite each other, and the share action reads
        // bgView's state.
        if (show) {
            bgView.setVisibility(View.GONE);
            noHistoryTv.setVisibility(View.VISIBLE);
        } else {
            bgView.setVisibility(View.VISIBLE);
            noHistoryTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgressBar(int currentDay, int finishDay) {
        progressView.initData(currentDay, finishDay);
    }

    @Override
    public void showStepNameAndStepResult(String stepName, String stepContent) {
        // The two strings are joined with no separator, so any spacing must come from the
        // presenter.
        contentTv.setText(stepName + stepContent);
    }

    @Override
    public void showPlanProjectProfession(String project, String profession) {
        planTv.setText(project);
        proTv.setText(profession);
    }

    @Override
    public void showPlanStartDate(Date startDate) {
        // The caption is made multi-line and smaller because the date goes on a second line under
        // the label, written as year, month and day with Chinese unit characters.
        getTitleBar().getCaptionTv().setSingleLine(false);
        getTitleBar().getCaptionTv().setTextSize(14);
        getTitleBar().setCaptionText("计划开始时间\n" +
                DateUtils.dateToString(startDate, "yyyy年MM月dd日"));
    }

    @Override
    public void showPreAndNextImage(boolean showPer, boolean showNext) {
        // GONE rather than INVISIBLE, so a hidden arrow takes no space in the layout.
        prevBtn.setVisibility(showPer ? View.VISIBLE : View.GONE);
        nextBtn.setVisibility(showNext ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        getTitleBar().showProgress();
    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideLoading() {
        getTitleBar().hideProgress();
    }

    @Override
    public void showError(String message) {
        // Hides the title-bar progress as hideLoading does, then toasts the message.
        getTitleBar().hideProgress();
        ToastMaker.show(this,message);
    }
}
