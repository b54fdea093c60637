/*
 * Generated ButterKnife binder that fills the permission row holder's two view fields from an
 * inflated row and clears them again. bind looks up each id with findRequiredView, which fails
 * with the quoted field name when the row layout lacks that view, then casts the view to the
 * field's type; unbind sets both fields back to null.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ListPermissionDialog$ListPermissionAdapter$ListPermissionViewHolder$$ViewBinder<T extends ListPermissionDialog.ListPermissionAdapter.ListPermissionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.selectIv, "field 'selectIv'");
        target.selectIv = (ImageView) finder.castView(view, R.id.selectIv, "field 'selectIv'");
        view = (View) finder.findRequiredView(source, R.id.permissionTv, "field 'permissionTv'");
        target.permissionTv = (TextView) finder.castView(view, R.id.permissionTv, "field 'permissionTv'");
    }

    @Override
    public void unbind(T target) {
        target.selectIv = null;
        target.permissionTv = null;
    }
}
