/*
 * Copies a domain StartPlanProfession into a new StartPlanProfessionModel field by field, as
 * BaseModelMapper's transform step; data must be non-null.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.twentyoneplan.StartPlanProfession;
import com.torravel.health.twentyoneplan.model.StartPlanProfessionModel;

public class StartPlanProfessionModelMapper extends BaseModelMapper<StartPlanProfessionModel, StartPlanProfession> {
    @Override
    public StartPlanProfessionModel transform(StartPlanProfession data) {
        StartPlanProfessionModel model = new StartPlanProfessionModel();
        model.id = data.id;
        model.name = data.name;
        model.description = data.description;
        // The model's intent field is not filled here, so it stays null.
        model.coefficient = data.coefficient;
        return model;
    }
}
