/*
 * Connects ChatActivity's layout views to its fields and click handlers. bind looks up each of
 * fourteen views in source through the finder and stores it on the target, casting it first
 * wherever the field's type is narrower than View. Four buttons also get click listeners that
 * forward to the activity's handler methods. unbind clears the same fourteen fields.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

/**
 * T is ChatActivity or a subclass, so every field and handler method named below resolves on the
 * target.
 */
public class ChatActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.ChatActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView raises an error carrying the given description when an id is not found in
     * source. Every view listed here must therefore exist in the layout, and a missing one stops
     * binding at that point, leaving the later fields unset.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.torravel.health.R.id.chatListRecyclerView, "field 'chatListRecyclerView'");
        target.chatListRecyclerView = finder.castView(view, com.torravel.health.R.id.chatListRecyclerView, "field 'chatListRecyclerView'");
        view = finder.findRequiredView(source, com.torravel.health.R.id.bottomContainer, "field 'bottomContainer'");
        // bottomContainer, inputBarLy and voiceRecordingHint are declared as plain View, so they
        // are assigned without castView.
        target.bottomContainer = view;
        view = finder.findRequiredView(source, com.torravel.health.R.id.inputBarLy, "field 'inputBarLy'");
        target.inputBarLy = view;
        // The emojiLy id feeds the field named emojiBarLy; the description strings name the field,
        // not the id.
        view = finder.findRequiredView(source, com.torravel.health.R.id.emojiLy, "field 'emojiBarLy'");
        target.emojiBarLy = finder.castView(view, com.torravel.health.R.id.emojiLy, "field 'emojiBarLy'");
        view = finder.findRequiredView(source, com.torravel.health.R.id.inputEd, "field 'inputEd'");
        target.inputEd = finder.castView(view, com.torravel.health.R.id.inputEd, "field 'inputEd'");
        view = finder.findRequiredView(source, com.torravel.health.R.id.voiceBtn, "field 'voiceBtn' and method 'onVoiceBtnClick'");
        target.voiceBtn = finder.castView(view, com.torravel.health.R.id.voiceBtn, "field 'voiceBtn'");
        // The listener goes on the same view just stored in voiceBtn. DebouncingOnClickListener
        // drops clicks that arrive too quickly after one it has accepted, and passes accepted ones
        // to doClick, which hands the view to onVoiceBtnClick.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onVoiceBtnClick(p0);
                    }
                });
        // sendBtn, imageBtn and emojiBtn follow the same find, cast and listen pattern, each
        // forwarding to its own handler.
        view = finder.findRequiredView(source, com.torravel.health.R.id.sendBtn, "field 'sendBtn' and method 'onSendClicked'");
        target.sendBtn = finder.castView(view, com.torravel.health.R.id.sendBtn, "field 'sendBtn'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onSendClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, com.torravel.health.R.id.imageBtn, "field 'imageBtn' and method 'onImageClicked'");
        target.imageBtn = finder.castView(view, com.torravel.health.R.id.imageBtn, "field 'imageBtn'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onImageClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, com.torravel.health.R.id.emojiBtn, "field 'emojiBtn' and method 'onEmojiClick'");
        target.emojiBtn = finder.castView(view, com.torravel.health.R.id.emojiBtn, "field 'emojiBtn'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onEmojiClick(p0);
                    }
                });
        // voiceCtrlBtn gets no click listener here; ChatActivity attaches its own touch listener
        // to it in initShowStyle.
        view = finder.findRequiredView(source, com.torravel.health.R.id.voiceCtrlBtn, "field 'voiceCtrlBtn'");
        target.voiceCtrlBtn = finder.castView(view, com.torravel.health.R.id.voiceCtrlBtn, "field 'voiceCtrlBtn'");
        view = finder.findRequiredView(source, com.torravel.health.R.id.voiceRecordingHint, "field 'voiceRecordingHint'");
        target.voiceRecordingHint = view;
        view = finder.findRequiredView(source, com.torravel.health.R.id.voiceRecordingIv, "field 'voiceRecordingIv'");
        target.voiceRecordingIv = finder.castView(view, com.torravel.health.R.id.voiceRecordingIv, "field 'voiceRecordingIv'");
        view = finder.findRequiredView(source, com.torravel.health.R.id.voiceHintTv, "field 'voiceHintTv'");
        target.voiceHintTv = finder.castView(view, com.torravel.health.R.id.voiceHintTv, "field 'voiceHintTv'");
        view = finder.findRequiredView(source, com.torravel.health.R.id.chat_swipe_layout, "field 'chatSwipeLayout'");
        target.chatSwipeLayout = finder.castView(view, com.torravel.health.R.id.chat_swipe_layout, "field 'chatSwipeLayout'");
    }

    /**
     * Nulls each of the fourteen fields set in bind. The click listeners already set on the views
     * are left in place.
     */
    @Override
    public void unbind(
            T target
    ) {
        target.chatListRecyclerView = null;
        target.bottomContainer = null;
        target.inputBarLy = null;
        target.emojiBarLy = null;
        target.inputEd = null;
        target.voiceBtn = null;
        target.sendBtn = null;
        target.imageBtn = null;
        target.emojiBtn = null;
        target.voiceCtrlBtn = null;
        target.voiceRecordingHint = null;
        target.voiceRecordingIv = null;
        target.voiceHintTv = null;
        target.chatSwipeLayout = null;
    }
}
