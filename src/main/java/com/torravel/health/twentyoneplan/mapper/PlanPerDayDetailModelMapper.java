/*
 * Copies per-day detail records from the domain layer into view models, one at a time through
 * transform or in order through transformList.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.twentyoneplan.PlanPerDayDetailData;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;

import java.util.ArrayList;
import java.util.List;

public class PlanPerDayDetailModelMapper extends BaseModelMapper<PlanPerDayDetailModel, PlanPerDayDetailData> {
    @Override
    public PlanPerDayDetailModel transform(PlanPerDayDetailData data) {
        PlanPerDayDetailModel detailModel = new PlanPerDayDetailModel();
        detailModel.category = data.category;
        // The array reference is shared, not copied, so writes to its elements through either
        // object show in both.
        detailModel.value = data.value;
        detailModel.context = data.context;
        return detailModel;
    }

    /**
     * Returns a new list of the same size and order; an empty input gives an empty list.
     */
    public List<PlanPerDayDetailModel> transformList(List<PlanPerDayDetailData> dataList) {
        List<PlanPerDayDetailModel> modelList = new ArrayList<>();
        for (PlanPerDayDetailData data : dataList) {
            modelList.add(transform(data));
        }
        return modelList;
    }
}
