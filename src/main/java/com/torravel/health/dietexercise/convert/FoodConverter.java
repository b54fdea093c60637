/*
 * Maps DailyCalorie day totals onto DietRecord by reusing its generic fields: basic calorie goes
 * into type, total intake into dataId and total consumption into code, with the date copied as is.
 */
package com.torravel.health.dietexercise.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.dietexercise.model.DietRecord;
import com.torravel.health.domain.food.DailyCalorie;

import java.util.ArrayList;
import java.util.List;

public class FoodConverter extends BaseConverter<DietRecord, DailyCalorie> {
    @Override
    public DietRecord convert(DailyCalorie source) {
        DietRecord model = new DietRecord();
        model.type=source.basicCalorie;
        model.dataId=source.totalIntakeCalorie;
        model.code=source.totalConsumeCalorie;
        model.date=source.date;
        return model;
    }

    public List<DietRecord> convertAll(List<DailyCalorie> foodList) {
        List<DietRecord> modelList = new ArrayList<>();
        // A null list throws; output order matches input.
        for (DailyCalorie item:foodList){
            modelList.add(convert(item));
        }
        return modelList;
    }
}
