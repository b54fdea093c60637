/*
 * Static date helpers for charts, each keyed by DateType: one moves a date by a multiple of the
 * period, one finds a period's last day from its first, and one builds a bottom label. Each switch
 * leaves its result null for a DateType it has no case for; the label method, for example, has no
 * WEEK case.
 */
package com.torravel.health.chart.utils;

import com.torravel.health.chart.model.DateType;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class ChartUtils {
    /**
     * Scales lastOffset by the period: WEEK passes 6 * lastOffset to getDifferDay and SEASON
     * passes 3 * lastOffset to getDifferMonth, so lastOffset 2 gives 12 and 6 respectively.
     */
    public static Date getPrevStartDate(Date date, DateType type, int lastOffset) {
        Date prevStartDate = null;
        switch (type) {
            case WEEK:
                prevStartDate = DateUtils.getDifferDay(date, 6 * lastOffset);
                break;
            case MONTH:
                prevStartDate = DateUtils.getDifferMonth(date, lastOffset);
                break;
            case SEASON:
                prevStartDate = DateUtils.getDifferMonth(date, 3 * lastOffset);
                break;
            case YEAR:
                prevStartDate = DateUtils.getDifferYear(date, lastOffset);
                break;
        }
        return prevStartDate;
    }

    /**
     * MONTH, SEASON and YEAR step one, three or twelve months ahead with getDifferMonth or
     * getDifferYear, then take getDifferDay(..., -1) on that date; WEEK only adds 5 with
     * getDifferDay.
     */
    public static Date getEndDate(Date date, DateType dateType) {
        Date endDate = null;
        switch (dateType) {
            case WEEK:
                endDate = DateUtils.getDifferDay(date, 5);
                break;
            case MONTH:
                Date nextMonth = DateUtils.getDifferMonth(date, 1);
                endDate = DateUtils.getDifferDay(nextMonth, -1);
                break;
            case SEASON:
                nextMonth = DateUtils.getDifferMonth(date, 3);
                endDate = DateUtils.getDifferDay(nextMonth, -1);
                break;
            case YEAR:
                Date nextYear = DateUtils.getDifferYear(date, 1);
                endDate = DateUtils.getDifferDay(nextYear, -1);
                break;
        }
        return endDate;
    }

    public static String getBottomStream(Date date, DateType type) {
        String result = null;
        switch (type) {
            case MONTH:
                result = DateUtils.dateToString(date, "yyyy年MM月");
                break;
            case SEASON:
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                String season = "第一季";
                // Calendar.MONTH is zero-based (JANUARY is 0), so months 0-2 keep 第一季, 3-5 give
                // 第二季, 6-8 第三季 and 9-11 第四季; an August date (7) yields 第三季.
                int month = cal.get(Calendar.MONTH);
                if (month >= Calendar.APRIL && month < Calendar.JULY) {
                    season = "第二季";
                } else if (month >= Calendar.JULY && month < Calendar.OCTOBER) {
                    season = "第三季";
                } else if (month >= Calendar.OCTOBER) {
                    season = "第四季";
                }
                // The year pattern ends in a space so the season name follows it directly.
                result = DateUtils.dateToString(date, "yyyy年 ") + season;
                break;
            case YEAR:
                result = DateUtils.dateToString(date, "yyyy年");
                break;
        }
        return result;
    }
}
