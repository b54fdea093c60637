/*
 * Binds the icon, the title, the two value boxes and the handle icon of a BabyMeasureStandClass by
 * id, and routes clicks on the handle icon to its onHandleIvClick. unbind nulls all five fields.
 */
package com.torravel.health.measure.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class BabyMeasureStandClass$$ViewBinder<T extends BabyMeasureStandClass> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.iconIv = finder.castView((View) finder.findRequiredView(source, R.id.iconIv, "field 'iconIv'"), R.id.iconIv, "field 'iconIv'");
        target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
        target.leftValueClass = finder.castView((View) finder.findRequiredView(source, R.id.leftValueClass, "field 'leftValueClass'"), R.id.leftValueClass, "field 'leftValueClass'");
        target.rightValueClass = finder.castView((View) finder.findRequiredView(source, R.id.rightValueClass, "field 'rightValueClass'"), R.id.rightValueClass, "field 'rightValueClass'");
        // The handle view is kept in a local so the same view can both be assigned to the field
        // and receive the click listener.
        view = (View) finder.findRequiredView(source, R.id.handleIv, "field 'handleIv' and method 'onHandleIvClick'");
        target.handleIv = finder.castView(view, R.id.handleIv, "field 'handleIv'");
        // ButterKnife's debouncing listener drops further clicks that arrive before the main
        // thread re-enables it, so a quick double tap calls onHandleIvClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onHandleIvClick();
            }
        });
    }

    /**
     * Only the fields are cleared; the listener set in bind stays on the view.
     */
    @Override public void unbind(T target) {
        target.iconIv = null;
        target.titleTv = null;
        target.leftValueClass = null;
        target.rightValueClass = null;
        target.handleIv = null;
    }
}
