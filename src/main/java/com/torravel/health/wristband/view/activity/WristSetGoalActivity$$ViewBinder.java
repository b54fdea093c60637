/*
 * Binds WristSetGoalActivity's two RulerView fields, one for the step goal and one for the sleep
 * goal, to their views by id, failing if either id is missing from the layout. unbind drops both
 * references, and no click listeners are attached here.
 */
package com.torravel.health.wristband.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.ruleview.RulerView;

public class WristSetGoalActivity$$ViewBinder<T extends com.torravel.health.wristband.view.activity.WristSetGoalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sportGoalRv, "field 'sportGoalRv'");
    target.sportGoalRv = finder.castView(view, R.id.sportGoalRv, "field 'sportGoalRv'");
    view = finder.findRequiredView(source, R.id.sleepGoalRv, "field 'sleepGoalRv'");
    target.sleepGoalRv = finder.castView(view, R.id.sleepGoalRv, "field 'sleepGoalRv'");
  }

  @Override
  public void unbind(T target) {
    target.sportGoalRv = null;
    target.sleepGoalRv = null;
  }
}
