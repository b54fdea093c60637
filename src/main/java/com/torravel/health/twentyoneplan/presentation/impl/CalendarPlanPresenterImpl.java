/*
 * Builds the 21-day plan calendar for the view and routes taps on it. initData must run first. It
 * stores the plan model, works out which plan day today is, picks the stage summary text and fills
 * a grid of blank leading cells plus 21 day cells. The click and bottom-button handlers then read
 * the stored day number. A day tap opens a stage report, fetches that date's data to pick the next
 * screen, or shows a toast. The bottom button cancels a running plan or finishes an ended one, and
 * pause cancels a pending day-data fetch.
 */
package com.torravel.health.twentyoneplan.presentation.impl;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.calc.CaloryCalc;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.twentyoneplan.bizcase.GetPlanCalendarDataCase;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.CalendarPlanPresenter;
import com.torravel.health.twentyoneplan.view.activity.HistoryPlanActivity;
import com.torravel.health.twentyoneplan.view.activity.PlanPerDayDetailActivity;
import com.torravel.health.twentyoneplan.view.activity.StartPlanChooseDataActivity;
import com.torravel.health.twentyoneplan.view.behavior.IPlanCalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;

public class CalendarPlanPresenterImpl implements CalendarPlanPresenter {
    IPlanCalendarView view;
    GetPlanCalendarDataCase getPlanCalendarDataCase = new GetPlanCalendarDataCase();
    /**
     * Holds only the fetch started in getPlanPerDayData, so pause cancels that request and nothing
     * else.
     */
    Subscription subscription;

    private TwentyOnePlanTotalDataModel totalModel;
    /**
     * Plan day number of today, 1 when getDaysDiff returns 0; values above 21 mean the plan has
     * ended. Set only in initData, which both handlers depend on.
     */
    private int dayBetStartPlanAndToday;


    @Override
    public void setView(IPlanCalendarView view) {
        this.view = view;
    }
    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
    @Override
    public void pause() {
        if (subscription!=null){
            subscription.unsubscribe();
        }
    }

