/*
 * Builds a plan report screen, either a stage report handed in by the caller (types 0 and 1) or
 * one of a list of reports loaded asynchronously that the user steps through. initData chooses the
 * source, and initHistoryShow then drives every step: initChartData fills seven chart slots and
 * the weight change, and initColumnChartData recomputes the calorie sums and day counts. The
 * results go to the view along with the stage title, summary text and arrow visibility. The fields
 * carry state between these steps. setView must be called before initData because every path
 * writes to the view.
 */
package com.torravel.health.twentyoneplan.presentation.impl;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.measure.calc.CaloryCalc;
import com.torravel.health.twentyoneplan.bizcase.GetHistoryPlanDataCase;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.HistoryPlanPresenter;
import com.torravel.health.twentyoneplan.view.behavior.IHistoryPlanView;

import java.util.List;

public class HistoryPlanPresenterImpl implements HistoryPlanPresenter {

    GetHistoryPlanDataCase getHistoryPlanDataCase;
    IHistoryPlanView historyPlanView;
    /**
     * Holds the list from the last asynchronous load; it stays null for types 0 and 1, which never
     * navigate.
     */
    private List<TwentyOnePlanTotalDataModel> totalDataModelLists;
    private TwentyOnePlanTotalDataModel currentTotalDataModel;
    /**
     * Seven chart slots rebuilt by initChartData; a slot with no matching day stays null.
     */
    private TwentyOnePlanPerDayDataModel[] chartDatas;
    /**
     * Sums over only the days with some actual intake or consumption, reset by each
     * initColumnChartData call.
     */
    private float expectIntakeSum, expectConsumeSum, actualIntakeSum, actualConsumeSum;
    /**
     * finishCnt counts recorded days that CaloryCalc judges finished; operatCnt counts every
     * recorded day.
     */
    private int finishCnt, operatCnt;
    /**
     * Weight on the first listed day minus weight on the last, so a loss is positive.
     */
    private float detaWeight;
    private int reportType;
    private int curIndex;

    public HistoryPlanPresenterImpl() {
        getHistoryPlanDataCase = new GetHistoryPlanDataCase();
        expectIntakeSum = 0;
        expectConsumeSum = 0;
        actualIntakeSum = 0;
        actualConsumeSum = 0;
    }

    @Override
    public void initData(int type, TwentyOnePlanTotalDataModel planDataModel) {
        reportType = type;

        // 0、1 为阶段报告，3 为步骤计划报告
        if (reportType == 0 || reportType == 1) {
            // Stage reports use the passed model directly, with no loading and no list.
            currentTotalDataModel = planDataModel;
            historyPlanView.showNoData(false);
            initHistoryShow(currentTotalDataModel);

        } else {
            // Type 3 loads step plan data, and every type other than 0, 1 and 3 loads history plan
            // data; both handlers then behave alike.
            if (reportType == 3) {
                getHistoryPlanDataCase.getStepPlanData().subscribe(new DefaultSubscriber<List<TwentyOnePlanTotalDataModel>>(historyPlanView) {
                    @Override
                    public void onNext(List<TwentyOnePlanTotalDataModel> planTotalDataModels) {
                        totalDataModelLists = planTotalDataModels;

                        // A null or empty result shows the empty state and leaves the previously
                        // shown model in place.
                        if (totalDataModelLists == null || totalDataModelLists.size() == 0) {
                            historyPlanView.showNoData(true);
                            return;
                        }

                        // Each fresh load restarts at the first report in the list.
                        curIndex = 0;
                        currentTotalDataModel = totalDataModelLists.get(curIndex);
                        historyPlanView.showNoData(false);
                        initHistoryShow(currentTotalDataModel);

                    }
                });


            } else {
                getHistoryPlanDataCase.getHistoryPlanData().subscribe(new DefaultSubscriber<List<TwentyOnePlanTotalDataModel>>(historyPlanView) {
                    @Override
                    public void onNext(List<TwentyOnePlanTotalDataModel> planTotalDataModels) {
                        totalDataModelLists = planTotalDataModels;
                        if (totalDataModelLists == null || totalDataModelLists.size() == 0) {
                            historyPlanView.showNoData(true);
                            return;
                        }

                        curIndex = 0;
                        currentTotalDataModel = totalDataModelLists.get(curIndex);
                        historyPlanView.showNoData(false);
                        initHistoryShow(currentTotalDataModel);

                    }
                });
            }
        }

    }

