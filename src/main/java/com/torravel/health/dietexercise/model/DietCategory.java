/*
 * Plain holder for a diet category's id, name and position.
 */
package com.torravel.health.dietexercise.model;

public class DietCategory {
    public int categoryId;
    public String name;
    public int position;
}
