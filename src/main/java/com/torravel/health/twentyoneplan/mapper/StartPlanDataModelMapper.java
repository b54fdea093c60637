/*
 * Converts lists of plan projects and professions from the domain layer into view models, passing
 * each item to its own single-item mapper.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.domain.twentyoneplan.StartPlanProfession;
import com.torravel.health.domain.twentyoneplan.StartPlanProject;
import com.torravel.health.twentyoneplan.model.StartPlanProfessionModel;
import com.torravel.health.twentyoneplan.model.StartPlanProjectModel;

import java.util.ArrayList;
import java.util.List;

public class StartPlanDataModelMapper {

    /**
     * A new single-item mapper is created on each call; the result keeps the input order, and an
     * empty input gives an empty list.
     */
    public List<StartPlanProjectModel> transformStartPlanProjectList(List<StartPlanProject> dataList) {
        List<StartPlanProjectModel> modelList = new ArrayList<>();
        StartPlanProjectModelMapper mapper = new StartPlanProjectModelMapper();
        for (StartPlanProject data : dataList) {
            StartPlanProjectModel model = mapper.transform(data);
            modelList.add(model);
        }
        return modelList;
    }


    /**
     * Works the same way as the project list, using the profession mapper.
     */
    public List<StartPlanProfessionModel> transformStartPlanProfessionList(List<StartPlanProfession> dataList) {
        List<StartPlanProfessionModel> modelList = new ArrayList<>();
        StartPlanProfessionModelMapper mapper = new StartPlanProfessionModelMapper();
        for (StartPlanProfession data : dataList) {
            StartPlanProfessionModel model = mapper.transform(data);
            modelList.add(model);

        }
        return modelList;
    }


}