    /**
     * Index 0 steps back and any other value steps forward, then redraws. curIndex is not
     * bounds-checked here, so calls must follow the arrow visibility set by initHistoryShow.
     */
    @Override
    public void setPreNextImage(int showType) {

        // 0 表示上一个，其他表示下一个
        if (showType == 0) {
            curIndex--;
        } else {
            curIndex++;
        }
        currentTotalDataModel = totalDataModelLists.get(curIndex);
        initHistoryShow(totalDataModelLists.get(curIndex));

    }

    /**
     * Charts and sums are taken from currentTotalDataModel, while the date, names and plan id are
     * taken from dataModel; every caller passes the same object for both.
     */
    public void initHistoryShow(TwentyOnePlanTotalDataModel dataModel) {
        StringBuilder stepName;
        StringBuilder stepResult;
        StringBuilder summarize = new StringBuilder();
        // This must run before the switch, because it sets detaWeight, which hasFinishForAll reads
        // in the default branch.
        initChartData(currentTotalDataModel.perDayDataList);
        initColumnChartData(currentTotalDataModel.perDayDataList);

        switch (reportType) {
            case 0:
                stepName = new StringBuilder("第一阶段：");
                stepResult = new StringBuilder("坚持");
                break;
            case 1:
                stepName = new StringBuilder("第二阶段：");
                stepResult = new StringBuilder("持续");
                break;
            // Type 3 and any unlisted type judge the whole plan through hasFinishForAll and pick
            // the plan-wide summary.
            default:
                stepName = new StringBuilder("计划完成：");
                if (hasFinishForAll(dataModel)) {
                    stepResult = new StringBuilder("目标达成");
                    summarize.append("  在您的努力与坚持下，我们终于完成了目标。完成21天健身法不是结束，仅仅是一个开始！良好的习惯的稳定，必须经过90天的坚持，让我们进入下一个健康旅程重新开始迎接更大的挑战吧！！");
                } else {
                    stepResult = new StringBuilder("目标未达成");
                    summarize.append("  目标没有达到，可能存在很多因素，但是您的努力与坚持助您开始接受良好的习惯了，只要养成良好的习惯一定可以在下一次完美的完成计划，让我们重新开始吧！！");
                }
                break;
        }

        // For every type except 3 the summary is replaced with the weekly verdict. For example, 5
        // recorded days gives the encouragement text whatever the calories are.
        if (reportType != 3) {
            /**
             * 判断是否可以完成
             * 1 操作天数大于等于6
             * 2 按700的阈值判断卡路里是否达标
             */
            summarize.setLength(0);
            if (operatCnt >= 6) {
                if (CaloryCalc.hasFinish(expectIntakeSum, expectConsumeSum, actualIntakeSum, actualConsumeSum, 700)) {
                    summarize.append("  恭喜您！本周您完成了所有计划，将为接下来的任务打好良好基础。");

                } else {
                    summarize.append("  您偷懒了吗？没关系，接下来一定要坚持了！每一天坚持将是形成良好习惯的最重要因素！");
                }
            } else {
                summarize.append("  您偷懒了吗？没关系，接下来一定要坚持了！每一天坚持将是形成良好习惯的最重要因素！");
            }
        }


        initColumnChartData(currentTotalDataModel.perDayDataList);
        historyPlanView.showPlanStartDate(dataModel.startDate);
        historyPlanView.showPlanProjectProfession(dataModel.projectName, dataModel.professionName);

        /**
         * 判断跳转图标是否显示
         * 如果是阶段的话，不显示
         * 如果不是，索引为0并且只有一个的话，不显示；索引为0且有多个的话，只显示右边
         * 如果索引大于0且小于总数-1，左右都显示
         * 如果是最后一个，左边显示，右边不显示
         */
        boolean showPre = false;
        boolean showNext = false;
        // For example, with three reports, index 0 shows only next, index 1 shows both arrows and
        // index 2 shows only previous.
        if (reportType == 0
                || reportType == 1) {
            showNext = false;
            showPre = false;
        } else {
            if (curIndex == 0) {
                if (totalDataModelLists.size() == 1) {
                    showNext = false;
                    showPre = false;
                } else {
                    showNext = true;
                    showPre = false;
                }
            } else if (curIndex > 0 && curIndex < totalDataModelLists.size() - 1) {
                showNext = true;
                showPre = true;

            } else {
                showNext = false;
                showPre = true;
            }
        }
        historyPlanView.showPreAndNextImage(showPre, showNext);
        historyPlanView.showStepNameAndStepResult(stepName.toString(), stepResult.toString());
        // The progress bar runs out of 21 days for type 3 and out of 7 for stage reports.
        historyPlanView.showProgressBar(finishCnt, reportType == 3 ? 21 : 7);
        historyPlanView.showStepChart(chartDatas);
        // Column order is expected intake, actual intake, expected consumption, actual
        // consumption.
        historyPlanView.showCalorieColumnChart(new float[]{expectIntakeSum, actualIntakeSum, expectConsumeSum, actualConsumeSum});
        historyPlanView.showBottomSummarize(summarize.toString(), dataModel.planId);

    }

