/*
 * Declares the text a presenter pushes into the encouragement screen: a top, a center and a bottom
 * string, plus a second center call that takes a string for a text view. All four return void and
 * take a single String.
 */
package com.torravel.health.dietexercise.view.behavior;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.presentation.DietExerciseEncouragePresenter;
import com.torravel.health.dietexercise.presentation.impl.DietExerciseEncouragePresenterImpl;
import com.torravel.health.other.ui.UIUtils;

/**
 * What the presenters call on the DietExerciseEncourageView screen.
 */
public interface DietExerciseEncourageView {
    void showTopString(String info);

    void showCenterString(String info);

    void showCenterTextView(String string);

    void showBottomString(String info);
}
