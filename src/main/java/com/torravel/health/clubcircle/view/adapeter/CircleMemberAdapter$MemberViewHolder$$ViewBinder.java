/*
 * Binds a member row's holder to its views and clicks. `bind` looks up six views by id in `source`
 * and stores each one, cast to its type, in the holder's fields. It routes clicks on the avatar
 * and the account name to `onUserClick`, and clicks on the chat icon to `onChatClick`. `unbind`
 * clears the same six fields. `bind` must run before any holder field is read.
 */
package com.torravel.health.clubcircle.view.adapeter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class CircleMemberAdapter$MemberViewHolder$$ViewBinder<T extends CircleMemberAdapter.MemberViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the failure raised when the id is absent from
        // `source`; here it notes that the view feeds both a field and a click method.
        view = (View) finder.findRequiredView(source, R.id.userAvatarIv, "field 'userAvatarIv' and method 'onUserClick'");
        target.userAvatarIv = (CircleImageView) finder.castView(view, R.id.userAvatarIv, "field 'userAvatarIv'");
        // A debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap starts the target screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
        // The role flag has no click handler, so it is looked up and cast in one expression
        // without keeping `view`.
        target.roleTypeFlag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.roleTypeFlag, "field 'roleTypeFlag'"), R.id.roleTypeFlag, "field 'roleTypeFlag'");
        // `view` is reused for the name, which shares `onUserClick` with the avatar, so tapping
        // either opens the same user screen.
        view = (View) finder.findRequiredView(source, R.id.accountNameTv, "field 'accountNameTv' and method 'onUserClick'");
        target.accountNameTv = (TextView) finder.castView(view, R.id.accountNameTv, "field 'accountNameTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
        target.manageTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.manageTv, "field 'manageTv'"), R.id.manageTv, "field 'manageTv'");
        target.userIndividuationTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.userIndividuationTv, "field 'userIndividuationTv'"), R.id.userIndividuationTv, "field 'userIndividuationTv'");
        // The chat icon gets its own handler, `onChatClick`, instead of the user-screen one.
        view = (View) finder.findRequiredView(source, R.id.chatIv, "field 'chatIv' and method 'onChatClick'");
        target.chatIv = (ImageView) finder.castView(view, R.id.chatIv, "field 'chatIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in `bind` stay on the
        // views.
        target.userAvatarIv = null;
        target.roleTypeFlag = null;
        target.accountNameTv = null;
        target.manageTv = null;
        target.userIndividuationTv = null;
        target.chatIv = null;
    }
}
