/*
 * Binds a user row's avatar image view and name text view by id into the row holder, which the
 * user list adapter then fills. Unbind nulls both fields. Unlike the dialog's binder, it has no
 * parent binder to call first, since the holder has no bound base class.
 */
package com.torravel.health.measure.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

// Generated code from Butter Knife. Do not modify!
public class OldStorageDataDispatchDialog$UserListAdapter$UserViewHolder$$ViewBinder<T extends OldStorageDataDispatchDialog.UserListAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.userHeadIv, "field 'userHeadIv'");
    target.userHeadIv = finder.castView(view, R.id.userHeadIv, "field 'userHeadIv'");
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
  }

  @Override public void unbind(T target) {
    target.userHeadIv = null;
    target.userNameTv = null;
  }
}
