/*
 * Turns one domain day of the 21-day plan into the calendar's TwentyOnePlanPerDayDataModel,
 * copying the date, intake, consumption, weight and body fat.
 */
package com.torravel.health.twentyoneplan.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanPerDayData;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;

public class TwentyOnePlanPerDataModelMapper extends BaseModelMapper<TwentyOnePlanPerDayDataModel, TwentyOnePlanPerDayData> {
    @Override
    public TwentyOnePlanPerDayDataModel transform(TwentyOnePlanPerDayData data) {
        TwentyOnePlanPerDayDataModel model = new TwentyOnePlanPerDayDataModel();
        // The domain's positionDayOfPlan becomes positionOfPlan; PlanCalendarItemView draws
        // nothing when it is 0 or less.
        model.positionOfPlan = data.positionDayOfPlan;
        model.date = data.date;
        model.standardIntake = data.standardIntake;
        model.standardConsume = data.standardConsume;
        model.expectIntake = data.expectIntake;
        model.expectConsume = data.expectConsume;
        model.actualIntake = data.actualIntake;
        model.actualConsume = data.actualConsume;
        // hasOperate, hasFinish, bgResId and moodResId are not set here, so they start as false
        // and 0.
        model.weight = data.weight;
        model.bodyfat = data.bodyfat;
        return model;
    }
}
