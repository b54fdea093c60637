package com.torravel.health.chart.view.custom.columnar;

/**
 * 睡眠柱状图的一段: its length in minutes (progress), its clock range text, its type
 * (0 deep, 1 light, 2 awake) and the colour it is drawn in.
 */
public class ColumnarBean {
    public int progress;
    public String sleepTimeRang = "";
    public int type;
    public int color;
}
