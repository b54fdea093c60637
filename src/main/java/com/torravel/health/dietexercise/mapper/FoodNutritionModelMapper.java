/*
 * Maps nutrition rows field by field between the FoodNutrition entity and FoodNutritionModel, one
 * at a time or as lists. On the way back to the entity, every row is re-keyed to the owning food's
 * record id.
 */
package com.torravel.health.dietexercise.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.domain.food.FoodNutrition;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：食物营养素 Model Mapper
 */
public class FoodNutritionModelMapper extends BaseModelMapper<FoodNutritionModel,FoodNutrition> {
    @Override
    public FoodNutritionModel transform(FoodNutrition entity) {
        FoodNutritionModel model = new FoodNutritionModel();
        model.foodId = entity.getFoodId();
        model.id = entity.getId();
        model.nutritionId = entity.getNutritionId();
        model.name = entity.getName();
        model.serialNum = entity.getSerialNum();
        model.healthLevel = entity.getHealthLevel();
        model.value = entity.getValue();
        model.unit = entity.getUnit();
        return model;
    }

    public FoodNutrition modelTransformToData(FoodNutritionModel model, long foodRecordId){
        FoodNutrition fn = new FoodNutrition();
        fn.setFoodId(model.foodId);
        fn.setId(model.id);
        fn.setNutritionId(model.nutritionId);
        // This second setFoodId overrides the copy from model.foodId above: a model with foodId 7
        // mapped under record 42 ends up with foodId 42.
        fn.setFoodId(foodRecordId);
        fn.setName(model.name);
        fn.setSerialNum(model.serialNum);
        fn.setHealthLevel(model.healthLevel);
        fn.setValue(model.value);
        fn.setUnit(model.unit);
       return  fn;
    }

    /**
     * Every row in the list gets the same owner record id; an empty input gives an empty list.
     */
    public List<FoodNutrition> modelListToDataList(List<FoodNutritionModel> foodNutritionModelList, long foodRecordId){
         List<FoodNutrition> dataList = new ArrayList<>();
            for(FoodNutritionModel model : foodNutritionModelList){
                dataList.add(modelTransformToData(model,  foodRecordId));
            }
        return dataList;
    }

    @Override
    public List<FoodNutritionModel> transform(List<FoodNutrition> entityList) {
        List<FoodNutritionModel> modelList = new ArrayList<>();
        for(int i=0; i<entityList.size(); i++){
            modelList.add(transform(entityList.get(i)));
        }
        return modelList;
    }
}