    /**
     * For stage reports, slot i takes the day whose positionOfPlan is (stage-1)*7+i+1, so in stage
     * 2 slot 0 holds day 8 and slot 6 holds day 14. A later duplicate position overwrites an
     * earlier one.
     */
    public void initChartData(List<TwentyOnePlanPerDayDataModel> datas) {

        chartDatas = new TwentyOnePlanPerDayDataModel[7];
        // An empty list leaves all slots null and keeps detaWeight from the previously shown
        // report.
        if (datas.size() == 0) {
            return;
        }

        int stage = 1;
        if (reportType != 3) {
            if (reportType == 1) {
                stage = 2;
            } else {
                stage = 1;
            }
            for (int i = 0; i < chartDatas.length; i++) {
                for (TwentyOnePlanPerDayDataModel dataModel : datas) {
                    if (dataModel.positionOfPlan == (stage - 1) * 7 + i + 1) {
                        chartDatas[i] = dataModel;
                    }
                }
            }
        } else {

            // For type 3, days 1 to 3 share slot 0, and only the first list entry can fill it,
            // provided its position is below 4.
            if (datas.get(0).positionOfPlan < 4) {
                chartDatas[0] = datas.get(0);

            }

            for (TwentyOnePlanPerDayDataModel dataModel : datas) {
                if (dataModel.positionOfPlan < 4) {
                } else {
                    if (dataModel.positionOfPlan > 21) {
                        // This clamps the model's own position field, so a day 25 is stored as 21
                        // and lands in slot 6.
                        dataModel.positionOfPlan = 21;
                    }
                    // Slot index is (position-1)/3, so day 4 goes to slot 1, day 7 to slot 2 and
                    // day 21 to slot 6; later days in a group overwrite earlier ones.
                    chartDatas[(dataModel.positionOfPlan - 1) / 3] = dataModel;
                }
            }
        }

        detaWeight = datas.get(0).weight - datas.get(datas.size() - 1).weight;

    }

    public void initColumnChartData(List<TwentyOnePlanPerDayDataModel> datas) {
        expectIntakeSum = 0;
        expectConsumeSum = 0;
        actualIntakeSum = 0;
        actualConsumeSum = 0;
        finishCnt = 0;
        operatCnt = 0;
        // A day counts only if actual intake or consumption is nonzero; its expected values are
        // ignored otherwise.
        for (TwentyOnePlanPerDayDataModel dataModel : datas) {

            if ((dataModel.actualIntake != 0) || (dataModel.actualConsume != 0)) {

                operatCnt++;
                expectIntakeSum += dataModel.expectIntake;
                expectConsumeSum += dataModel.expectConsume;
                actualIntakeSum += dataModel.actualIntake;
                actualConsumeSum += dataModel.actualConsume;
                if (CaloryCalc.hasFinish(dataModel)) {
                    finishCnt++;
                }

            }
        }

    }

    /**
     * Returns false when the weight change is below intentWeight. For example, with an intent of
     * 2, losing 3 gives true and losing 1 gives false. A zero intent with no weight gain instead
     * requires first-day body fat above last-day body fat, and returns false for an empty day
     * list.
     */
    public boolean hasFinishForAll(TwentyOnePlanTotalDataModel dataModel) {

        if (detaWeight < dataModel.intentWeight) {
            return false;
        } else {
            if (dataModel.intentWeight == 0) {
                if (currentTotalDataModel.perDayDataList.size() > 0) {
                    float instart = currentTotalDataModel.perDayDataList.get(0).bodyfat;
                    float end = currentTotalDataModel.perDayDataList.get(currentTotalDataModel.perDayDataList.size() - 1).bodyfat;
                    if (instart > end) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        }
        return true;
    }


    @Override
    public void setView(IHistoryPlanView iHistoryPlanView) {
        this.historyPlanView = iHistoryPlanView;
    }
}
