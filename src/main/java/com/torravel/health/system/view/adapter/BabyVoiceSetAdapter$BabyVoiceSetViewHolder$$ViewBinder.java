/*
 * Fills a BabyVoiceSetViewHolder's two view fields from its row when ButterKnife.bind runs in the
 * holder constructor. It clears both fields again on unbind, so the holder stops referencing the
 * row's views.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class BabyVoiceSetAdapter$BabyVoiceSetViewHolder$$ViewBinder<T extends BabyVoiceSetAdapter.BabyVoiceSetViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the row lacks this id, so a
    // layout missing either view stops binding at once.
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
