/*
 * A screen attaches itself through setView, then calls initData with an int difference and a float
 * weight. Neither call returns a value.
 */
package com.torravel.health.dietexercise.presentation;

import com.torravel.health.dietexercise.view.behavior.DietExerciseEncourageView;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;

/**
 * What the screens call on DietExerciseEncouragePresenter; implemented by DietExerciseEncouragePresenterImpl.
 */
public interface DietExerciseEncouragePresenter {
    void initData(int difference,float weightNumber);

    void setView(DietExerciseEncourageView dietExerciseEncourageView);
}
