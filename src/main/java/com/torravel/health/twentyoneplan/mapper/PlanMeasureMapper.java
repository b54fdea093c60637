/*
 * Copies a Profession entry field by field into a ProjectItem: id, name, intent, description,
 * calorie and intake discrepancy, with no conversion or checks.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.plan.Profession;
import com.torravel.health.twentyoneplan.model.ProjectItem;

public class PlanMeasureMapper extends BaseConverter<ProjectItem, Profession> {
    @Override
    public ProjectItem convert(Profession entity) {
        ProjectItem item = new ProjectItem();
        item.id = entity.id;
        item.name = entity.name;
        item.intent = entity.intent;
        item.description = entity.description;
        item.calorie = entity.calorie;
        item.intakeDiscrepancy = entity.intakeDiscrepancy;
        return item;
    }
}
