/*
 * Shows a plan card from the measure_plan layout whose tip, button label, standard-weight line,
 * bottom hint and history link depend on an integer type from 0 to 5. setMeasureData derives that
 * type, either from a standard weight range when no plan exists or from the plan's current day,
 * and then initShowView fills the views; setMeasurePlan forces type 0 instead. The middle button
 * switches on the same type to show a dialog, call the presenter, or fetch data and open a plan
 * screen. measurePresenterView must be called before those clicks.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.MeasurePlanModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.presentation.MeasureMasterPresenter;
import com.torravel.health.measure.view.behavior.IMeasureMasterView;
import com.torravel.health.measure.widget.dialog.MeasureHandleInputDialog;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.twentyoneplan.bizcase.GetStartPlanDataCase;
import com.torravel.health.twentyoneplan.model.StartPlanDataModel;
import com.torravel.health.twentyoneplan.view.activity.HistoryPlanActivity;
import com.torravel.health.twentyoneplan.view.activity.StartPlanActivity;
import com.torravel.health.twentyoneplan.view.activity.TwentyOnePlanCalendarActivity;
import com.torravel.health.user.model.UserModel;

import java.util.Date;

public class MeasurePlanClass extends RelativeLayout {
    @Bind(R.id.planTipTv)
    TextView planTipTv;
    @Bind(R.id.standTv)
    TextView standTv;
    @Bind(R.id.middleBtn)
    SolidBgBtnTextView middleBtn;
    private MeasuredDataModel measuredDataModel;
    private MeasurePlanModel measurePlanModel;
    private UserModel curUser;
    /**
     * Plan stage copied from curPlanStep; only type 5 reads it, and it shows stages 2 and 3 as
     * stage grade − 1.
     */
    private int grade = 0;
    @Bind(R.id.historyPlanTv)
    TextView historyPlanTv;
    @Bind(R.id.bottomTv)
    TextView bottomTv;
    /**
     * Copied from the plan model only when a plan exists; type 5 shows a finished text for 1 and a
     * failed text for 0.
     */
    private int curPlanStepState;

    GetStartPlanDataCase getStartPlanDataCase = new GetStartPlanDataCase();
    private String topString;
    private String middleString;
    private String bottomString;
    private MeasureMasterPresenter measureMasterPresenter;
    private IMeasureMasterView iMeasureView;

    /**
     * Returns this so it can be chained. Both values stay null until it is called, and in that
     * case clicks for types 1 to 4 and on historyPlanTv throw a NullPointerException.
     */
    public MeasurePlanClass measurePresenterView(MeasureMasterPresenter measureMasterPresenter, IMeasureMasterView iMeasureView) {
        this.measureMasterPresenter = measureMasterPresenter;
        this.iMeasureView = iMeasureView;
        return this;
    }

    private final String[] topTexts = new String[]{
            "想好身材吗？来，测量一下告诉你.", "当前体重超重，你需要控制体重啦.", "好身材是练出来的，你的身材还可以再神一点", "计划将在明天正式启动，热身一下吧", "完成计划啦",};

    private final String[] middleTexts = new String[]{
            "您也可以手动录入哦！", "启动21天变型记，开始塑身", "明日的详情计划", "今日的详情计划", "查看计划执行情况"};

    private final String bottomText = "启动21天增肌计划，去控制你的脂肪增加肌肉吧！";

    /**
     * Filled only by the no-plan branch of setTypeIndex. The bounds are the standard weight ±10%
     * in kilograms, and initShowView compares them with the measured weight.
     */
    private String standWeightString;
    private float weightLowest;
    private float weightLargest;
    /**
     * 0 means not yet measured; 1 and 2 mean no plan, with or without both the body-fat and the
     * weight limit exceeded; 3 means the plan starts tomorrow; 4 is an ordinary plan day; 5 is a
     * checkpoint or end day.
     */
    private int type;

    public MeasurePlanClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout. Binding must happen before middleBtn is styled on the next line.
        ButterKnife.bind(this, layoutInflater.inflate(R.layout.measure_plan, this, true));
        middleBtn.setSolidColorTextColor(getResources().getColor(R.color.plan_button_bg), getResources().getColor(R.color.plan_text_color), 0);

    }

    public void initCurUser(UserModel user) {
        this.curUser = user;
    }

    /**
     * setTypeIndex must run first because initShowView reads the type, grade, bounds and
     * standWeightString it computes. Both models must be non-null, and measuredData is read only
     * when planFlag is 0.
     */
    public void setMeasureData(MeasuredDataModel measuredData, MeasurePlanModel measurePlanModel) {
        this.measuredDataModel = measuredData;
        this.measurePlanModel = measurePlanModel;
        setTypeIndex();
        initShowView();
        invalidate();

    }

    /**
     * Forces the not-measured state without touching the measured data; grade, the bounds and
     * curPlanStepState keep their previous values.
     */
    public void setMeasurePlan(final MeasurePlanModel measurePlanModel) {
        this.measurePlanModel = measurePlanModel;
        this.type = 0;
        initShowView();
        invalidate();
    }

    private void initShowView() {
        switch (this.type) {
            case 0:
                topString = "想好身材吗？来，测量一下告诉你";
                middleString = "手动测量";
                standTv.setVisibility(GONE);
                bottomTv.setVisibility(GONE);
                historyPlanTv.setVisibility(GONE);
                break;
            case 1:
                topString = "当前体重超重，你需要控制体重啦";
                middleString = "启动21天变型记，开始塑身";
                standTv.setVisibility(VISIBLE);
                standTv.setText(standWeightString);
                // i is the suggested number of 21-day cycles: one per 2.5 units beyond the crossed
                // bound, truncated, with a minimum of 1. With an upper bound of 70, a weight of 76
                // gives 6 / 2.5 = 2.4, so 2; a weight of 71 gives a gap of 1, below 2.5, so 1.
                int i = 0;
                if (this.measuredDataModel.weight > this.weightLargest) {
                    if (this.measuredDataModel.weight - this.weightLargest < 2.5) {
                        i = 1;
                    } else {
                        i = (int) ((this.measuredDataModel.weight - this.weightLargest) / 2.5);
                    }
                }else if(this.measuredDataModel.weight<=weightLargest&&this.measuredDataModel.weight>weightLowest){
                    // Weight inside the standard range, upper bound included, hides bottomTv and
                    // skips the cycle hint and the historyPlanTv branch.
                    bottomTv.setVisibility(GONE);
                    break;
                }else {
                    if (this.measuredDataModel.weight - this.weightLowest < 2.5) {
                        i = 1;
                    } else {
                        i = (int) ((this.measuredDataModel.weight - this.weightLowest) / 2.5);
                    }
                }
                if (this.measurePlanModel.historyPlanFlag == 0) {
                    historyPlanTv.setVisibility(VISIBLE);
                } else {
                    historyPlanTv.setVisibility(GONE);
                }
                bottomString = "达到理想体重，你可能需要执行" + i + "个周期的21天计划";
                break;
            case 2:
                topString = "好身材是练出来的，你的身材还可以再神一点";
                middleString = "启动21天变型记，开始塑身";
                bottomString = "启动21天增肌计划，去控制你的脂肪增加肌肉吧！";
                bottomTv.setVisibility(VISIBLE);
                standTv.setVisibility(GONE);
                break;
            case 3:
                topString = "计划将在明天正式启动，热身一下吧";
                middleString = "明日的详情计划";
                bottomTv.setVisibility(GONE);
                standTv.setVisibility(GONE);
                bottomTv.setVisibility(GONE);
                bottomTv.setVisibility(GONE);
                break;
            case 4:
                standTv.setVisibility(VISIBLE);
                topString = "计划第" + this.measurePlanModel.positionDayOfPlan + "天";
                middleString = "今日计划详情";
                // A current weight or body fat of exactly 0 counts as not measured today and shows
                // a reminder. Otherwise the model's weight and body-fat change texts are shown
                // back to back.
                if (measurePlanModel.currentWeight == 0F || measurePlanModel.currentBodyFat == 0)
                    standTv.setText("今天别忘记执行计划哦!!");
                else
                    standTv.setText(measurePlanModel.weightChangeString + measurePlanModel.bodyFatChangeString);
                bottomTv.setVisibility(GONE);
                break;
            case 5:
                standTv.setVisibility(VISIBLE);
                // With grade 3 and state 1, the tip reports stage 2 as done; any grade other than
                // 2 or 3 reports the whole plan. A state other than 0 or 1 leaves topString and
                // middleString from the previous call.
                if (curPlanStepState == 1) {
                    if (grade == 2 || grade == 3)
                        topString = "完成第" + (grade - 1) + "个阶段计划了!!";
                    else
                        topString = "完成计划啦!!";
                    middleString = "查看计划执行情况";
                    standTv.setText(measurePlanModel.weightChangeString + measurePlanModel.bodyFatChangeString);
                    bottomTv.setVisibility(GONE);
                } else if (curPlanStepState == 0) {
                    if (grade == 2 || grade == 3) {
                        topString = "第" + (grade - 1) + "阶段计划未完成！！";
                        standTv.setText("很遗憾,没有坚持下来!");
                    } else {
                        topString = "21天计划未完成！！";
                        standTv.setText("养成良好的习惯,一定可以在下一次完美地完成计划,让我们重新开始吧!");
                    }
                    middleString = "查看计划执行情况";
                    bottomTv.setVisibility(GONE);
                }
                break;
        }


        planTipTv.setText(topString);
        middleBtn.setText(middleString);
        // bottomString is assigned only for type 1 above or below the standard range and for
        // type 2, and is null before either. Other calls keep the last text.
        bottomTv.setText(bottomString);
        // Runs for every type and replaces any historyPlanTv visibility chosen in the switch,
        // showing it only when historyPlanFlag is 1.
        historyPlanTv.setVisibility(measurePlanModel.historyPlanFlag == 1 ? VISIBLE : GONE);
    }

    private void setTypeIndex() {

        if (measurePlanModel.planFlag == 0) {  //planflag==0没有计划

            // Holds the height at first. For gender 1 it becomes height − 80, and the standard
            // weight is that value times 0.7, so a height of 180 gives 70.0 and a range of about
            // 63 to 77.
            int standardWeightKg = measuredDataModel.height;
            if (measuredDataModel.gender == 1) {
                standardWeightKg = standardWeightKg - 80;
                float standardWeight = standardWeightKg * 0.7f;

                weightLowest = NumberUtils.getOnePrecision(standardWeight * 0.9);
                weightLargest = NumberUtils.getOnePrecision(standardWeight * 1.1);
                // Type 1 needs body fat above 22 and a weight above the standard weight itself,
                // not above the upper bound. A weight of 72 with a standard of 70 and body fat of
                // 25 therefore still counts.
                if (measuredDataModel.bodyfat > 22 && measuredDataModel.weight > standardWeight) {
                    type = 1;
                } else {
                    type = 2;
                }
            } else {
                // Every other gender value uses (height × 1.37 − 110) × 0.45 with a body-fat limit
                // of 31, and these bounds are not rounded. A height of 160 gives about 49.1, with
                // a range of about 44.2 to 54.1.
                float standardWeight = (standardWeightKg * 1.37f - 110) * 0.45f;
                weightLowest = standardWeight * 0.9F;
                weightLargest = standardWeight * 1.1F;
                if (measuredDataModel.bodyfat > 31 && measuredDataModel.weight > standardWeight) {
                    type = 1;
                } else {
                    type = 2;
                }

            }
            // The jin variant doubles the kilogram bounds, since one kilogram is two jin.
            if (SpHelper.getInstance().isKg())
                standWeightString = "标准体重: " + NumberUtils.format(weightLowest) + "-"
                        + NumberUtils.format(weightLargest) + "公斤";
            else
                standWeightString = "标准体重: " + NumberUtils.format(weightLowest * 2F) + "-"
                        + NumberUtils.format(weightLargest * 2F) + "斤";
        } else {
            grade = measurePlanModel.curPlanStep;   //当前计划阶段
            curPlanStepState = measurePlanModel.curPlanStepState;   //计划执行状态: 0 未完成, 1 完成

            // Days 8 and 15 and every day after 21 are checkpoints (type 5), and day 0 is the eve
            // of the start (type 3). Every other day, negative ones included, is type 4.
            int day = measurePlanModel.positionDayOfPlan;
            if (day == 0) {
                type = 3;
            } else if (day <= 7) {
                type = 4;
            } else if (day == 8) {
                type = 5;
            } else if (day <= 14) {
                type = 4;
            } else if (day == 15) {
                type = 5;
            } else if (day <= 21) {
                type = 4;
            } else {
                type = 5;
            }
        }
    }

    /**
     * curUser is whatever initCurUser last set, passed to the dialog as is; it is null if
     * initCurUser was never called.
     */
    public void onClickHandleIV() {
        UserModel user = curUser;
        new  MeasureHandleInputDialog.Builder().user(user).setContext(getContext()).build().show();
    }

    @OnClick(R.id.middleBtn)
    public void onClickMiddleTv() {
        switch (this.type) {
            case 0:
                new MessageDialog.Builder().setMessage("您还未测量,上秤测量之后才能开启21天计划").setContext(getContext())
                        .build().show();
                break;
            case 1:
            case 2:
                measureMasterPresenter.getStartPlanData();
                break;
            case 3:
                measureMasterPresenter.getTomorrowDetail(this.measurePlanModel.planStartDate);
                break;
            case 4:
                // The offset from the plan start is positionDayOfPlan − 1 days, so day 1 passes an
                // offset of 0.
                Date oneDate = DateUtils.getDifferDay(this.measurePlanModel.planStartDate, this.measurePlanModel.positionDayOfPlan - 1);
                measureMasterPresenter.getStartPlanDataOrWheelData(oneDate, 1);
                break;
            case 5:
                getStartPlanData();
                break;
        }
    }

    /**
     * Loads start-plan data with a progress subscriber. When twentyOnePlanTotalDataModel is
     * non-null it opens the calendar screen; otherwise it opens the start screen with the project,
     * profession and measured-data lists.
     */
    public void getStartPlanData() {
        getStartPlanDataCase.getStartPlanData().subscribe(new ProgressBarSubscriber<StartPlanDataModel>(getContext()) {
            @Override
            public void onNext(StartPlanDataModel startPlanDataModel) {
                if (startPlanDataModel.twentyOnePlanTotalDataModel != null) {
                    Intent intent = TwentyOnePlanCalendarActivity.getCallIntent(MeasurePlanClass.this.getContext(), startPlanDataModel.twentyOnePlanTotalDataModel);
                    MeasurePlanClass.this.getContext().startActivity(intent);
                } else {
                    Intent intent = StartPlanActivity.getCallIntent(MeasurePlanClass.this.getContext(), startPlanDataModel.projectModelList, startPlanDataModel.professionModelList, startPlanDataModel.measuredDataModelList);
                    MeasurePlanClass.this.getContext().startActivity(intent);
                }
            }
        });
    }



    @OnClick(R.id.historyPlanTv)
    public void onClickHistoryPlanTv() {
        // Navigation goes through iMeasureView rather than starting the activity here, so
        // measurePresenterView must have been called.
        Intent intent = HistoryPlanActivity.getCallIntent(getContext(), 4, null);
        iMeasureView.navigate(intent);
    }

}
