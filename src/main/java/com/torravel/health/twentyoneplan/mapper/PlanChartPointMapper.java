/*
 * Turns a stored PlanRecordEntity into a PlanDayRecord chart point by copying the day index,
 * weight, body fat, date, the four targets and the min/max weight band field by field.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.plan.PlanRecordEntity;
import com.torravel.health.twentyoneplan.model.PlanDayRecord;

public class PlanChartPointMapper extends BaseConverter<PlanDayRecord, PlanRecordEntity> {

    @Override
    public PlanDayRecord convert(PlanRecordEntity entity) {
        // intakeCalories, burnCalories, completed and reviewed are not copied, so they keep 0 and
        // false.
        PlanDayRecord result = new PlanDayRecord();
        result.day = entity.day;
        result.weight = entity.weight;
        result.bodyFat = entity.bodyFat;
        // Both records now refer to the same Date object, so mutating it later changes both.
        result.date = entity.date;
        result.targetWeight = entity.targetWeight;
        result.targetBodyFat = entity.targetBodyFat;
        result.targetMuscle = entity.targetMuscle;
        result.targetCalories = entity.targetCalories;
        result.minWeight = entity.minWeight;
        result.maxWeight = entity.maxWeight;
        return result;
    }

}
