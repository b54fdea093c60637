/*
 * Groups chart items into rows, kept in the order they are added, under a title and unit.
 */
package com.torravel.health.chart.view.widget;

import java.util.ArrayList;
import java.util.List;

public class ChartSeries
{
    private List<List<ChartItem>> rows = new ArrayList<List<ChartItem>>();
    private String title;
    private String unit;

    /**
     * Returns the live list rather than a copy, so edits through it change the row count.
     */
    public List<List<ChartItem>> getRows()
    {
        return rows;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    /**
     * Stores the list itself, accepting null or repeated rows.
     */
    public void addRow(List<ChartItem> items)
    {
        rows.add(items);
    }

    public int getRowCount()
    {
        return rows.size();
    }
}
