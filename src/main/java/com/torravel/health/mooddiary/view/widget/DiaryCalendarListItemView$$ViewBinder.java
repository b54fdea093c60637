/*
 * Finds the six required views of a diary list row and assigns them to the target's fields; unbind
 * nulls them again. No click handlers are wired here. Each lookup uses findRequiredView, so a row
 * layout missing any of these ids fails while binding.
 */
package com.torravel.health.mooddiary.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class DiaryCalendarListItemView$$ViewBinder<T extends DiaryCalendarListItemView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string appears only in the error raised when the id is absent from the
        // source.
        view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.moodIv, "field 'moodIv'");
        target.moodIv = finder.castView(view, R.id.moodIv, "field 'moodIv'");
        view = finder.findRequiredView(source, R.id.weatherIv, "field 'weatherIv'");
        target.weatherIv = finder.castView(view, R.id.weatherIv, "field 'weatherIv'");
        view = finder.findRequiredView(source, R.id.hdIv, "field 'hdIv'");
        target.hdIv = finder.castView(view, R.id.hdIv, "field 'hdIv'");
        // imageMarkIv is bound like the rest, though the row itself never sets it.
        view = finder.findRequiredView(source, R.id.imageMarkIv, "field 'imageMarkIv'");
        target.imageMarkIv = finder.castView(view, R.id.imageMarkIv, "field 'imageMarkIv'");
        view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind, in the same order.
        target.timeTv = null;
        target.moodIv = null;
        target.weatherIv = null;
        target.hdIv = null;
        target.imageMarkIv = null;
        target.contentTv = null;
    }
}
