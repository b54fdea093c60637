/*
 * Turns x-axis indices into date labels taken from dateArray, shortening each label against the
 * date of the previous call. Because lastDate carries over from call to call, the labels depend on
 * the order the axis asks for them; every setter that changes the range or the array resets
 * lastDate, so the next label is printed in full again. timeType 2 switches the labels to year and
 * month forms. The private day-counting helpers walk months from 2016 with fixed year buckets.
 */
package com.torravel.health.chart.view.custom;

import android.content.Context;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.torravel.health.domain.other.date.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 图表x轴标签日期格式化
 */
public class ChartDayAxisValueFormatter  implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;
    private Context context;
    private Date[] dateArray;
    //需要显示值的最小x值
    private int showXMin;
    //需要显示的最大x值
    private int showXMax;

    /**
     * dateArray must already be set and showXMin must be a valid index into it, so call
     * setDateArray before this setter.
     */
    public void setShowXMin(int showXMin) {
        this.showXMin = showXMin;
        lastDate = null;
        //防止扩大最大取值范围时,minXDate使用之前的旧值
        minXDate = dateArray[showXMin];
    }

    /**
     * Same ordering rule as setShowXMin: dateArray must be set and showXMax must index into it.
     */
    public void setShowXMax(int showXMax) {
        this.showXMax = showXMax;
        lastDate = null;
        //防止扩大最大取值范围时,maxXDate使用之前的旧值
        maxXDate = dateArray[showXMax];
    }

    public void setDateArray(Date[] dateArray) {
        this.dateArray = dateArray;
        lastDate = null;
    }

    //图表类型

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    private int timeType;

    public ChartDayAxisValueFormatter(Context context, BarLineChartBase<?> chart, int timeType) {
        this.context = context;
        this.chart = chart;
        this.timeType = timeType;
    }


    private Date getDate(Date orgDate, int plusDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(orgDate);
        cal.add(Calendar.DAY_OF_MONTH, plusDay);
        return cal.getTime();
    }


    private int getYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    private int getMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH);
    }

    private int getDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    private Date minXDate;
    private Date maxXDate;

    //上次显示的轴的日期对象
    private Date lastDate;

    private static String dateToString(Date date) {
        Locale localeCN = Locale.getDefault();
        return new SimpleDateFormat("MM月dd日", localeCN).format(date);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Indices at or past the array's end get an empty label; the float is truncated to pick
        // the date.
        if (value >= dateArray.length) {
            return "";
        }
        Date curDate = dateArray[(int) value];

        //相同元素隐藏
        if (lastDate != null) {
            //两个时间在同一年
            if (getYear(curDate) == getYear(lastDate)) {
                //两个时间在同一个月
                if (getMonth(curDate) == getMonth(lastDate)) {
                    // Same year and month as the previous label: only the day number is shown. For
                    // calls on Mar 30, Mar 31 and Apr 1 of one year, the first uses the yy-M-d
                    // pattern, the second gives 31 and the third uses M-d.
                    lastDate = curDate;
                    return "" + getDayOfMonth(curDate);
                } else {
                    lastDate = curDate;
                    // In the timeType 2 view, a month change shows the one-based month number,
                    // e.g. 4 for April.
                    if (timeType == 2) {
                        //在年视图下只显示月份数字
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(curDate);
                        return Integer.toString(cal.get(Calendar.MONTH) + 1);
                    }
                    return DateUtils.dateToString(curDate, "M-d");
                }
            } else {
                lastDate = curDate;
                if (timeType == 2) {
                    //在年视图下显示年和月
                    return DateUtils.dateToString(curDate, "yy年M月");
                }
                return DateUtils.dateToString(curDate, "yy-M-d");
            }
        } else {
            // With no previous date, as after any setter reset, the label carries the year so the
            // axis start is unambiguous.
            lastDate = curDate;
            if (timeType == 2) {
                //在年视图下显示年和月
                return DateUtils.dateToString(curDate, "yy年M月");
            }
            return DateUtils.dateToString(curDate, "yy-M-d");
        }
    }

    /**
     * 根据传过来的时间值,返回当前值是几月
     */
    private int determineMonth(int value) {
        // Adds month lengths from month 0 of 2016 until the running total reaches value, wrapping
        // the month at 12. For value 40: 31 days after month 0, then 60 after February 2016 (29
        // days), giving 1. A value of 0 or less returns 0.
        int month = -1;
        int days = 0;

        while (days < value) {
            month++;
            if (month >= 12) {
                month = 0;
            }
            int year = determineYear(days);
            int daysInMonth = getDaysForMonth(month, year);

            days += daysInMonth;
        }

        return Math.max(month, 0);
    }

    /**
     * 根据传过来的时间值和月信息，返回当前是几号（不包括传过来的日）
     */
    private int determineDayOfMonth(int value, int month) {
        // Subtracts the lengths of the first `month` months from value; for value 40 and month 1,
        // 40 - 31 gives 9.
        int days = 0;
        int count = 0;

        while (count < month) {
            int year = determineYear(days);
            int daysInMonth = getDaysForMonth(count % 12, year);
            days += daysInMonth;
            count++;
        }

        return value - days;
    }

    /**
     * 传入已经过去天数,返回该天对应年
     */
    private int determineYear(int days) {

        // Fixed buckets of elapsed days: 0-366 map to 2016, up to 730 to 2017, and so on, with
        // everything past 1458 mapped to 2020.
        if (days <= 366) {
            return 2016;
        } else if (days <= 730) {
            return 2017;
        } else if (days <= 1094) {
            return 2018;
        } else if (days <= 1458) {
            return 2019;
        } else {
            return 2020;
        }
    }

    /**
     * 根据月份和年份返回该月共多少天
     */
    private int getDaysForMonth(int month, int year) {

        // month is 0-based

        if (month == 1) {
            // Only 2016 and 2020 get a 29-day February.
            boolean is29Feb = year == 2016 || year == 2020;

            return is29Feb ? 29 : 28;
        }

        // Zero-based months 3, 5, 8 and 10 (April, June, September, November) have 30 days; every
        // other month has 31.
        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        else
            return 31;
    }
}
