/*
 * Shows the 21-day plan as a seven-column calendar grid, with a summary text, a history link and a
 * bottom button that quits or restarts the plan. initData reads the plan model from the launching
 * intent, hands it to the presenter and routes day taps back to the presenter. The presenter then
 * drives the screen through the view callbacks here: grid models, summary text, button label, and
 * success callbacks that close the screen. restartPlan becomes true once showBtnRes is called, and
 * it picks the confirmation message for the bottom button.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.CalendarPlanPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.CalendarPlanPresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.PlanCalendarAdapter;
import com.torravel.health.twentyoneplan.view.behavior.IPlanCalendarView;

import java.util.List;

/**
 * twenty one plan calendar activity
 */
public class TwentyOnePlanCalendarActivity extends BaseActivity implements IPlanCalendarView{

    @Bind(R.id.sundayTv)
    TextView sundayTv;
    @Bind(R.id.saturdayTv)
    TextView saturdayTv;
    @Bind(R.id.calendarGridView)
    RecyclerView calendarGridView;
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.historyTv)
    TextView historyTv;
    @Bind(R.id.bottomBtn)
    SolidBgBtnTextView bottomBtn;

    private PlanCalendarAdapter adapter;

    /**
     * Created with the activity; it can only call back after setView in initData.
     */
    CalendarPlanPresenter presenter = new CalendarPlanPresenterImpl();
    TwentyOnePlanTotalDataModel model;

    /**
     * Starts false, becomes true on the first showBtnRes and is never reset.
     */
    private boolean restartPlan;

    /**
     * The extra key must match the one initData reads, or the screen receives a null model.
     */
    public static Intent getCallIntent(Context context, TwentyOnePlanTotalDataModel model){
        Intent intent = new Intent(context, TwentyOnePlanCalendarActivity.class);
        intent.putExtra("key_twenty_plan_total_data_model", model);

        return intent;
    }

    @Override
    protected void initData() {
        UmengUtils.onEvent(this, "view_21_plan");
        // Seven columns give one column per weekday, matching the sunday and saturday headers.
        calendarGridView.setLayoutManager(new ExtendGridLayoutManager(this, 7));
        // The adapter exists before presenter.initData runs, so a showCalendarGrid call made
        // during that step has a target.
        adapter = new PlanCalendarAdapter();

        // getParcelableExtra returns null if the extra is missing, and that null is passed on to
        // the presenter unchanged.
        model = getIntent().getParcelableExtra("key_twenty_plan_total_data_model");

        // The view has to be set before initData so the presenter's callbacks reach this activity.
        presenter.setView(this);
        presenter.initData(model);

        adapter.setOnItemClickListener(new OnItemClickListener<TwentyOnePlanPerDayDataModel>() {
            @Override
            public void onItemClick(int positon, TwentyOnePlanPerDayDataModel planPerDayDataModel) {
                // Passes both the tapped day and the whole plan model, so the presenter can judge
                // the day against the plan.
                presenter.onCalendarItemClick(planPerDayDataModel, model);
            }
        });

        calendarGridView.setAdapter(adapter);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor())
                .setCaptionText(DateUtils.currentDate());

        // The bottom button gets a red background and white text, with 20 dp converted to pixels.
        bottomBtn.setSolidColorTextColor(getResources().getColor(R.color.button_red), Color.WHITE, UIUtils.dpToPx(20));

        sundayTv.setTextColor(getThemeColor());
        saturdayTv.setTextColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.twenty_one_plan_calendar;
    }

    @Override
    public void rendView(TwentyOnePlanTotalDataModel dataModel) {

    }

    @Override
    public void showBtnRes(String res) {
        // Any button text from the presenter switches the bottom button to restart mode, whatever
        // the text says.
        restartPlan = true;
        bottomBtn.setText(res);
    }

    @Override
    public void showSummarizeText(int resourceId) {
        contentTv.setText(resourceId);
    }

    @Override
    public void showCalendarGrid(List<TwentyOnePlanPerDayDataModel> models) {
        adapter.setModels(models);
    }

    @Override
    public void cancelPlanSuccess() {
        finish();
    }

    @Override
    public void finishPlanSuccess() {
        finish();
    }

    @Override
    public void onClickTodayCalendarSuccess(CalendarPlanItemClickedDataModel model) {
        // A tap on today's cell that the presenter accepts opens the wheel screen with the
        // clicked-item model.
        startActivity(PlanWheelActivity.getCallIntent(getCtx(), model));
    }

    @OnClick(R.id.historyTv)
    public void onHistoryClicked(){
        startActivity(HistoryPlanActivity.getCallIntent(this, 4, null));
    }

    @OnClick(R.id.bottomBtn)
    public void onBottomClicked(){
        // Asks "are you sure you want to restart the plan" in restart mode, otherwise "are you
        // sure you want to quit the plan".
        String info = restartPlan ? "您确定要重新开始计划" : "您确定要退出计划";
        new MessageDialog.Builder()
                .setMessage(info)
                .setContext(this)
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener(){
                    @Override
                    public void onConfirmClick() {
                        // Only confirming reaches the presenter; the other dialog button uses the
                        // default listener behaviour.
                        presenter.onBottomBtnClick();
                    }
                })
                .build().show();
    }

}
