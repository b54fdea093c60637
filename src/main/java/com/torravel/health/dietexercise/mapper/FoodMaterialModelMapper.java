/*
 * Converts food materials between the stored entity and the view model in both directions. The
 * entity's ordinal holds the owning food id: transform copies it into foodId, while
 * modelToMaterial sets it from the foodId argument, so every material passed to
 * modelListToMaterialList is tied to the same given food whatever foodId the models hold.
 */
package com.torravel.health.dietexercise.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.domain.food.FoodMaterial;

import java.util.ArrayList;
import java.util.List;

public class FoodMaterialModelMapper extends BaseModelMapper<FoodMaterialModel, FoodMaterial> {
    @Override
    public FoodMaterialModel transform(FoodMaterial entity) {
        FoodMaterialModel foodMaterialModel = new FoodMaterialModel();
        foodMaterialModel.id = entity.getId();
        foodMaterialModel.foodId = entity.getOrdinal();
        foodMaterialModel.name = entity.getName();
        foodMaterialModel.value = entity.getValue();
        foodMaterialModel.unit = entity.getUnit();
        return foodMaterialModel;
    }

    public FoodMaterial modelToMaterial(FoodMaterialModel model, long foodId) {
        FoodMaterial foodMaterial = new FoodMaterial();
        foodMaterial.setId(model.id);
        // The ordinal comes from the argument, so a model's own foodId is ignored on the way back.
        foodMaterial.setOrdinal(foodId);
        foodMaterial.setName(model.name);
        foodMaterial.setUnit(model.unit);
        foodMaterial.setValue(model.value);
        return foodMaterial;
    }

    public List<FoodMaterial> modelListToMaterialList(List<FoodMaterialModel> modelList, long foodId) {
        // A null list throws; order is preserved and each model's id is copied.
        List<FoodMaterial> foodMaterialList = new ArrayList<>(modelList.size());
        for (FoodMaterialModel foodMaterialModel : modelList) {
            foodMaterialList.add(modelToMaterial(foodMaterialModel, foodId));
        }
        return foodMaterialList;
    }

    @Override
    public List<FoodMaterialModel> transform(List<FoodMaterial> foodMaterials) {
        // Reading counterpart of modelListToMaterialList; each entity goes through the single-item
        // transform above.
        List<FoodMaterialModel> foodMaterialModelList = new ArrayList<>();
        for (FoodMaterial foodMaterial : foodMaterials) {
            foodMaterialModelList.add(transform(foodMaterial));
        }
        return foodMaterialModelList;
    }

}
