/*
 * Connects a NormalVoiceSetActivity to its layout. bind stores the three voice-name labels in the
 * target's fields. It also attaches debounced click listeners to three row views that call
 * OnClickAddWeight, OnClickReduceWeight and OnClickSteadyWeight. unbind clears only the label
 * fields, since the rows are never stored on the activity.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class NormalVoiceSetActivity$$ViewBinder<T extends NormalVoiceSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so each id must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.add_voice_choice, "field 'addVoiceChoice'");
    target.addVoiceChoice = finder.castView(view, R.id.add_voice_choice, "field 'addVoiceChoice'");
    view = finder.findRequiredView(source, R.id.reduce_voice_choice, "field 'reduceVoiceChoice'");
    target.reduceVoiceChoice = finder.castView(view, R.id.reduce_voice_choice, "field 'reduceVoiceChoice'");
    view = finder.findRequiredView(source, R.id.steady_voice_choice, "field 'steadyVoiceChoice'");
    target.steadyVoiceChoice = finder.castView(view, R.id.steady_voice_choice, "field 'steadyVoiceChoice'");
    // This row view only receives a click listener; no field keeps it, which is why unbind does
    // not touch it.
    view = finder.findRequiredView(source, R.id.weight_add_type, "method 'OnClickAddWeight'");
    // DebouncingOnClickListener drops a tap that comes right after another, so a double tap does
    // not open the voice picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnClickAddWeight();
        }
      });
    view = finder.findRequiredView(source, R.id.weight_reduce_type, "method 'OnClickReduceWeight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnClickReduceWeight();
        }
      });
    view = finder.findRequiredView(source, R.id.weight_steady_type, "method 'OnClickSteadyWeight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.OnClickSteadyWeight();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.addVoiceChoice = null;
    target.reduceVoiceChoice = null;
    target.steadyVoiceChoice = null;
  }
}
