/*
 * Binds the dispatch dialog's views. The parent binder runs first, then the storage text view and
 * the two lists are looked up by id and assigned to the dialog's fields. Unbind clears the
 * parent's fields first and then these three.
 */
package com.torravel.health.measure.widget.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class OldStorageDataDispatchDialog$$ViewBinder<T extends OldStorageDataDispatchDialog> extends BaseCustomDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given field description when the id is absent, so a layout
    // without any one of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.storageDisTv, "field 'storageDisTv'");
    target.storageDisTv = finder.castView(view, R.id.storageDisTv, "field 'storageDisTv'");
    view = finder.findRequiredView(source, R.id.datasLv, "field 'datasLv'");
    target.datasLv = finder.castView(view, R.id.datasLv, "field 'datasLv'");
    view = finder.findRequiredView(source, R.id.usersLv, "field 'usersLv'");
    target.usersLv = finder.castView(view, R.id.usersLv, "field 'usersLv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.storageDisTv = null;
    target.datasLv = null;
    target.usersLv = null;
  }
}
