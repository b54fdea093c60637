/*
 * Binds the circle card screen's views from a layout source onto fields of the target activity,
 * and connects its save and share buttons to the activity's click methods. bind must run before
 * the activity reads any of these fields. Each lookup uses findRequiredView, so a layout without
 * one of the ids fails at bind time with the quoted field description, rather than leaving a null
 * field. unbind nulls every field that bind assigns.
 */
package com.torravel.health.airhealth.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.titlebar.TitleBar;

/**
 * The type bound lets bind assign package-visible fields and call onClickSave and onClickShare
 * directly on the target.
 */
public class CircleCardActivity$$ViewBinder<T extends CircleCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = (TitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.imageIv, "field 'imageIv'");
        target.imageIv = (ImageView) finder.castView(view, R.id.imageIv, "field 'imageIv'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.circleHeadIv, "field 'circleHeadIv'");
        target.circleHeadIv = (CircleImageView) finder.castView(view, R.id.circleHeadIv, "field 'circleHeadIv'");
        view = finder.findRequiredView(source, R.id.circleNameTv, "field 'circleNameTv'");
        target.circleNameTv = (TextView) finder.castView(view, R.id.circleNameTv, "field 'circleNameTv'");
        view = finder.findRequiredView(source, R.id.infoTv, "field 'infoTv'");
        target.infoTv = (TextView) finder.castView(view, R.id.infoTv, "field 'infoTv'");
        // The description names both the field and the method, because this one view backs the
        // field and also receives the click listener below.
        view = finder.findRequiredView(source, R.id.saveCircleBtn, "field 'saveCircleBtn' and method 'onClickSave'");
        target.saveCircleBtn = (Button) finder.castView(view, R.id.saveCircleBtn, "field 'saveCircleBtn'");
        // ButterKnife's debouncing listener drops a repeat tap that arrives in quick succession,
        // so the save action is not triggered twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is declared final in bind so that this anonymous listener can capture it.
                target.onClickSave();
            }
        });
        view = finder.findRequiredView(source, R.id.shareCircleBtn, "field 'shareCircleBtn' and method 'onClickShare'");
        target.shareCircleBtn = (Button) finder.castView(view, R.id.shareCircleBtn, "field 'shareCircleBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
        // This view is stored as a plain View with no cast, and it is the region the activity
        // renders when saving or sharing.
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = view;
    }

    /**
     * Clears the same nine fields set in bind, so the target stops holding references to views of
     * a layout that is gone.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.imageIv = null;
        target.imageView = null;
        target.circleHeadIv = null;
        target.circleNameTv = null;
        target.infoTv = null;
        target.saveCircleBtn = null;
        target.shareCircleBtn = null;
        target.view = null;
    }
}
