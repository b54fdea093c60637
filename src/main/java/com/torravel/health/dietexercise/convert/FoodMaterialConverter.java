/*
 * Converts recipe materials between the stored FoodMaterial and DietTag. On the way out, the
 * entity's ordinal travels in updateTime. On the way back, the ordinal is replaced by the record
 * id passed in, which FoodItemConverter supplies as the owning food's dataId.
 */
package com.torravel.health.dietexercise.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.dietexercise.model.DietTag;
import com.torravel.health.domain.food.FoodMaterial;

import java.util.ArrayList;
import java.util.List;

public class FoodMaterialConverter extends BaseConverter<DietTag, FoodMaterial> {
    @Override
    public DietTag convert(FoodMaterial source) {
        DietTag model = new DietTag();
        model.tagId=source.getId();
        model.updateTime =source.getOrdinal();
        model.tagName =source.getName();
        model.tagCode=source.getValue();
        model.tagRemark=source.getUnit();
        return model;
    }

    public FoodMaterial convertToDomain(DietTag source,long recordId) {
        FoodMaterial tag = new FoodMaterial();
        tag.setId(source.tagId);
        // Any updateTime read by convert is ignored here.
        tag.setOrdinal(recordId);
        tag.setName(source.tagName);
        tag.setUnit(source.tagRemark);
        tag.setValue(source.tagCode);
        return tag;
    }

    /**
     * Every material in the list gets the same recordId; a null list throws.
     */
    public List<FoodMaterial> convertListToDomain(List<DietTag> materialList,long recordId) {
        List<FoodMaterial> foodList = new ArrayList<>(materialList.size());
        for (DietTag item : materialList) {
            foodList.add(convertToDomain(item, recordId));
        }
        return foodList;
    }

    @Override
    public List<DietTag> convertList(List<FoodMaterial> foodList) {
        List<DietTag> modelList = new ArrayList<>();
        for (FoodMaterial item:foodList){
            modelList.add(convert(item));
        }
        return modelList;
    }
}
