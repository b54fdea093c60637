/*
 * Holds a user's plan; UserPlanInfoParser fills ids and start date, while UserPlanParser fills
 * descriptions, target weight, user plan id and daily steps.
 */
package com.torravel.health.domain.plan;

import java.util.Date;
import java.util.List;

public class UserPlan {
    public long userId;
    public int planId;
    public Date startDate;
    public int professionId;
    public long measurementId;
    public float intentWeight;

    public String profession; // 职业类型；
    public String plan; // 执行计划描述；

    public int userPlanId;
    public List<PlanRecordEntity> steps;

}
