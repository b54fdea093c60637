package com.torravel.health.domain.twentyoneplan;

import java.util.Date;

/**
 * 21天计划中的一天: its position in the plan (1 is the first day), its date, the standard, expected
 * and actual intake and consumption (kcal), and that day's weight and body fat.
 */
public class TwentyOnePlanPerDayData {
    public int positionDayOfPlan;
    public Date date;
    public float standardIntake;
    public float standardConsume;
    public float expectIntake;
    public float expectConsume;
    public float actualIntake;
    public float actualConsume;
    public float weight;
    public float bodyfat;
}
