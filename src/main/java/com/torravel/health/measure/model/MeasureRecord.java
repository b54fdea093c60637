/*
 * Plain holder for a titled item with its package list, a description and a selection flag.
 */
package com.torravel.health.measure.model;

import java.util.List;

public class MeasureRecord {
    /**
     * 项目名
     */
    public String title;
    /**
     * 包裹列表
     */
    public List<PackageInfo2> packages;
    /**
     * 介绍
     */
    public String description;
    /**
     * 是否选中
     */
    public boolean selected;
}
