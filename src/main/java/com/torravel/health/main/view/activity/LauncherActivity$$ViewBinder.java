/*
 * Binds LauncherActivity's imageView field to the view with id imageView, failing with the quoted
 * description if the layout lacks it, and clears the field in unbind.
 */
package com.torravel.health.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
    }
}
