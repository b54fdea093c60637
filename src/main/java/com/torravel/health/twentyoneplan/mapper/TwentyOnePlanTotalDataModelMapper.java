/*
 * Converts a plan record, with its per-day entries, from the domain layer into its view model;
 * tranformList applies transform to each record of a list in input order.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanPerDayData;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;

import java.util.ArrayList;
import java.util.List;

public class TwentyOnePlanTotalDataModelMapper extends BaseModelMapper<TwentyOnePlanTotalDataModel, TwentyOnePlanTotalData> {

    @Override
    public TwentyOnePlanTotalDataModel transform(TwentyOnePlanTotalData data) {
        TwentyOnePlanTotalDataModel model = new TwentyOnePlanTotalDataModel();
        TwentyOnePlanPerDataModelMapper perDataModelMapper = new TwentyOnePlanPerDataModelMapper();
        List<TwentyOnePlanPerDayDataModel> perDatModeList = new ArrayList<>();
        model.planId = data.planId;
        model.projectId = data.projectId;
        model.professionId = data.professionId;
        model.dataId = data.dataId;
        model.userId = data.userId;
        model.projectName = data.projectName;
        model.professionName = data.professionName;
        model.startDate = data.startDate;
        // startDate is assigned by reference, so the model and the domain object share one Date
        // instance.
        model.intentWeight = data.intentWeight;

        // A null per-day list in the source leaves the model's list null, while an empty one gives
        // an empty list; code reading perDayDataList must allow for both.
        if (data.perDayDataList != null) {
            for (TwentyOnePlanPerDayData perDayData : data.perDayDataList) {
                TwentyOnePlanPerDayDataModel perDataModel = perDataModelMapper.transform(perDayData);
                perDatModeList.add(perDataModel);
            }
            model.perDayDataList = perDatModeList;
        }

        return model;
    }


    public List<TwentyOnePlanTotalDataModel> tranformList(List<TwentyOnePlanTotalData> dataList) {
        // The 3 is only a starting capacity; the list grows to hold every input record.
        List<TwentyOnePlanTotalDataModel> modelList = new ArrayList<>(3);
        for (TwentyOnePlanTotalData data : dataList) {
            TwentyOnePlanTotalDataModel model = transform(data);
            modelList.add(model);
        }
        return modelList;
    }
}
