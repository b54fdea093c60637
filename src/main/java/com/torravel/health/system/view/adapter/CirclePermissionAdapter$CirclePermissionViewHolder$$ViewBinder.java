/*
 * Fills a CirclePermissionViewHolder's name text and checkbox image fields from its row during
 * ButterKnife.bind, and clears both on unbind.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class CirclePermissionAdapter$CirclePermissionViewHolder$$ViewBinder<T extends CirclePermissionAdapter.CirclePermissionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids and field names match BabyVoiceSetAdapter's row, and findRequiredView fails with the
    // quoted description when the row lacks one.
    view = finder.findRequiredView(source, R.id.voiceNameTv, "field 'voiceNameTv'");
    target.voiceNameTv = finder.castView(view, R.id.voiceNameTv, "field 'voiceNameTv'");
    view = finder.findRequiredView(source, R.id.selectViewIv, "field 'selectViewIv'");
    target.selectViewIv = finder.castView(view, R.id.selectViewIv, "field 'selectViewIv'");
  }

  @Override public void unbind(T target) {
    target.voiceNameTv = null;
    target.selectViewIv = null;
  }
}
