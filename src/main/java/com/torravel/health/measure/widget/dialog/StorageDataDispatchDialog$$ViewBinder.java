/*
 * Looks up the storage text view and the two RecyclerViews of a StorageDataDispatchDialog in the
 * source view and assigns them to the dialog's fields, then nulls them on unbind. Bind and unbind
 * each call the parent binder first, so the base dialog's views are handled too.
 */
package com.torravel.health.measure.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class StorageDataDispatchDialog$$ViewBinder<T extends com.torravel.health.measure.widget.dialog.StorageDataDispatchDialog>
        extends com.torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder<T> {


    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description when an id is absent, so a layout
        // lacking any of these ids stops the binding.
        view = finder.findRequiredView(source, R.id.storageDisTv, "field 'storageDisTv'");
        target.storageDisTv = finder.castView(view, R.id.storageDisTv, "field 'storageDisTv'");
        view = finder.findRequiredView(source, R.id.datasLv, "field 'datasLv'");
        target.datasLv = finder.castView(view, R.id.datasLv, "field 'datasLv'");
        view = finder.findRequiredView(source, R.id.usersLv, "field 'usersLv'");
        target.usersLv = finder.castView(view, R.id.usersLv, "field 'usersLv'");
    }

    public void unbind(T target) {
        super.unbind(target);

        target.storageDisTv = null;
        target.datasLv = null;
        target.usersLv = null;
    }
}
