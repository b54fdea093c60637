/*
 * Heart-rate chart marker whose x values are minutes after the start of the day given by the data
 * passed in. It adds x minutes to that day's parsed time and shows the rate followed by 次/分 and
 * the hour-and-minute time.
 */
package com.torravel.health.chart.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.torravel.health.R;
import com.torravel.health.chart.apiresult.WristHistoryDataResult;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.Date;

/**
 * Custom implementation of the MarkerView.
 */
public class HeartXYMarkerView extends MarkerView {

    private TextView tvContent;
    private WristHistoryDataResult.BraceletHeartData data;

    public HeartXYMarkerView(Context context, int layoutResource, WristHistoryDataResult.BraceletHeartData data) {
        super(context, layoutResource);
        this.data = data;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        long appTime = DateUtils.stringToDate(data.getDayString()).getTime();
        // x is truncated to whole minutes and converted to milliseconds; x 90.0 lands 5,400,000
        // ms, i.e. 1 h 30 min, after the day start.
        long startTime = appTime + (int) e.getX() * 60 * 1000;
        String msg = DateUtils.dateToHourMinString(new Date(startTime));
        tvContent.setText((int) e.getY() + "次/分 " + msg);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        //这里对x值设置偏移量
        float y = getChartView().getHeight();
        // A chart height of 0, as before the chart is laid out, falls back to the marker's own
        // height.
        if (y == 0) {
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return new MPPointF(-(getWidth() / 2), -y);
    }
}
