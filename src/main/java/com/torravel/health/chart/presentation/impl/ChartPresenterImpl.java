/*
 * Presents four period charts for one metric: initData binds the week, month, season and year
 * containers, applies the current ChartType and subscribes to GetChartDataCase. Each list
 * delivered to ChartDataListSubscriber.onNext goes through buildChartDatas, which gives the full
 * list to the week chart and a list thinned to one record per slot to each of the others. setView
 * has to run before initData or reset, because the subscriber captures chartView when it is built.
 * initData has to run before onStatusChange or initData(ChartType), which dereference the
 * containers.
 */
package com.torravel.health.chart.presentation.impl;

import android.widget.ScrollView;

import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.chart.bizcase.GetChartDataCase;
import com.torravel.health.chart.model.ChartDataModel;
import com.torravel.health.chart.model.ChartType;
import com.torravel.health.chart.model.DateType;
import com.torravel.health.chart.presentation.ChartPresenter;
import com.torravel.health.chart.view.behavior.IChartView;
import com.torravel.health.chart.view.widget.ChartContainer;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:别名组装为key值，测量时间拆分dateType
 */
public class ChartPresenterImpl implements ChartPresenter {
    /**
     * Null until setView is called.
     */
    IChartView chartView;

    GetChartDataCase getChartDataCase = GetChartDataCase.INSTANCE;
    //当前的类型
    private ChartType chartType;
    //四个日期类型的区域
    ChartContainer weekChart;
    ChartContainer monthChart;
    ChartContainer seasonChart;
    ChartContainer yearChart;

    @Override
    public void initData(ScrollView scrollView, ChartContainer weekChart, ChartContainer monthChart, ChartContainer seasonChart, ChartContainer yearChart) {
        //默认是体重
        this.chartType = ChartType.WEIGHT;

        this.weekChart = weekChart;
        this.monthChart = monthChart;
        this.seasonChart = seasonChart;
        this.yearChart = yearChart;

        // Each container gets its period before any chart type or data reaches it.
        weekChart.init(DateType.WEEK, scrollView);
        monthChart.init(DateType.MONTH, scrollView);
        seasonChart.init(DateType.SEASON, scrollView);
        yearChart.init(DateType.YEAR, scrollView);


        //初始化数据类型
        initChartType();
        //获取数据
        getChartDataCase.getChartData()
                .subscribe(new ChartDataListSubscriber(chartView));
    }

    @Override
    public void reset() {
        //获取数据
        getChartDataCase.resetChartData()
                .subscribe(new ChartDataListSubscriber(chartView));
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Hands teardown of the data subscription to GetChartDataCase.
        getChartDataCase.unsubscribe();
    }

    @Override
    public void setView(IChartView iChartView) {
        this.chartView = iChartView;
    }

    /**
     * Same effect as onStatusChange; the containers must already be bound by the other initData.
     */
    public void initData(ChartType chartType) {
        this.chartType = chartType;
        initChartType();
    }

    void initChartType() {
        weekChart.initChartType(chartType);
        monthChart.initChartType(chartType);
        seasonChart.initChartType(chartType);
        yearChart.initChartType(chartType);
    }

    @Override
    public void onStatusChange(ChartType chartType) {
        this.chartType = chartType;
        initChartType();
    }

    //根据所有的数据构造不同区域的数据集合
    void buildChartDatas(List<ChartDataModel> dataList) {
        // An empty result returns early and leaves every container with whatever data it already
        // had.
        if (dataList.size() == 0) return;
        //临时的区域数据map
        Map<DateType, List<ChartDataModel>> map = new HashMap<>();

        List<ChartDataModel> dataList_Month = new ArrayList<>();
        List<ChartDataModel> dataList_Season = new ArrayList<>();
        List<ChartDataModel> dataList_Year = new ArrayList<>();

        // Starting at Integer.MAX_VALUE makes the first record always open a new slot in every
        // list.
        int slotMin_M = Integer.MAX_VALUE;
        int slotMin_S = Integer.MAX_VALUE;
        int slotMin_Y = Integer.MAX_VALUE;

        //当前年份的第一天，和当前的日期的差

        Date firstDayOfYear = DateUtils.getYearFromDay(new Date());

        map.put(DateType.WEEK, dataList);

        ChartDataModel nearChartModel = null;
        for (int i = 0; i < dataList.size(); i++) {
            ChartDataModel current = dataList.get(i);
            //判断是否是同一个位置的测量数据
            int c = getIndex(firstDayOfYear, current.measureDate, DateType.MONTH);
            // Only neighbouring records are compared: a record in the same slot as the one before
            // it is left out of the month list and linked from that previous record through
            // monthNext. For example, measurements on days 3 and 4 of one month both give slot 0,
            // so only day 3 is listed and its monthNext points to day 4, and a third such day
            // would hang off day 4. Records of one slot must therefore be adjacent in the input,
            // or that slot gets listed twice.
            if (c != slotMin_M) {
                dataList_Month.add(current);
                slotMin_M = c;
            } else if (nearChartModel != null) {
                nearChartModel.monthNext = current;
            }

            int c1 = getIndex(firstDayOfYear, current.measureDate, DateType.SEASON);
            if (c1 != slotMin_S) {
                dataList_Season.add(current);
                slotMin_S = c1;
            } else if (nearChartModel != null) {
                nearChartModel.seasonNext = current;
            }

            int c2 = getIndex(firstDayOfYear, current.measureDate, DateType.YEAR);
            if (c2 != slotMin_Y) {
                dataList_Year.add(current);
                slotMin_Y = c2;
            } else if (nearChartModel != null) {
                nearChartModel.yearNext = current;
            }
            // The previous record is kept whether or not a slot changed, so each link always joins
            // two neighbouring records.
            nearChartModel = dataList.get(i);
        }
        //周的区域
        weekChart.initData(dataList);
        monthChart.initData(dataList_Month);
        seasonChart.initData(dataList_Season);
        yearChart.initData(dataList_Year);
    }

    //该当前日期是可视区域内的第多少天 第多少个月
    int getIndex(Date fromDate, Date measureDate, DateType dateType) {
        // Computes the same slot numbers as DateType.getIndex, here measured from the year-start
        // date passed in by buildChartDatas.
        switch (dateType) {
            case WEEK:
                //周不需要考虑
                return DateUtils.getDaysDiff(fromDate, measureDate);
            case MONTH:
                //可视区域和fromDate相差的月数，和6这个关系
                int monthTotal = DateUtils.getMonthsDiff(fromDate, measureDate) * 6;
                int day = measureDate.getDate();
                //在当前月份的测量日期的偏移
                int monthIndex = 0;
                if (day < 31) {
                    monthIndex = (day - 1) / 5;
                } else {
                    monthIndex = (day - 2) / 5;
                }
                return monthTotal + monthIndex;
            case SEASON:
                return DateUtils.getMonthsDiff(fromDate, measureDate) * 2 + measureDate.getDate() / 16;
            case YEAR:
                return DateUtils.getMonthsDiff(fromDate, measureDate) / 2;
            default:
                return 0;
        }
    }

    /**
     * As an inner class it calls the enclosing presenter's buildChartDatas for each delivered
     * list, and the view goes to TitleBarSubscriber.
     */
    class ChartDataListSubscriber extends TitleBarSubscriber<List<ChartDataModel>> {
        public ChartDataListSubscriber(IChartView chartView) {
            super(chartView);
        }

        @Override
        public void onNext(List<ChartDataModel> chartDataModels) {
            buildChartDatas(chartDataModels);
        }
    }


}
