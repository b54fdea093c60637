package com.torravel.health.dietexercise.model;

import java.util.List;

/**
 * 食物/运动查询首页: the food, dish and sport categories and the collected foods and sports.
 */
public class FoodFirstQueryDataModel {
    public List<FoodCategoryDataModel> foodCategoryDataList;
    public List<FoodCategoryDataModel> dishCategoryDataList;
    public List<FoodCategoryDataModel> sportCategoryDataList;
    public List<FoodModel> collectFoodModelList;
    public List<FoodModel> collectSportModelList;
}
