/*
 * Plain holder for one plan day: nested lists of DietFood in mealFoods, plus plan id, dates,
 * status and a calorie target.
 */
package com.torravel.health.dietexercise.model;

import java.util.Date;
import java.util.List;

public class DietDayPlan {
    public List<List<DietFood>> mealFoods;
    public int planId;
    public Date startDate;
    public Date endDate;
    public int dayNumber;
    public int status;
    public int mealCount;
    public float targetCalorie;
    public int version;
}
