/*
 * Connects each view field of a DiaryCalendarFragment to the view with the matching resource id
 * under the given source, and clears those fields again. bind looks up each id with
 * findRequiredView, casts the view to the field's type and stores it in the target. unbind sets
 * the same seven fields to null, so the fragment no longer holds the views.
 */
package com.torravel.health.mooddiary.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.mooddiary.view.widget.CalendarFrameView;

public class DiaryCalendarFragment$$ViewBinder<T extends com.torravel.health.mooddiary.view.fragment.DiaryCalendarFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text after each id names the target field and goes to the finder as the description
   * used in its messages when a view cannot be found or cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
    target.calendarView = (CalendarFrameView) finder.castView(view, R.id.calendar, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.cntTv, "field 'cntTv'");
    target.cntTv = (TextView) finder.castView(view, R.id.cntTv, "field 'cntTv'");
    view = finder.findRequiredView(source, R.id.dayTv, "field 'dayTv'");
    target.dayTv = (TextView) finder.castView(view, R.id.dayTv, "field 'dayTv'");
    view = finder.findRequiredView(source, R.id.weekTv, "field 'weekTv'");
    target.weekTv = (TextView) finder.castView(view, R.id.weekTv, "field 'weekTv'");
    view = finder.findRequiredView(source, R.id.diaryCalendarList, "field 'diaryCalendarList'");
    target.diaryCalendarList = (ListView) finder.castView(view, R.id.diaryCalendarList, "field 'diaryCalendarList'");
    view = finder.findRequiredView(source, R.id.nodataText, "field 'nodataText'");
    target.nodataText = (TextView) finder.castView(view, R.id.nodataText, "field 'nodataText'");
    view = finder.findRequiredView(source, R.id.bottomShow, "field 'bottomShow'");
    // bottomShow is declared as a plain View, so the found view is stored without a cast.
    target.bottomShow = view;
  }

  /**
   * Must match bind field for field, so that every view reference stored there is dropped.
   */
  @Override public void unbind(T target) {
    target.calendarView = null;
    target.cntTv = null;
    target.dayTv = null;
    target.weekTv = null;
    target.diaryCalendarList = null;
    target.nodataText = null;
    target.bottomShow = null;
  }
}
