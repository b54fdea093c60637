/*
 * Binds the calendar frame's title, previous and next buttons, two weekday labels and day grid
 * into a CalendarFrameView's fields. It also wires both buttons to the target's onPrevClick and
 * onNextClick handlers. bind runs each lookup through findRequiredView, so a layout lacking any of
 * these ids fails during binding rather than later. unbind clears the same six fields.
 */
package com.torravel.health.mooddiary.view.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class CalendarFrameView$$ViewBinder<T extends CalendarFrameView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only names the field in ButterKnife's error if the id is missing;
        // the field is monthTile while the id is monthTitle.
        view = finder.findRequiredView(source, R.id.monthTitle, "field 'monthTile'");
        target.monthTile = finder.castView(view, R.id.monthTitle, "field 'monthTile'");
        view = finder.findRequiredView(source, R.id.prevBtn, "field 'prevBtn' and method 'onPrevClick'");
        target.prevBtn = finder.castView(view, R.id.prevBtn, "field 'prevBtn'");
        // The listener is debounced, so a rapid double tap does not call onPrevClick twice in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrevClick();
            }
        });
        // Same wiring as the previous button, routed to onNextClick.
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onNextClick'");
        target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        // The remaining views have no click handler and are looked up and cast in one step.
        target.sundayTv = finder.castView(finder.findRequiredView(source, R.id.sundayTv, "field 'sundayTv'"), R.id.sundayTv, "field 'sundayTv'");
        target.saturdayTv = finder.castView(finder.findRequiredView(source, R.id.saturdayTv, "field 'saturdayTv'"), R.id.saturdayTv, "field 'saturdayTv'");
        target.calendarGridView = finder.castView(finder.findRequiredView(source, R.id.calendarGridView, "field 'calendarGridView'"), R.id.calendarGridView, "field 'calendarGridView'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners set in bind stay on the views.
        target.monthTile = null;
        target.prevBtn = null;
        target.nextBtn = null;
        target.sundayTv = null;
        target.saturdayTv = null;
        target.calendarGridView = null;
    }
}
