package com.torravel.health.dietexercise.model;

import java.util.Date;

/**
 * 饮食日历的一格: the day's calories (base need, intake, consumption), its day of month, its mood
 * icon (whether the day stayed within the need) and whether it is the selected cell.
 */
public class DietExerciseCalendarDataModel {
    public int baseCalory;
    public int intakeCalory;
    public int consumeCalory;
    public Date date;
    public int day;
    public int moodResId;
    public boolean selected;
}
