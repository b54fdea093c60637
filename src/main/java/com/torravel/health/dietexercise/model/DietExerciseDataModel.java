package com.torravel.health.dietexercise.model;

import java.util.Date;
import java.util.List;

/**
 * 一天的饮食运动记录 as the input screen shows it; see DietExerciseData.
 */
public class DietExerciseDataModel {
    public int perDayRecordId;
    public int baseCalorie;
    public int totalIntakeCalorie;
    public int totalConsumeCalorie;
    /** the day's sport consumption target ("consume_calorie"), 0 when the answer has none */
    public int consumeCalorie;
    public float weight;
    public Date curDate;
    public Date firstDate;
    public List<List<FoodModel>> totalCategoryModelList;
}
