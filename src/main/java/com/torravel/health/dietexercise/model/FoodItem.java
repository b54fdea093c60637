/*
 * Plain holder for a food item's id, name, code and unit text.
 */
package com.torravel.health.dietexercise.model;

public class FoodItem {
    public long id;
    public String name;
    public String code;
    public String unit;
}
