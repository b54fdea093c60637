/*
 * Binds CircleJoinFragment's view fields to the views under source and clears them again. bind
 * looks up eight ids, and all of them must be present in source. If an id is missing or a view has
 * the wrong type, ButterKnife throws an error that carries the quoted description. sendBtn also
 * gets a click listener that calls the fragment's onSendClicked. unbind nulls the same eight
 * fields.
 */
package com.torravel.health.airhealth.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class CircleJoinFragment$$ViewBinder<T extends CircleJoinFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.applyProgress, "field 'applyProgress'");
        target.applyProgress = finder.castView(view, R.id.applyProgress, "field 'applyProgress'");
        view = finder.findRequiredView(source, R.id.joinName, "field 'joinName'");
        target.joinName = finder.castView(view, R.id.joinName, "field 'joinName'");
        view = finder.findRequiredView(source, R.id.contactName, "field 'contactName'");
        target.contactName = finder.castView(view, R.id.contactName, "field 'contactName'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
        target.describe = finder.castView(view, R.id.describe, "field 'describe'");
        // This one lookup serves both the sendBtn field and its click handler, so its description
        // names both.
        view = finder.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'onSendClicked'");
        target.sendBtn = finder.castView(view, R.id.sendBtn, "field 'sendBtn'");
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still being dispatched, then calls onSendClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.joinOrganizationInfo, "field 'joinOrganizationInfo'");
        target.joinOrganizationInfo = finder.castView(view, R.id.joinOrganizationInfo, "field 'joinOrganizationInfo'");
        view = finder.findRequiredView(source, R.id.joinCircleContactTv, "field 'joinCircleContactTv'");
        target.joinCircleContactTv = finder.castView(view, R.id.joinCircleContactTv, "field 'joinCircleContactTv'");
    }

    /**
     * Nulling every bound field means the fragment no longer references views from a destroyed
     * layout.
     */
    @Override
    public void unbind(T target) {
        target.applyProgress = null;
        target.joinName = null;
        target.contactName = null;
        target.phone = null;
        target.describe = null;
        target.sendBtn = null;
        target.joinOrganizationInfo = null;
        target.joinCircleContactTv = null;
    }
}
