/*
 * Bar-chart marker that labels the touched bar with its value and a time string, both looked up by
 * the entry's x in the lists handed over at construction. The two lists must be indexed the same
 * way as the bar x positions.
 */
package com.torravel.health.chart.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.torravel.health.R;

import java.util.ArrayList;

public class CXYMarkerView extends MarkerView {
    private TextView tvContent;
    public ArrayList<BarEntry> yList;
    public ArrayList<String> timeList;

    public CXYMarkerView(Context context, int layoutResource, ArrayList<BarEntry> y, ArrayList<String> time) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
        this.yList = y;
        this.timeList = time;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Truncates x to an index into both lists, so an entry at x 3.0 shows yList[3]'s y cut to
        // an int, 步, then timeList[3]; an x past either list throws.
        tvContent.setText((int) yList.get((int) e.getX()).getY() + "步 " + timeList.get((int) e.getX()));
        super.refreshContent(e, highlight);
    }

    /**
     * Shifts the marker left by half its width and up by its full height, so it sits centred above
     * the touched point.
     */
    @Override
    public MPPointF getOffset() {
        //这里对x值设置偏移量
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
