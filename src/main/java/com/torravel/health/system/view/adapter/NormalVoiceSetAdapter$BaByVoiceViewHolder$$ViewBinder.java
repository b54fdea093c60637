/*
 * Fills a BaByVoiceViewHolder's name text and select image from its row during ButterKnife.bind,
 * and clears both on unbind.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class NormalVoiceSetAdapter$BaByVoiceViewHolder$$ViewBinder<T extends NormalVoiceSetAdapter.BaByVoiceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout ids here are voiceName and selectView, not the field names, while the quoted
    // description still names the field being filled when a view is missing.
    view = finder.findRequiredView(source, R.id.voiceName, "field 'voiceNameTv'");
    target.voiceNameTv = finder.castView(view, R.id.voiceName, "field 'voiceNameTv'");
    view = finder.findRequiredView(source, R.id.selectView, "field 'selectViewIv'");
    target.selectViewIv = finder.castView(view, R.id.selectView, "field 'selectViewIv'");
  }

  @Override public void unbind(T target) {
    target.voiceNameTv = null;
    target.selectViewIv = null;
  }
}
