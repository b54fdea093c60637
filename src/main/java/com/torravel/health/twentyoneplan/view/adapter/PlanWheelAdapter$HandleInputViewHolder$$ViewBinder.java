/*
 * Connects the manual-entry row's name, calorie and click-area views to the holder's fields and
 * clears them again. bind must run before those fields are read, and unbind leaves all three null.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class PlanWheelAdapter$HandleInputViewHolder$$ViewBinder<T extends PlanWheelAdapter.HandleInputViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.caloryTv = null;
    target.foodItemFly = null;
  }

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup searches source for the id, fails with the quoted field description if the view
    // is absent, then casts the view to the field's type.
    target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
    target.caloryTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.caloryTv, "field 'caloryTv'"), R.id.caloryTv, "field 'caloryTv'");
    target.foodItemFly = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.foodItemFly, "field 'foodItemFly'"), R.id.foodItemFly, "field 'foodItemFly'");
  }
}
