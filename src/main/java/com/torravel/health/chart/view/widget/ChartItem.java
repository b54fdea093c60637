/*
 * Holds one chart element as a plain mutable record: a box given by start and end coordinates on
 * each axis, a label and sub-label, a float value, an integer count and an index. Every setter
 * stores its argument unchanged, with no range or null checks, so callers must keep each start and
 * end pair consistent themselves.
 */
package com.torravel.health.chart.view.widget;

public class ChartItem
{
    /**
     * Each field stays at 0 or null until set, and nothing requires a start to be below its end.
     */
    private float startY;
    private float endY;
    private float startX;
    private float endX;
    private String label;
    private String subLabel;
    private float value;
    private int count;
    private int index;

    public float getStartY()
    {
        return startY;
    }

    public void setStartY(float startY)
    {
        this.startY = startY;
    }

    public float getEndY()
    {
        return endY;
    }

    public void setEndY(float endY)
    {
        this.endY = endY;
    }

    public float getStartX()
    {
        return startX;
    }

    public void setStartX(float startX)
    {
        this.startX = startX;
    }

    public float getEndX()
    {
        return endX;
    }

    public void setEndX(float endX)
    {
        this.endX = endX;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getSubLabel()
    {
        return subLabel;
    }

    public void setSubLabel(String subLabel)
    {
        this.subLabel = subLabel;
    }

    public float getValue()
    {
        return value;
    }

    public void setValue(float value)
    {
        this.value = value;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }
}
