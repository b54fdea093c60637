package com.torravel.health.domain.food;

import java.util.List;

/**
 * 食物查询首页: the single-food and dish categories and the collected foods.
 */
public class FoodFirstQueryData {
    public List<FoodCategoryData> foodCategoryDataList;
    public List<FoodCategoryData> dishCategoryDataList;
    public List<Food> collectFoodList;
}
