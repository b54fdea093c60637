/*
 * Connects SetAlarmClockActivity's widget fields and click handlers to the views of its inflated
 * layout. bind looks up each view by id and casts it into the matching field. For clickable views
 * it also installs a DebouncingOnClickListener that forwards to a handler on the target. unbind
 * clears the same fields afterwards. The seven weekday toggles each call their own handler, which
 * flips one slot of the activity's weekday flags. The name row opens the name dialog, and the save
 * button persists the alarm.
 */
package com.torravel.health.wristband.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class SetAlarmClockActivity$$ViewBinder<T extends com.torravel.health.wristband.view.activity.SetAlarmClockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the description string in its message, when the id is not
    // present in the layout, so every id bound here must exist in the layout that getResId
    // returns.
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onSaveBtnClick'");
    target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'");
    // The debouncing listener ignores a repeat click that arrives before it has reset on the main
    // thread, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pickerContainer, "field 'pickerContainer'");
    target.pickerContainer = finder.castView(view, R.id.pickerContainer, "field 'pickerContainer'");
    // Each weekday toggle is stored in a field and also given a handler. On a single click the
    // toggle flips its own checked state and the handler flips the activity's flag for that day,
    // which keeps the two in step.
    view = finder.findRequiredView(source, R.id.tog_btn_sunday, "field 'togBtnSunday' and method 'onSundayBtnClick'");
    target.togBtnSunday = finder.castView(view, R.id.tog_btn_sunday, "field 'togBtnSunday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSundayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tog_btn_saturday, "field 'togBtnSaturday' and method 'onSaturdayBtnClick'");
    target.togBtnSaturday = finder.castView(view, R.id.tog_btn_saturday, "field 'togBtnSaturday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaturdayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tog_btn_friday, "field 'togBtnFriday' and method 'onFridayBtnClick'");
    target.togBtnFriday = finder.castView(view, R.id.tog_btn_friday, "field 'togBtnFriday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFridayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tog_btn_thursday, "field 'togBtnThursday' and method 'onThursdayBtnClick'");
    target.togBtnThursday = finder.castView(view, R.id.tog_btn_thursday, "field 'togBtnThursday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThursdayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tog_btn_wednesday, "field 'togBtnWednesday' and method 'onWednesdayBtnClick'");
    target.togBtnWednesday = finder.castView(view, R.id.tog_btn_wednesday, "field 'togBtnWednesday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWednesdayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tog_btn_tuesday, "field 'togBtnTuesday' and method 'onTuesdayBtnClick'");
    target.togBtnTuesday = finder.castView(view, R.id.tog_btn_tuesday, "field 'togBtnTuesday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTuesdayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tog_btn_monday, "field 'togBtnMonday' and method 'onMondayBtnClick'");
    target.togBtnMonday = finder.castView(view, R.id.tog_btn_monday, "field 'togBtnMonday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMondayBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.alarmName, "field 'alarmName'");
    target.alarmName = finder.castView(view, R.id.alarmName, "field 'alarmName'");
    // The alarmNameRl row is looked up only to attach its click handler and has no field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.alarmNameRl, "method 'onalarmNameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onalarmNameClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind only nulls the field references; the listeners attached in bind stay on the views.
    target.saveBtn = null;
    target.pickerContainer = null;
    target.togBtnSunday = null;
    target.togBtnSaturday = null;
    target.togBtnFriday = null;
    target.togBtnThursday = null;
    target.togBtnWednesday = null;
    target.togBtnTuesday = null;
    target.togBtnMonday = null;
    target.alarmName = null;
  }
}
