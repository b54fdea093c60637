package com.torravel.health.domain.twentyoneplan;

/**
 * 计划项目: its aim, the daily calorie it targets and the intake gap it allows.
 */
public class StartPlanProject {
    public int id;
    public String name;
    public String intent;
    public String description;
    public float calorie;
    public float intakeDiscrepancy;
}
