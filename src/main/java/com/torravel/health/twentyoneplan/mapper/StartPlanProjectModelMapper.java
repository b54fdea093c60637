/*
 * Builds a new StartPlanProjectModel from a domain StartPlanProject by copying each of its six
 * fields one to one, as BaseModelMapper's transform step.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.twentyoneplan.StartPlanProject;
import com.torravel.health.twentyoneplan.model.StartPlanProjectModel;

public class StartPlanProjectModelMapper extends BaseModelMapper<StartPlanProjectModel, StartPlanProject> {
    @Override
    public StartPlanProjectModel transform(StartPlanProject data) {
        StartPlanProjectModel model = new StartPlanProjectModel();
        model.id = data.id;
        model.name = data.name;
        model.intent = data.intent;
        model.description = data.description;
        // calorie and intakeDiscrepancy are copied as they are, with no unit conversion or
        // rounding.
        model.calorie = data.calorie;
        model.intakeDiscrepancy = data.intakeDiscrepancy;
        return model;
    }
}
