/*
 * Copies the views with ids selectIv and permissionTv out of a source into the matching fields of
 * a ListPermissionViewHolder, and unbind sets both fields back to null.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ListPermissionAdapter$ListPermissionViewHolder$$ViewBinder<T extends ListPermissionAdapter.ListPermissionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field name when the id is absent, so the row layout
    // has to contain both views.
    target.selectIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.selectIv, "field 'selectIv'"), R.id.selectIv, "field 'selectIv'");
    target.permissionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.permissionTv, "field 'permissionTv'"), R.id.permissionTv, "field 'permissionTv'");
  }

  @Override
  public void unbind(T target) {
    target.selectIv = null;
    target.permissionTv = null;
  }
}
