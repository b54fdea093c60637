/*
 * Carries one raw ingredient of a food: its name, amount and unit, all as strings. Gson fills it
 * by reflection in FoodMaterialParser using the annotated keys, and FoodParser builds it by hand
 * through the setters.
 */
package com.torravel.health.domain.food;

import com.google.gson.annotations.SerializedName;

/**
 * Desc：食物原材料信息实体类
 */
public class FoodMaterial {
    private Long id;
    private long ordinal;

    @SerializedName("name")
    private String name;
    //含量
    @SerializedName("value")
    private String value;
    //单位
    @SerializedName("unit")
    private String unit;

    public FoodMaterial() {
    }

    public FoodMaterial(Long id, long ordinal, String name, String value, String unit) {
        this.id = id;
        this.ordinal = ordinal;
        this.name = name;
        this.value = value;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
