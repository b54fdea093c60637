/*
 * Attaches the calendar screen's views to the activity. bind finds each required view by id in the
 * source, casts it into the matching target field, and adds click listeners that pass taps on
 * historyTv and bottomBtn to onHistoryClicked and onBottomClicked. unbind clears the same six
 * fields; the listeners stay on the views.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;

public class TwentyOnePlanCalendarActivity$$ViewBinder<T extends TwentyOnePlanCalendarActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout has no view with this id, and the quoted text
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.sundayTv, "field 'sundayTv'");
        target.sundayTv = finder.castView(view, R.id.sundayTv, "field 'sundayTv'");
        view = finder.findRequiredView(source, R.id.saturdayTv, "field 'saturdayTv'");
        target.saturdayTv = finder.castView(view, R.id.saturdayTv, "field 'saturdayTv'");
        view = finder.findRequiredView(source, R.id.calendarGridView, "field 'calendarGridView'");
        target.calendarGridView = finder.castView(view, R.id.calendarGridView, "field 'calendarGridView'");
        view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.historyTv, "field 'historyTv' and method 'onHistoryClicked'");
        target.historyTv = finder.castView(view, R.id.historyTv, "field 'historyTv'");
        // DebouncingOnClickListener drops a tap that arrives right after another, so a double tap
        // does not open history twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHistoryClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.bottomBtn, "field 'bottomBtn' and method 'onBottomClicked'");
        target.bottomBtn = finder.castView(view, R.id.bottomBtn, "field 'bottomBtn'");
        // A debounced tap here opens the activity's confirmation dialog at most once per burst of
        // taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared, so the activity must not touch these views between unbind
        // and a new bind.
        target.sundayTv = null;
        target.saturdayTv = null;
        target.calendarGridView = null;
        target.contentTv = null;
        target.historyTv = null;
        target.bottomBtn = null;
    }
}
