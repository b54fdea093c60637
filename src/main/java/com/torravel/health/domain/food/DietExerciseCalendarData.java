package com.torravel.health.domain.food;

import java.util.Date;

/**
 * 饮食日历的一天: base need, intake and consumption (kcal) on that date.
 */
public class DietExerciseCalendarData {
    public int baseCalory;
    public int intakeCalory;
    public int consumeCalory;
    public Date date;
}
