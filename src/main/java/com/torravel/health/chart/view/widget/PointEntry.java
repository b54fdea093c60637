package com.torravel.health.chart.view.widget;

import com.torravel.health.chart.metrics.ChartDataPoint;

/**
 * This class holds the location information and / or the data point of an actual point on the view.
 */
public class PointEntry
{
    /**
     * View pixels before the scroll offset. data stays null for the prev and next points.
     */
    public float x, y;
    public ChartDataPoint data;

    public PointEntry(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