    @Override
    public void initData(TwentyOnePlanTotalDataModel model) {
        totalModel=model;
        Date today= DateUtils.getCurrentDate();


        dayBetStartPlanAndToday= DateUtils.getDaysDiff(model.startDate,today)+1;
        int descStepId;
        // 0 gets its own text; any other value up to 7, negatives included, is stage one, then
        // 8–14 stage two and 15–21 stage three, so 10 gives step_desc_2. Past 21 the bottom button
        // becomes a restart button and the text reports success or failure from hasFinish.
        if(dayBetStartPlanAndToday==0){
            descStepId = R.string.plan_calendar_step_desc_0;
        }else if(dayBetStartPlanAndToday<=7){
            descStepId = R.string.plan_calendar_step_desc_1;
        }else if(dayBetStartPlanAndToday<=14){
            descStepId = R.string.plan_calendar_step_desc_2;
        }else if(dayBetStartPlanAndToday<=21){
            descStepId = R.string.plan_calendar_step_desc_3;
        }else{
            view.showBtnRes("重新开始计划");
            descStepId=hasFinish()?R.string.plan_report_finish_summarize_success:R.string.plan_report_finish_summarize_failure;

        }
        List<TwentyOnePlanPerDayDataModel> gridDays = new ArrayList<>();
        int currentIndex=0;
        //计算开始日期是星期几,在前面填入空位置
        int start=model.startDate.getDay();

        // getDay counts from 0 for Sunday, so a plan starting on a Wednesday (3) gets three blank
        // cells and day 1 lands in the fourth column; the click handler ignores cells whose
        // positionOfPlan is 0.
        if (start>0){
            for (int i = 0; i < start; i++) {
                gridDays.add(new TwentyOnePlanPerDayDataModel());
            }
        }


        // Merges perDayDataList into the 21 days with a single cursor, so the list must be sorted
        // by positionOfPlan with no duplicates; an entry that does not match the current day is
        // never consumed, and every later day becomes a filler cell.
        for (int i = 1; i <=21; i++) {
            TwentyOnePlanPerDayDataModel itemData=null;
            //有数据的天取列表中的数据,其余天补空数据
            if (currentIndex<model.perDayDataList.size()&&i==model.perDayDataList.get(currentIndex).positionOfPlan){
                // List entries are changed in place and added to the grid as the same objects;
                // only days before today get a mood icon here, happy when CaloryCalc reports the
                // day finished.
                itemData= model.perDayDataList.get(currentIndex);
                itemData.hasOperate=true;
                itemData.hasFinish=CaloryCalc.hasFinish(itemData);
                if(itemData.positionOfPlan<dayBetStartPlanAndToday){
                    if (itemData.hasFinish){
                        itemData.moodResId=R.drawable.plan_calendar_item_mood_happy;
                    }else{
                        itemData.moodResId=R.drawable.plan_calendar_item_mood_cry;
                    }
                }
                currentIndex++;
            }else{
                // Days with no record get a new model carrying only their position and the date
                // i-1 days after the start.
                itemData=new TwentyOnePlanPerDayDataModel();
                itemData.positionOfPlan=i;
                itemData.date= DateUtils.getDifferDay(model.startDate,i-1);

            }
            //用以设置状态:成功失败,图片,当天背景色
            if(itemData.positionOfPlan<dayBetStartPlanAndToday){//过去的
                //过去的天没有成功标记时显示失败
                itemData.bgResId=R.drawable.plan_calendar_item_bg_past;
                // Past days that still have no mood, such as filler days, show the cry icon. With
                // today at day 5, days 1–4 get the past background, day 5 today's and days 6–21
                // the future one.
                if(itemData.moodResId==0){
                    itemData.moodResId=R.drawable.plan_calendar_item_mood_cry;
                }
            }else if(itemData.positionOfPlan==dayBetStartPlanAndToday){//当天
                itemData.bgResId=R.drawable.plan_calendar_item_bg_today;
            }else{//未到的
                itemData.bgResId=R.drawable.plan_calendar_item_bg_future;
            }
            gridDays.add(itemData);

        }

        view.showSummarizeText(descStepId);
        view.showCalendarGrid(gridDays);

    }

    /**
     * 点击查看历史数据和进入今日同步和明日计划
     */
    @Override
    public void onCalendarItemClick(TwentyOnePlanPerDayDataModel model, TwentyOnePlanTotalDataModel totalModel) {
        //空Item数据不响应
        if(model.positionOfPlan==0){return;}
        //超过21天计划空Item数据不响应
        if(model.positionOfPlan>21){return;}


        // The totalModel parameter shadows the field. A past day in a finished week opens that
        // week's report: with today at day 10, tapping day 3 opens step 0, while tapping day 9
        // falls through to getBefore because week two is not over yet.
        if(dayBetStartPlanAndToday<=21){
            if (model.positionOfPlan < dayBetStartPlanAndToday) {
                if (model.positionOfPlan<=7&&dayBetStartPlanAndToday>7){
                    turnToPlanReportOrHistoryPlan(0,totalModel);
                }else if(model.positionOfPlan>7&&model.positionOfPlan<=14&&dayBetStartPlanAndToday>14){
                    turnToPlanReportOrHistoryPlan(1,totalModel);
                }else{
                    getBefore(model);
                }
            } else if (model.positionOfPlan == dayBetStartPlanAndToday) {
                // Today's cell fetches with day 1 and tomorrow's with day 2, and getPlanPerDayData
                // uses these to choose the screen; days after tomorrow only show a toast.
                getPlanPerDayData(model,1);
            }else if(model.positionOfPlan == dayBetStartPlanAndToday+1){
                getPlanPerDayData(model,2);
            }else {
                ToastMaker.show(view.getContext(), "计划还未开始，无法查看。");
            }

        }else{//超过21天计划完成后点击弹出总结
            // After day 21 any valid day opens step 3 with no plan model passed.
            turnToPlanReportOrHistoryPlan(3, null);
        }

    }


