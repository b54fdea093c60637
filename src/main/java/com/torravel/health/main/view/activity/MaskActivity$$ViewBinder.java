/*
 * Binds MaskActivity's rootView to the view with id rootView, cast to ViewGroup, failing with the
 * quoted description if missing; unbind clears it.
 */
package com.torravel.health.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MaskActivity$$ViewBinder<T extends MaskActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    }

    @Override
    public void unbind(T target) {
        target.rootView = null;
    }
}
