/*
 * Maps stored FoodDetail rows to DietDayItem entries and back, field by field, with list versions
 * that loop over the single-item methods. The BaseConverter overrides convert and convertList only
 * delegate to toDietEntry and toDietEntries, so a change to those named methods changes both call
 * paths.
 */
package com.torravel.health.dietexercise.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.dietexercise.model.DietDayItem;
import com.torravel.health.domain.food.FoodDetail;

import java.util.ArrayList;
import java.util.List;

public class DietFoodConverter extends BaseConverter<DietDayItem,FoodDetail> {


    @Override
    public DietDayItem convert(FoodDetail food) {
        return toDietEntry(food);
    }

    /**
     * Copies each FoodDetail field into a new DietDayItem: the detail's ordinal becomes the item
     * id, and the detail's id becomes dayRecordId.
     */
    public DietDayItem toDietEntry(FoodDetail food) {
        DietDayItem e = new DietDayItem();
        e.id = food.getOrdinal();
        e.dayRecordId = food.getId();
        e.nutritionId = food.getNutritionId();
        e.foodName = food.getName();
        e.foodSerialNumber = food.getSerialNumber();
        e.typeId = food.getHealthType();
        e.foodQuantity = food.getValue();
        e.foodUnit = food.getUnit();
        return e;
    }

    public FoodDetail toFoodRecord(DietDayItem item, long dayRecordId) {
        FoodDetail record = new FoodDetail();
        record.setOrdinal(item.id);
        record.setId(item.dayRecordId);
        record.setNutritionId(item.nutritionId);
        // This second setId replaces the value set from item.dayRecordId two lines above, so the
        // record's id is always the dayRecordId argument.
        record.setId(dayRecordId);
        record.setName(item.foodName);
        record.setSerialNumber(item.foodSerialNumber);
        record.setHealthType(item.typeId);
        record.setValue(item.foodQuantity);
        record.setUnit(item.foodUnit);
        return record;
    }

    /**
     * Every returned record gets the same dayRecordId, and an empty input list gives an empty
     * result.
     */
    public List<FoodDetail> toFoodRecords(List<DietDayItem> dietEntries, long dayRecordId) {
        List<FoodDetail> result = new ArrayList<>();
        for (DietDayItem foodItem : dietEntries) {
            result.add(toFoodRecord(foodItem, dayRecordId));
        }
        return result;
    }


    @Override
    public List<DietDayItem> convertList(List<FoodDetail> dbModelList) {
        return toDietEntries(dbModelList);
    }

    public List<DietDayItem> toDietEntries(List<FoodDetail> dbModelList) {
        List<DietDayItem> result = new ArrayList<>();
        for (int i = 0; i < dbModelList.size(); i++) {
            result.add(toDietEntry(dbModelList.get(i)));
        }
        return result;
    }


}
