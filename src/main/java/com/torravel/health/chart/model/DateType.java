/*
 * Describes the four chart periods and does their date arithmetic through DateUtils: how far back
 * a page starts, where a period ends, which slot a measurement falls into, and the text shown
 * under a period. Each period also carries a label and a color resource. WEEK works in days and
 * has no bottom text, while the others work in months or years.
 */
package com.torravel.health.chart.model;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 描述:日期类型
 */
public enum DateType {
    WEEK("周", R.color.service_chart_week), MONTH("月", R.color.service_chart_month), SEASON("季", R.color.service_chart_season), YEAR("年", R.color.service_chart_year);

    String value;
    int colorResId;

    DateType(String value, int colorResId) {
        this.value = value;
        this.colorResId = colorResId;
    }


    public String getValue() {
        return value;
    }

    public int getColorResId() {
        return colorResId;
    }

    public Date getPrevStartDate(Date startDate, int index) {
        Date date = null;
        //往前推算获取时间
        switch (this) {
            case WEEK:
                // Week pages step by six days, matching the six-day span that getEndDate gives.
                date = DateUtils.getDifferDay(startDate, index * 6);
                break;
            case MONTH:
                date = DateUtils.getDifferMonth(startDate, index);
                break;
            case SEASON:
                date = DateUtils.getDifferMonth(startDate, index * 3);
                break;
            case YEAR:
                date = DateUtils.getDifferYear(startDate, index);
                break;
        }
        return date;
    }

    public Date getEndDate(Date startDate) {
        Date date = null;
        switch (this) {
            case WEEK:
                // The end day is included, so start plus 5 days covers six days.
                date = DateUtils.getDifferDay(startDate, 5);
                break;
            case MONTH:
                // One month forward then one day back gives the last day of the span, e.g. a start
                // of 1 March ends on 31 March; season and year follow the same pattern with 3
                // months and 1 year.
                date = DateUtils.getDifferDay(DateUtils.getDifferMonth(startDate, 1), -1);
                break;
            case SEASON:
                date = DateUtils.getDifferDay(DateUtils.getDifferMonth(startDate, 3), -1);
                break;
            case YEAR:
                date = DateUtils.getDifferDay(DateUtils.getDifferYear(startDate, 1), -1);
                break;
        }
        return date;
    }

    //测量日期和起始日期的一个偏差
    public int getIndex(Date fromDate, Date measureDate) {
        switch (this) {
            case WEEK:
                return DateUtils.getDaysDiff(fromDate, measureDate);
            case MONTH:
                //可视区域和fromDate相差的月数，和6这个关系
                int monthTotal = DateUtils.getMonthsDiff(fromDate, measureDate) * 6;
                int day = measureDate.getDate();
                //在当前月份的测量日期的偏移
                int monthIndex = 0;
                // Days 1-5 map to slot 0 and so on up to days 26-30 in slot 5; day 31 uses day - 2
                // so it lands in slot 5 instead of 6. For example, two months apart on day 17
                // gives 12 + 3 = 15.
                if (day < 31) {
                    monthIndex = (day - 1) / 5;
                } else {
                    monthIndex = (day - 2) / 5;
                }
                return monthTotal + monthIndex;
            case SEASON:
                // Two slots per month: getDate returns the day of the month, so days 1-15 give 0
                // and days 16-31 give 1.
                return DateUtils.getMonthsDiff(fromDate, measureDate) * 2 + measureDate.getDate() / 16;
            case YEAR:
                // Integer division puts each pair of month differences in one slot, e.g. 4 and 5
                // both give 2.
                return DateUtils.getMonthsDiff(fromDate, measureDate) / 2;
            default:
                return 0;
        }
    }

    //获取底部显示的日期文字
    public String getBottomStream(Date date) {
        String s = null;
        switch (this) {
            case WEEK:
                // Week charts show no bottom text, so callers must accept null.
                return null;
            case MONTH:
                s = DateUtils.dateToString(date, "yyyy年MM月");
                break;
            case SEASON:
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                String str = "第一季";
                // Calendar.MONTH counts from zero; January to March keep the first-quarter label
                // set above, and the three ranges below pick the second, third and fourth.
                int month = c.get(Calendar.MONTH);
                if (month >= Calendar.APRIL && month < Calendar.JULY) {
                    str = "第二季";
                } else if (month >= Calendar.JULY && month < Calendar.OCTOBER) {
                    str = "第三季";
                } else if (month >= Calendar.OCTOBER) {
                    str = "第四季";
                }
                s = DateUtils.dateToString(date, "yyyy年 ") + str;
                break;
            case YEAR:
                s = DateUtils.dateToString(date, "yyyy年");
                break;
        }
        return s;
    }
}
