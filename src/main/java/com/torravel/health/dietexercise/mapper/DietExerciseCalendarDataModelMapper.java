/*
 * Converts calendar entries from the domain layer into view models, copying the date and its base,
 * intake and consume calories one to one; transformList runs transform over each entry in order.
 */
package com.torravel.health.dietexercise.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.dietexercise.model.DietExerciseCalendarDataModel;
import com.torravel.health.domain.food.DietExerciseCalendarData;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食运动日历数据的model转换
 */
public class DietExerciseCalendarDataModelMapper extends BaseModelMapper<DietExerciseCalendarDataModel, DietExerciseCalendarData> {

    @Override
    public DietExerciseCalendarDataModel transform(DietExerciseCalendarData entity) {
        DietExerciseCalendarDataModel model = new DietExerciseCalendarDataModel();
        model.baseCalory = entity.baseCalory;
        model.intakeCalory = entity.intakeCalory;
        model.consumeCalory = entity.consumeCalory;
        model.date = entity.date;
        return model;
    }

    public List<DietExerciseCalendarDataModel> transformList(List<DietExerciseCalendarData> dietExerciseCalendarDataList) {
        List<DietExerciseCalendarDataModel> models = new ArrayList<>();
        // A null list throws here; an empty list gives an empty result, and output order matches
        // input.
        for (DietExerciseCalendarData calendarData : dietExerciseCalendarDataList) {
            models.add(transform(calendarData));
        }
        return models;
    }
}
