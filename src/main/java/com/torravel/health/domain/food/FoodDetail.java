/*
 * Carries one nutrient entry of a food, filled by Gson through the @SerializedName keys or by hand
 * through the setters. FoodDetailParser builds it by reflection, which relies on the no-argument
 * constructor, while FoodParser creates it empty and sets only id, name, value and unit.
 */
package com.torravel.health.domain.food;

import com.google.gson.annotations.SerializedName;

/**
 * Desc：食物营养成分元素实体类
 */
public class FoodDetail {
    /**
     * Wrapper-typed fields stay null when Gson finds no matching key, unlike ordinal, which stays
     * 0.
     */
    private Long id;
    private long ordinal;

    @SerializedName("nutrition_id")
    private Integer nutritionId;

    @SerializedName("name")
    private String name;

    @SerializedName("serial_number")
    private Integer serialNumber;

    /**
     * Kept as a string, so numeric amounts arrive unconverted and callers must parse them
     * themselves.
     */
    @SerializedName("value")
    private String value;
    //健康类型
    @SerializedName("health_type")
    private Integer healthType;

    //单位
    private String unit;

    public FoodDetail() {
    }

    /**
     * Sets all eight fields in declaration order; nothing is validated, so nulls pass straight
     * through.
     */
    public FoodDetail(Long id, long ordinal, Integer nutritionId, String name, Integer serialNumber, String value, Integer healthType, String unit) {
        this.id = id;
        this.ordinal = ordinal;
        this.nutritionId = nutritionId;
        this.name = name;
        this.serialNumber = serialNumber;
        this.value = value;
        this.healthType = healthType;
        this.unit = unit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(long ordinal) {
        this.ordinal = ordinal;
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

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getHealthType() {
        return healthType;
    }

    public void setHealthType(Integer healthType) {
        this.healthType = healthType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