    /**
     * 计划进行中取消计划,计划结束后完成计划
     */
    @Override
    public void onBottomBtnClick() {
        // Uses the same 21-day cut as the click handler; the finish reply counts as success only
        // when finish_flag is 1.
        if (dayBetStartPlanAndToday<=21){
            getPlanCalendarDataCase.onClickCancelPlanBtn().subscribe(new DefaultSubscriber<JsonObject>(){
                @Override
                public void onNext(JsonObject jsonObject) {
                    ToastMaker.show(view.getContext(),"计划取消成功");
                    view.cancelPlanSuccess();
                }
            });

        }else{//完成了成功或失败选择

            getPlanCalendarDataCase.onClickFinishPlanBtn().subscribe(new DefaultSubscriber<JsonObject>(){
                @Override
                public void onNext(JsonObject jsonObject) {
                    int i=jsonObject.get("finish_flag").getAsInt();
                    if (i==1){
                        view.finishPlanSuccess();
                    }else{
                        ToastMaker.show(view.getContext(),"操作失败");
                    }
                }
            });
        }



    }

    /**
     * Success means the weight lost from the first to the last entry is strictly above
     * intentWeight, so list order matters: 70.0 to 66.5 with a target of 3 gives 3.5 > 3 and true.
     * An empty list is a failure and a single entry gives a loss of 0.
     */
    private boolean hasFinish() {
        if (totalModel.perDayDataList.size()==0){
            return false;
        }
        return (double) totalModel.perDayDataList.get(0).weight - (double) totalModel.perDayDataList.get(totalModel.perDayDataList.size() - 1).weight > totalModel.intentWeight;
    }

    /**
     * 进入阶段总结/历史计划
     */
    private void turnToPlanReportOrHistoryPlan(int currentStep, TwentyOnePlanTotalDataModel totalModel) {
        Intent intent=HistoryPlanActivity.getCallIntent(view.getContext(),currentStep,totalModel);
        view.navigate(intent);
    }


    private void getBefore(TwentyOnePlanPerDayDataModel model) {

        // hasOperate is set only on cells built from perDayDataList in initData, so past filler
        // days show a toast instead of fetching.
        if (!model.hasOperate) {

            ToastMaker.show(view.getContext(), "您未执行过这天的计划,不能查看");
        } else {
            //查看已执行过的这天的详情
            getPlanPerDayData(model,0);
        }
    }

    /**
     * day is 0 for a past day, 1 for today and 2 for tomorrow; the subscription is stored so pause
     * can cancel it.
     */
    private void getPlanPerDayData(TwentyOnePlanPerDayDataModel dayModel, final int day) {

        subscription=getPlanCalendarDataCase.onClickCalendarItem(DateUtils.dateToString(dayModel.date)).subscribe(new ProgressBarSubscriber<CalendarPlanItemClickedDataModel>(view.getContext()) {

            @Override
            public void onNext(CalendarPlanItemClickedDataModel data) {
                // Past days open the detail screen with -1.
                if (day==0) {
                    Intent intent = PlanPerDayDetailActivity.getCallIntent(view.getContext(), data.planPerDayDetailModelList, -1,data.weights);
                    view.navigate(intent);
                }else{
                    // For today or tomorrow, a non-null measuredDataModelList opens the
                    // data-choice screen with the date and day. Otherwise today hands the data
                    // back to the view and tomorrow opens the detail screen with 4.
                    if (data.measuredDataModelList!=null){

                        Intent intent= StartPlanChooseDataActivity.getCallIntent(view.getContext(), data.measuredDataModelList,null,true, DateUtils.dateToString(dayModel.date),day);
                        view.navigate(intent);
                    }else{
                        if (day==1){
                            view.onClickTodayCalendarSuccess(data);
                        }else{
                            Intent intent=PlanPerDayDetailActivity.getCallIntent(view.getContext(), data.planPerDayDetailModelList,4,data.weights);
                            view.navigate(intent);
                        }
                    }
                }

            }
        });
    }


}
