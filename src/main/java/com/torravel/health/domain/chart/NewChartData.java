package com.torravel.health.domain.chart;

import com.torravel.health.domain.measure.MeasuredData;

import java.util.ArrayList;

/**
 * One page of the measurement list (measurements/list.json): the records before and after the
 * sync cursors, the server's sync time, whether older records remain, and the ids deleted there.
 */
public class NewChartData {
    //上次服务器同步时间
    public String lastAynTime;
    public String previousFlag;
    public ArrayList<MeasuredData> previousList = new ArrayList<>();
    public ArrayList<MeasuredData> lastList = new ArrayList<>();
    public int[] deleteArray = new int[0];
}
