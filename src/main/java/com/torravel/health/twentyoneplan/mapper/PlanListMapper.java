/*
 * Converts whole lists of domain entries by handing each element to a single-item mapper.
 * Profession entries go through PlanMeasureMapper to become ProjectItem, and Coefficient entries
 * go through PlanSummaryMapper to become ProfessionItem.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.domain.plan.Coefficient;
import com.torravel.health.domain.plan.Profession;
import com.torravel.health.twentyoneplan.model.ProfessionItem;
import com.torravel.health.twentyoneplan.model.ProjectItem;

import java.util.ArrayList;
import java.util.List;

public class PlanListMapper {

    public List<ProjectItem> mapMeasureRecords(List<Profession> professions) {
        List<ProjectItem> result = new ArrayList<>();
        // A fresh mapper is created on each call and reused for every element of the list.
        PlanMeasureMapper mapper = new PlanMeasureMapper();
        for (Profession p : professions) {
            ProjectItem item = mapper.convert(p);
            result.add(item);
        }
        return result;
    }

    /**
     * Output keeps the input order and length, and an empty list yields an empty list.
     */
    public List<ProfessionItem> mapPlanDays(List<Coefficient> coefficients) {
        List<ProfessionItem> result = new ArrayList<>();
        PlanSummaryMapper mapper = new PlanSummaryMapper();
        for (Coefficient c : coefficients) {
            result.add(mapper.convert(c));
        }
        return result;
    }
}
