/*
 * Builds a PlanSummary from a UserPlan. It copies scalar and text fields across, then turns each
 * PlanRecordEntity in steps into a PlanDayRecord through PlanChartPointMapper and collects the
 * results into dayRecords. convertList runs convert over a list of plans in order.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.plan.PlanRecordEntity;
import com.torravel.health.domain.plan.UserPlan;
import com.torravel.health.twentyoneplan.model.PlanDayRecord;
import com.torravel.health.twentyoneplan.model.PlanSummary;

import java.util.ArrayList;
import java.util.List;

public class PlanMapper extends BaseConverter<PlanSummary, UserPlan> {

    @Override
    public PlanSummary convert(UserPlan entity) {
        PlanSummary summary = new PlanSummary();
        // One point mapper serves every step of this plan.
        PlanChartPointMapper pointMapper = new PlanChartPointMapper();
        List<PlanDayRecord> dayRecords = new ArrayList<>();

        summary.planId = entity.userPlanId;
        summary.totalDays = entity.planId;
        summary.currentDay = entity.professionId;
        summary.endTime = entity.measurementId;
        summary.startTime = entity.userId;

        summary.title = entity.plan;
        summary.subtitle = entity.profession;
        summary.createdDate = entity.startDate;

        summary.progress = entity.intentWeight;

        // With no steps, dayRecords is left null rather than set to an empty list. After a parcel
        // round trip, PlanSummary reads it back as an empty list.
        if (entity.steps != null) {
            for (PlanRecordEntity r : entity.steps) {
                PlanDayRecord p = pointMapper.convert(r);
                dayRecords.add(p);
            }
            summary.dayRecords = dayRecords;
        }

        return summary;
    }

    public List<PlanSummary> convertList(List<UserPlan> plans) {
        // The capacity of 3 is only an initial size hint, and the list grows for longer inputs.
        List<PlanSummary> summaries = new ArrayList<>(3);
        for (UserPlan entity : plans) {
            PlanSummary summary = convert(entity);
            summaries.add(summary);
        }
        return summaries;
    }

}
