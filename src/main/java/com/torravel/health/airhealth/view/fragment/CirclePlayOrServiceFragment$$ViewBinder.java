/*
 * Binds CirclePlayOrServiceFragment's recyclerView and titleBar to views under source and nulls
 * them in unbind. ButterKnife throws if either id is missing or a view has the wrong type.
 */
package com.torravel.health.airhealth.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dravanex.health.R;

/**
 * recyclerView resolves through com.dravanex.health.R while titleBar uses com.torravel.health.R.
 * Both ids must be present in the inflated layout.
 */
public class CirclePlayOrServiceFragment$$ViewBinder<T extends CirclePlayOrServiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, com.torravel.health.R.id.titleBar, "field 'titleBar'");
        target.titleBar = finder.castView(view, com.torravel.health.R.id.titleBar, "field 'titleBar'");
    }

    /**
     * Clearing both fields lets the fragment drop its references to the destroyed views.
     */
    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.titleBar = null;
    }
}
