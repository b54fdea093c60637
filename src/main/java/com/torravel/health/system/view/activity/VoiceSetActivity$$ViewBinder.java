/*
 * Wires the voice settings screen to its layout. bind looks up the two required option rows and
 * stores them in the activity's normalView and babyView fields. It also attaches debounced click
 * listeners that call the matching handlers. unbind clears both fields.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class VoiceSetActivity$$ViewBinder<T extends VoiceSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the layout lacks the id, so
    // the layout must contain both rows.
    view = finder.findRequiredView(source, R.id.l_normal_voice, "field 'normalView' and method 'onClickNormalVoice'");
    target.normalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickNormalVoice();
      }
    });
    view = finder.findRequiredView(source, R.id.l_baby_voice, "field 'babyView' and method 'onClickBabyVoice'");
    target.babyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickBabyVoice();
      }
    });
  }

  @Override public void unbind(T target) {
    target.normalView = null;
    target.babyView = null;
  }
}
