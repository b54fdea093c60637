/*
 * Wires a UserItemViewHolder to its row for ButterKnife. bind looks up each required child view by
 * id in source and casts it into the matching holder field. It also gives chatIv a debounced click
 * that calls the holder's onChatClick. unbind nulls the same eight fields so the holder drops its
 * view references.
 */
package com.torravel.health.user.view.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class UserListAdapter$UserItemViewHolder$$ViewBinder<T extends com.torravel.health.user.view.adapter.UserListAdapter.UserItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so every one
        // of these ids must exist in the row layout.
        view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
        target.avatarIv = finder.castView(view, R.id.avatarIv, "field 'avatarIv'");
        view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.signTv, "field 'signTv'");
        target.signTv = finder.castView(view, R.id.signTv, "field 'signTv'");
        view = finder.findRequiredView(source, R.id.scoreTv, "field 'scoreTv'");
        target.scoreTv = finder.castView(view, R.id.scoreTv, "field 'scoreTv'");
        // The description names both the field and the click method because a missing chatIv
        // breaks both bindings.
        view = finder.findRequiredView(source, R.id.chatIv, "field 'chatIv' and method 'onChatClick'");
        target.chatIv = finder.castView(view, R.id.chatIv, "field 'chatIv'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // on chat yields one onChatClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatClick();
            }
        });
        view = finder.findRequiredView(source, R.id.signBar, "field 'signBar'");
        target.signBar = finder.castView(view, R.id.signBar, "field 'signBar'");
        view = finder.findRequiredView(source, R.id.typeIv, "field 'typeIv'");
        target.typeIv = finder.castView(view, R.id.typeIv, "field 'typeIv'");
        view = finder.findRequiredView(source, R.id.currentMeasureUserIv, "field 'currentMeasureUserIv'");
        target.currentMeasureUserIv = finder.castView(view, R.id.currentMeasureUserIv, "field 'currentMeasureUserIv'");
    }

    @Override
    public void unbind(T target) {
        // Unbind must clear exactly the fields bind sets; a field added above but not here would
        // stay referenced after unbinding.
        target.avatarIv = null;
        target.nameTv = null;
        target.signTv = null;
        target.scoreTv = null;
        target.chatIv = null;
        target.signBar = null;
        target.typeIv = null;
        target.currentMeasureUserIv = null;
    }
}
