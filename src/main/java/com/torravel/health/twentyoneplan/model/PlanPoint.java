package com.torravel.health.twentyoneplan.model;

/**
 * 坐标点
 */
public class PlanPoint {
    public float x;
    public float y;

    public PlanPoint(float xx, float yy) {
        this.x = xx;
        this.y = yy;
    }

    /**
     * Not set by the constructor, so it is null until a caller assigns it.
     */
    public PlanDayRecord chartEntry;

    /** The plan day this point stands for, on the history chart. */
    public TwentyOnePlanPerDayDataModel data;
}
