/*
 * Connects SetGoalActivity's layout to its fields. bind looks up each view by resource id in the
 * given source, casts it to the field's type, assigns it, and attaches click handlers to the two
 * goal option views. unbind clears the same seven fields, so the activity no longer holds the
 * views after the binding ends. bind must run before any of these fields or click handlers are
 * used.
 */
package com.torravel.health.measure.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.goalview.GoalView;
import com.torravel.health.other.widget.setgoalview.SetGoalOptionsView;

public class SetGoalActivity$$ViewBinder<T extends SetGoalActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the method, so a failed lookup or cast
        // can report which binding needs this id.
        view = (View) finder.findRequiredView(source, R.id.goalWeight, "field 'goalsSetWeight' and method 'onWeightClick'");
        target.goalsSetWeight = (SetGoalOptionsView) finder.castView(view, R.id.goalWeight, "field 'goalsSetWeight'");
        // Debouncing ignores a repeated tap that arrives before the previous click has been
        // handled, so a quick double tap opens a single weight picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onWeightClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.goalDate, "field 'goalsSetDate' and method 'onDateClick'");
        target.goalsSetDate = (SetGoalOptionsView) finder.castView(view, R.id.goalDate, "field 'goalsSetDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onDateClick();
            }
        });
        // The remaining views are display-only, so they are found and cast without any listener.
        target.goalView = (GoalView) finder.castView((View) finder.findRequiredView(source, R.id.goalsView, "field 'goalView'"), R.id.goalsView, "field 'goalView'");
        target.curWeightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.curWeightTv, "field 'curWeightTv'"), R.id.curWeightTv, "field 'curWeightTv'");
        target.goalsStateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goalsStateTv, "field 'goalsStateTv'"), R.id.goalsStateTv, "field 'goalsStateTv'");
        target.dataTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dataTv, "field 'dataTv'"), R.id.dataTv, "field 'dataTv'");
        target.goalWeightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goalWeightTv, "field 'goalWeightTv'"), R.id.goalWeightTv, "field 'goalWeightTv'");
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the click listeners stay on the views themselves.
        target.goalsSetWeight = null;
        target.goalsSetDate = null;
        target.goalView = null;
        target.curWeightTv = null;
        target.goalsStateTv = null;
        target.dataTv = null;
        target.goalWeightTv = null;
    }
}
