/*
 * Binds the avatar image view and the name text view of one user row to its UserViewHolder fields,
 * and nulls both on unbind; unlike the dialog binder it has no parent binder to call.
 */
package com.torravel.health.measure.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class StorageDataDispatchDialog$UserListAdapter$UserViewHolder$$ViewBinder<T extends com.torravel.health.measure.widget.dialog.StorageDataDispatchDialog.UserListAdapter.UserViewHolder>
        implements ButterKnife.ViewBinder<T> {


    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.userHeadIv, "field 'userHeadIv'");
        target.userHeadIv = finder.castView(view, R.id.userHeadIv, "field 'userHeadIv'");
        view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
        target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
    }

    /**
     * Drops the row's view references so the holder stops keeping those views.
     */
    public void unbind(T target) {
        target.userHeadIv = null;
        target.userNameTv = null;
    }
}
