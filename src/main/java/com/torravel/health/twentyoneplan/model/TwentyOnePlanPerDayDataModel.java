package com.torravel.health.twentyoneplan.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 21天计划日历中的一天: its position in the plan (1 first), its date, the expected and actual
 * intake and consumption, and how the calendar shows it (background, mood icon, whether anything
 * was recorded and whether the day's goal was met).
 */
public class TwentyOnePlanPerDayDataModel implements Serializable {
    public int positionOfPlan;
    public Date date;
    public float standardIntake;
    public float standardConsume;
    public float expectIntake;
    public float expectConsume;
    public float actualIntake;
    public float actualConsume;
    public float weight;
    public float bodyfat;
    public boolean hasOperate;
    public boolean hasFinish;
    public int bgResId;
    public int moodResId;
}
