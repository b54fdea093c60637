package com.torravel.health.domain.twentyoneplan;

import com.torravel.health.domain.food.Food;

import java.util.List;

/**
 * 计划转盘的数据: the current weight, the day's record id and the foods per category.
 */
public class PlanWheelData {
    public float weight;
    public int perDayRecordId;
    public List<List<Food>> categoryFoodList;
}
