/*
 * Copies a Coefficient entry into a ProfessionItem field by field: id, name, description and the
 * coefficient value, with no conversion.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.plan.Coefficient;
import com.torravel.health.twentyoneplan.model.ProfessionItem;

public class PlanSummaryMapper extends BaseConverter<ProfessionItem, Coefficient> {

    @Override
    public ProfessionItem convert(Coefficient entity) {
        ProfessionItem item = new ProfessionItem();
        item.id = entity.id;
        item.name = entity.name;
        item.description = entity.description;
        item.coefficient = entity.coefficient;
        return item;
    }

}
