/*
 * Binds the voice list RecyclerView into BabyVoiceSetActivity and reads the list divider color
 * from resources into an int field. unbind clears only the list reference, since the color is a
 * plain value.
 */
package com.torravel.health.system.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.torravel.health.R;

public class BabyVoiceSetActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.BabyVoiceSetActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    target.voiceBabyRv = finder.castView((View) finder.findRequiredView(source, R.id.voiceBabyRv, "field 'voiceBabyRv'"), R.id.voiceBabyRv, "field 'voiceBabyRv'");
    target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
  }

  @Override
  public void unbind(T target) {
    target.voiceBabyRv = null;
  }
}
