/*
 * Holds the weight-loss plan's state: id and status, start date and current day, start and current
 * weight and body fat, step and step state, and calorie values.
 */
package com.torravel.health.domain.measure;

import java.util.Date;

/**
 * 减肥计划的当前状态
 */
public class MeasurePlan {
    public int userPlanId;
    public int planStatus;
    public Date planStartDate;
    public int positionDayOfPlan;
    public float startWeight;
    public float startBodyFat;
    public int curPlanStep;
    public int curPlanStepState;
    public float currentWeight;
    public float currentBodyFat;
    public float profession_coefficient;
    public float calorie;
    public int intakeDiscrepancy;
}
