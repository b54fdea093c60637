/*
 * Two calls connect a calendar screen to its logic: setView hands over the screen to be updated,
 * and initData asks for data starting from the given month's date.
 */
package com.torravel.health.dietexercise.presentation;

import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetDietExerciseDataCase;
import com.torravel.health.dietexercise.model.DietExerciseCalendarDataModel;
import com.torravel.health.dietexercise.view.behavior.DietExerciseCalendarView;
import com.torravel.health.domain.other.date.DateUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the screens call on DietExerciseCalendarPresenter; implemented by DietExerciseCalendarPresenterImpl.
 */
public interface DietExerciseCalendarPresenter {
    void initData(Date startMonthDate);

    void setView(DietExerciseCalendarView dietExerciseCalendarView);
}
