/*
 * Binds the mood picker's grid, title text and title image into a DiaryPictureView; unbind nulls
 * them. Each view is required, so a layout missing one fails while binding.
 */
package com.torravel.health.mooddiary.view.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class DiaryPictureView$$ViewBinder<T extends DiaryPictureView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.moodGv, "field 'moodGv'");
        target.moodGv = finder.castView(view, R.id.moodGv, "field 'moodGv'");
        // Field and id names differ here: id diaryTv fills moodTv, and below, moodTitleIv fills
        // moodIv.
        view = finder.findRequiredView(source, R.id.diaryTv, "field 'moodTv'");
        target.moodTv = finder.castView(view, R.id.diaryTv, "field 'moodTv'");
        view = finder.findRequiredView(source, R.id.moodTitleIv, "field 'moodIv'");
        target.moodIv = finder.castView(view, R.id.moodTitleIv, "field 'moodIv'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same three fields that bind set.
        target.moodGv = null;
        target.moodTv = null;
        target.moodIv = null;
    }
}
