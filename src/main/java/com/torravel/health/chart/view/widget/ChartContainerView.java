/*
 * Shows one health chart card: a header with date type, chart type and measure time, plus a
 * ChartView curve. init sets the date type and background, initData and initChartType each rebuild
 * a three-page window around the current date, and ChartView's onPrev and onNext callbacks rebuild
 * a one-page window. Each rebuild sorts chartDataList into the slots of datas through onHandleLine
 * and records an entry past each edge in prevData and nextData. initFirstPage switches on
 * dateType, so init must run before initData or initChartType.
 */
package com.torravel.health.chart.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.chart.model.ChartDataModel;
import com.torravel.health.chart.model.ChartType;
import com.torravel.health.chart.model.DateType;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.ui.UIUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

//图表view,含有具体曲线区域chartview
public class ChartContainerView extends RelativeLayout implements ChartView.ChartTouchListener, ChartContainer {

    /**
     * Full data set; it is scanned in order on every rebuild and never changed here.
     */
    List<ChartDataModel> chartDataList;
    ChartType chartType;
    DateType dateType;
    @Bind(R.id.dateTypeTv)
    TextView dateTypeTv;
    @Bind(R.id.chartTypeTv)
    TextView chartTypeTv;
    @Bind(R.id.measureTimeTv)
    TextView measureTimeTv;
    @Bind(R.id.clickedValueTv)
    TextView clickedValueTv;
    @Bind(R.id.clickedDateTv)
    TextView clickedDateTv;
    @Bind(R.id.chartView)
    ChartView chartView;
    /**
     * One slot per date unit from startDate, 6 per page: 18 on the first load and 6 when paging.
     */
    ChartDataModel[] datas;
    ChartDataModel prevData, nextData;
    Date startDate, endDate;

