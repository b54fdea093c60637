/*
 * Labels x positions on a timeline laid out in minutes. Each group in departList spans from its
 * first item's start to its last item's end, and consecutive groups are separated by a 10-minute
 * gap. For a given x, the formatter finds the group whose span holds it and then the item inside
 * it, returning that item's start and end times joined by a dash. Every group must hold at least
 * one item, because its first and last entries are read.
 */
package com.torravel.health.chart.view.custom;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SweepDetailAxisValueFormatter implements IAxisValueFormatter {

    private BarLineChartBase<?> chart;
    private ArrayList<List<WristPeyDayDetailResult.WristPeyDayDetailData>> departList;

    public SweepDetailAxisValueFormatter(BarLineChartBase<?> chart, ArrayList<List<WristPeyDayDetailResult.WristPeyDayDetailData>> departList) {
        this.chart = chart;
        this.departList = departList;
    }


    /**
     * Parses the timestamp with the yyyy-MM-dd HH:mm:ss pattern and returns its millisecond time.
     */
    private long getMinute(String time) {
        Date date = DateUtils.stringToDate(time, "yyyy-MM-dd HH:mm:ss");
        return date.getTime();
    }

    private int getMinuteRange(String time, String time2) {
        long range = getMinute(time2) - getMinute(time);
        // The difference is truncated to whole minutes, so a 90-second item counts as 1.
        return (int) (range / 1000 / 60);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        int total = 0;
        int pre = 0;
        for (int q = 0; q < departList.size(); q++) {
            // total ends at the current group's right edge. pre gains the previous group's span
            // plus 10, so it becomes the current group's left edge. With spans of 30 and 20, group
            // 1 covers 40 to 60.
            total += getMinuteRange(departList.get(q).get(0).getStartTime(), departList.get(q).get(departList.get(q).size() - 1).getEndTime());
            if (q > 0) {
                total += 10;
                pre += 10;
                pre += getMinuteRange(departList.get(q - 1).get(0).getStartTime(), departList.get(q - 1).get(departList.get(q - 1).size() - 1).getEndTime());
            }

            // Both bounds are inclusive, so a value on a boundary matches the earlier group.
            // Values inside a 10-minute gap, such as 35 in the example above, match no group and
            // fall through to "".
            if ((value >= pre) && (value <= total)) {

                int start = pre;
                for (int i = 0; i < departList.get(q).size(); i++) {
                    // Items inside a group are laid end to end from pre by their own durations
                    // only; any idle time between items is not counted.
                    int end = getMinuteRange(departList.get(q).get(i).getStartTime(), departList.get(q).get(i).getEndTime()) + start;
                    if ((value >= start) && (value <= end)) {
                        return DateUtils.stringToHourMinString(departList.get(q).get(i).getStartTime()) + "—" + DateUtils.stringToHourMinString(departList.get(q).get(i).getEndTime());
                    }
                    start = end;
                }
            }
        }

        // Returned for gap values, values past the last group, and an empty departList.
        return "";
    }
}
