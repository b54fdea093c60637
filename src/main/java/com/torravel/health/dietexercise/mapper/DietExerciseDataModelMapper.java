/*
 * Converts a domain DietExerciseData into the same view model that the JSON path builds, copying
 * totals, weight and dates and mapping each category's list through FoodModelMapper. Like the JSON
 * path, it also stores the record id in DietExerciseConstant.perDayRecordId, so whichever mapper
 * ran last decides the shared value.
 */
package com.torravel.health.dietexercise.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.DietExerciseDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.domain.food.DietExerciseData;

import java.util.ArrayList;
import java.util.List;

public class DietExerciseDataModelMapper extends BaseModelMapper<DietExerciseDataModel, DietExerciseData> {
    FoodModelMapper foodModelMapper = new FoodModelMapper();
    @Override
    public DietExerciseDataModel transform(DietExerciseData entity) {
        DietExerciseDataModel model = new DietExerciseDataModel();
        model.perDayRecordId = entity.recordId;
        /**同时保存到全局的当天记录id*/
        DietExerciseConstant.perDayRecordId = entity.recordId;
        /** 基础摄入*/
        model.baseCalorie = entity.baseCalorie;
        /**摄入热量*/
        model.totalIntakeCalorie = entity.totalIntakeCalorie;
        /**消耗热量*/
        model.totalConsumeCalorie = entity.totalConsumeCalorie;

        model.weight=entity.weight;


        model.curDate = entity.curDate;

        model.firstDate = entity.firstDate;


        List<List<FoodModel>> totalCategoryModelList = new ArrayList<>();

        // The outer list keeps the entity's order, so position i in the model holds the same
        // category's items as position i in the entity.
        for (int i = 0; i < entity.totalCategoryList.size(); i++) {
            totalCategoryModelList.add(foodModelMapper.transformList(entity.totalCategoryList.get(i)));

        }

        model.totalCategoryModelList = totalCategoryModelList;

        return model;
    }
}
