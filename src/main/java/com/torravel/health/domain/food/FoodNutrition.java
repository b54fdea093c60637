package com.torravel.health.domain.food;

/**
 * 食物的一项营养成分 (table FOOD_NUTRITION): the food it belongs to (foodId, the food's record id),
 * the nutrition's id and place in the table, its name, value and unit, and its health level.
 */
public class FoodNutrition {
    private Long id;
    private long foodId;
    private Integer nutritionId;
    private String name;
    private Integer serialNum;
    private String value;
    private Integer healthLevel;
    private String unit;

    public FoodNutrition() {
    }

    public FoodNutrition(Long id) {
        this.id = id;
    }

    /** Arguments follow the column order: id, foodId, nutritionId, name, serialNum, value, healthLevel, unit. */
    public FoodNutrition(Long id, long foodId, Integer nutritionId, String name, Integer serialNum, String value, Integer healthLevel, String unit) {
        this.id = id;
        this.foodId = foodId;
        this.nutritionId = nutritionId;
        this.name = name;
        this.serialNum = serialNum;
        this.value = value;
        this.healthLevel = healthLevel;
        this.unit = unit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFoodId() {
        return foodId;
    }

    public void setFoodId(long foodId) {
        this.foodId = foodId;
    }

    public Integer getNutritionId() {
        return nutritionId;
    }

    public void setNutritionId(Integer nutritionId) {
        this.nutritionId = nutritionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(Integer serialNum) {
        this.serialNum = serialNum;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getHealthLevel() {
        return healthLevel;
    }

    public void setHealthLevel(Integer healthLevel) {
        this.healthLevel = healthLevel;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
