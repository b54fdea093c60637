/*
 * Plain holder that keeps DietFood lists for foods and sportFoods apart, plus three lists of
 * FoodItem.
 */
package com.torravel.health.dietexercise.model;

import java.util.List;

public class DietMeal {
    public List<DietFood> foods;
    public List<DietFood> sportFoods;
    public List<FoodItem> itemGroup;
    public List<FoodItem> foodItems;
    public List<FoodItem> otherItems;
}
