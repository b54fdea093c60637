package com.torravel.health.domain.twentyoneplan;

/**
 * 计划某天的一项明细: its category name, its two values (actual, expected) and the advice text.
 */
public class PlanPerDayDetailData {
    public String category;
    public float[] value;
    public String context;
}
