package com.torravel.health.domain.food;

import java.util.Date;
import java.util.List;

/**
 * 一天的饮食运动记录: the day's record id, base calorie need, total intake and consumption (kcal),
 * the weight, the day shown and the first recorded day, and the foods per category (6 meals, then
 * the 2 sport kinds).
 */
public class DietExerciseData {
    public int recordId;
    public int baseCalorie;
    public int totalIntakeCalorie;
    public int totalConsumeCalorie;
    public float weight;
    public Date curDate;
    public Date firstDate;
    public List<List<Food>> totalCategoryList;
}
