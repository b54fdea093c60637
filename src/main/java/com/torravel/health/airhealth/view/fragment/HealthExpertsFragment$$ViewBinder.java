/*
 * Binds HealthExpertsFragment's eight view fields to the views under source and clears them in
 * unbind. Every id must be present and each view must match its field's type; otherwise
 * ButterKnife throws an error carrying the quoted description. The sendBtn lookup is shared by its
 * field and its click handler, which calls onSendClicked. ButterKnife.bind and ButterKnife.unbind
 * in the fragment reach this class.
 */
package com.torravel.health.airhealth.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class HealthExpertsFragment$$ViewBinder<T extends HealthExpertsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.applyProgress, "field 'applyProgress'");
        target.applyProgress = finder.castView(view, R.id.applyProgress, "field 'applyProgress'");
        view = finder.findRequiredView(source, R.id.joinType, "field 'joinType'");
        target.joinType = finder.castView(view, R.id.joinType, "field 'joinType'");
        view = finder.findRequiredView(source, R.id.contactName, "field 'contactName'");
        target.contactName = finder.castView(view, R.id.contactName, "field 'contactName'");
        view = finder.findRequiredView(source, R.id.joinPhone, "field 'joinPhone'");
        target.joinPhone = finder.castView(view, R.id.joinPhone, "field 'joinPhone'");
        view = finder.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'onSendClicked'");
        target.sendBtn = finder.castView(view, R.id.sendBtn, "field 'sendBtn'");
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still being dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.expertJoinDescribe, "field 'expertJoinDescribe'");
        target.expertJoinDescribe = finder.castView(view, R.id.expertJoinDescribe, "field 'expertJoinDescribe'");
        view = finder.findRequiredView(source, R.id.hitTypeInfo, "field 'hitTypeInfo'");
        target.hitTypeInfo = finder.castView(view, R.id.hitTypeInfo, "field 'hitTypeInfo'");
        view = finder.findRequiredView(source, R.id.hitNumberInfo, "field 'hitNumberInfo'");
        target.hitNumberInfo = finder.castView(view, R.id.hitNumberInfo, "field 'hitNumberInfo'");
    }

    /**
     * Nulling each field keeps the fragment from holding views after its layout is destroyed.
     */
    @Override
    public void unbind(T target) {
        target.applyProgress = null;
        target.joinType = null;
        target.contactName = null;
        target.joinPhone = null;
        target.sendBtn = null;
        target.expertJoinDescribe = null;
        target.hitTypeInfo = null;
        target.hitNumberInfo = null;
    }
}
