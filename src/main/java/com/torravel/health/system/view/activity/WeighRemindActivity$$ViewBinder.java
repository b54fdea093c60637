/*
 * Binds the weigh reminder screen's views. bind finds six required views, casts three to TextView
 * time labels and three to SwitchButton toggles, and stores them in the activity's fields. Three
 * further row views are looked up only to receive debounced click listeners, which call
 * onClickTimeOne, onClickTimeTwo or onClickTimeThree; those rows are not kept. unbind clears just
 * the six stored fields.
 */
package com.torravel.health.system.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.switchbutton.SwitchButton;

public class WeighRemindActivity$$ViewBinder<T extends WeighRemindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.showTimeTv1, "field 'timeOne'");
    // castView fails, naming the field, if the view found under this id is not of the field's
    // declared type.
    target.timeOne = finder.castView(view, R.id.showTimeTv1, "field 'timeOne'");
    view = finder.findRequiredView(source, R.id.showTimeTv2, "field 'timeTwo'");
    target.timeTwo = finder.castView(view, R.id.showTimeTv2, "field 'timeTwo'");
    view = finder.findRequiredView(source, R.id.showTimeTv3, "field 'timeThree'");
    target.timeThree = finder.castView(view, R.id.showTimeTv3, "field 'timeThree'");
    view = finder.findRequiredView(source, R.id.switchButton1, "field 'switchOne'");
    target.switchOne = finder.castView(view, R.id.switchButton1, "field 'switchOne'");
    view = finder.findRequiredView(source, R.id.switchButton2, "field 'switchTwo'");
    target.switchTwo = finder.castView(view, R.id.switchButton2, "field 'switchTwo'");
    view = finder.findRequiredView(source, R.id.switchButton3, "field 'switchThree'");
    target.switchThree = finder.castView(view, R.id.switchButton3, "field 'switchThree'");
    // Rows match by position: onClickOne drives slot 1, whose label and switch are showTimeTv1 and
    // switchButton1, and likewise for slots 2 and 3.
    view = finder.findRequiredView(source, R.id.onClickOne, "method 'onClickTimeOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickTimeOne();
      }
    });
    view = finder.findRequiredView(source, R.id.onClickTwo, "method 'onClickTimeTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickTimeTwo();
      }
    });
    view = finder.findRequiredView(source, R.id.onClickThree, "method 'onClickTimeThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickTimeThree();
      }
    });
  }

  /**
   * Only the six fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.timeOne = null;
    target.timeTwo = null;
    target.timeThree = null;
    target.switchOne = null;
    target.switchTwo = null;
    target.switchThree = null;
  }
}
