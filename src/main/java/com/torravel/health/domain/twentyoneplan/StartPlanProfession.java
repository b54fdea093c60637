package com.torravel.health.domain.twentyoneplan;

/**
 * 职业: its activity coefficient scales the daily energy need.
 */
public class StartPlanProfession {
    public int id;
    public String name;
    public String description;
    public float coefficient;
}