    public ChartContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.service_chart_container, this, true));
        chartView.setListener(this);

        setPadding(0, UIUtils.dpToPx(8), 0, UIUtils.dpToPx(8));//设置折线图上下留白
    }

    //初始化数据类型
    @Override
    public void init(DateType dateType, ScrollView parentSv) {
        this.dateType = dateType;
        dateTypeTv.setText(dateType.getValue());//设置时间类型
        chartView.setParentScrollView(parentSv);//传入scrollview
        chartView.setDateType(dateType);//传入日期类型
        //设置图表渐变色
        GradientDrawable drawable = new GradientDrawable();
        int endColor = getResources().getColor(dateType.getColorResId());
        // The gradient's bottom color divides each channel of the theme color by 1.25, e.g. red
        // 200 becomes 160, so the card darkens toward the bottom.
        int startColor = Color.argb(255, (int) (Color.red(endColor) / 1.25f),
                (int) (Color.green(endColor) / 1.25f), (int) (Color.blue(endColor) / 1.25f));
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        drawable.setColors(new int[]{startColor, endColor});
        drawable.setCornerRadius(UIUtils.dpToPx(3));
        setBackground(drawable);//为背景添加渐变效果
    }

    //获得所有数据列表
    @Override
    public void initData(List<ChartDataModel> chartDataList) {
        this.chartDataList = chartDataList;
        initFirstPage();
    }

    //当chartType发生变化时，进行刷新
    @Override
    public void initChartType(ChartType chartType) {
        this.chartType = chartType;
        chartTypeTv.setText(chartType.getName());//修改tv的标题
        //给tv加上left icon
        Drawable drawable = getResources().getDrawable(chartType.getImageResId()).mutate();//每次做修改前，先用mutate()处理一下，不然所有修改drawable的地方都会有影响
        ((BitmapDrawable) drawable).setColorFilter(new LightingColorFilter(Color.GRAY, Color.WHITE));//修改反色
        drawable.setBounds(0, 0, UIUtils.dpToPx(20), UIUtils.dpToPx(20));
        chartTypeTv.setCompoundDrawables(drawable, null, null, null);
        chartTypeTv.setCompoundDrawablePadding(UIUtils.dpToPx(2));
        //刷新view
        initFirstPage();
    }

    /**
     * First-load window: WEEK runs from 11 days before today to the day after. MONTH, SEASON and
     * YEAR take the unit value derived from today, start one unit before it (3 months for SEASON),
     * and pass one unit after it to getEndDate.
     */
    void initFirstPage() {
        Date date = DateUtils.getCurrentDate(), max = null;
        switch (dateType) {
            case WEEK:
                max = DateUtils.getDifferDay(date, 1);
                startDate = DateUtils.getDifferDay(date, -11);
                break;
            case MONTH:
                max = DateUtils.getMonthFromDay(date);
                startDate = DateUtils.getDifferMonth(max, -1);
                max = DateUtils.getDifferMonth(max, 1);
                break;
            case SEASON:
                max = DateUtils.getSeasonFromDay(date);
                startDate = DateUtils.getDifferMonth(max, -3);
                max = DateUtils.getDifferMonth(max, 3);
                break;
            case YEAR:
                max = DateUtils.getYearFromDay(date);
                startDate = DateUtils.getDifferYear(max, -1);
                max = DateUtils.getDifferYear(max, 1);
                break;
        }
        endDate = dateType.getEndDate(max);
        // Three pages fill 18 slots, which ChartView receives along with the entry preceding them.
        init(startDate, endDate, 3);
        chartView.initData(chartType, getDatas(), getPrev(), startDate, endDate);
    }

    @Override
    public void onClick(Point point) {
        // A null point clears both labels.
        String value = "", date = "";
        if (point != null) {
            value = point.data.getValueString(chartType) + chartType.getUnit();
            date = DateUtils.dateToString(point.data.measureDate);
        }
        clickedValueTv.setText(value);
        clickedDateTv.setText(date);
    }

    @Override
    public void onPrev(Date start, Date end) {
        // Paging loads a single page of 6 slots for the range ChartView asks for.
        init(start, end, 1);
        chartView.initPrevData(getDatas(), getPrev());
    }

    @Override
    public void onNext(Date start, Date end) {
        init(start, end, 1);
        chartView.initNextData(getDatas(), getNext());
    }

    /**
     * prevData, nextData and datas are reset before the scan, so entries from an earlier window
     * never carry over.
     */
    public void init(Date startDate, Date endDate, int page) {
        this.startDate = startDate;
        this.endDate = endDate;
        prevData = null;
        nextData = null;
        datas = new ChartDataModel[page * 6];
        if (chartDataList != null) {
            for (ChartDataModel data : chartDataList) {
                // The scan ends at the first entry before startDate, so entries after it in the
                // list are not examined.
                if (!onHandleLine(data)) {
                    break;
                }
            }
        }
        String measureTime = "";
        // YEAR leaves the label empty; WEEK formats the date 6 days after startDate.
        switch (dateType) {
            case WEEK:
                measureTime = DateUtils.dateToString(DateUtils.getDifferDay(startDate, 6), "测量时间:yyyy年M月");
                break;
            case MONTH:
            case SEASON:
                measureTime = DateUtils.dateToString(startDate, "测量时间:yyyy年");
                break;
        }
        measureTimeTv.setText(measureTime);
    }

    /**
     * Places one entry by its date-unit index from startDate and returns whether the scan should
     * continue. An index past the last slot becomes nextData and the scan goes on; a negative
     * index becomes prevData and stops it. A slot keeps only the first entry mapped to it, after
     * following getNext until the value for chartType is positive; if none is positive, the slot
     * stays null.
     */
    public boolean onHandleLine(ChartDataModel line) {
        int index = dateType.getIndex(startDate, line.measureDate);
        if (index >= datas.length) {
            nextData = line;
            return true;
        }
        if (index < 0) {
            prevData = line;
            return false;
        }
        if (datas[index] == null) {
            for (; line != null; line = line.getNext(dateType)) {
                if (line.getValue(chartType) > 0) {
                    break;
                }
            }
            datas[index] = line;
        }
        return true;
    }

    public ChartDataModel[] getDatas() {
        return datas;
    }

    public ChartDataModel getPrev() {
        return prevData;
    }

    public ChartDataModel getNext() {
        return nextData;
    }
}
