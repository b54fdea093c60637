/*
 * Attaches the four view fields of a DiaryTimeAxisFragment to their views by resource id in bind,
 * casting each view to its field's type, and sets the same four fields back to null in unbind.
 */
package com.torravel.health.mooddiary.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.mooddiary.view.widget.TimeAxisLineView;

public class DiaryTimeAxisFragment$$ViewBinder<T extends com.torravel.health.mooddiary.view.fragment.DiaryTimeAxisFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.year, "field 'yearTv'");
    target.yearTv = (TextView) finder.castView(view, R.id.year, "field 'yearTv'");
    view = finder.findRequiredView(source, R.id.diaryTimeAxis, "field 'diaryTimeAxis'");
    target.diaryTimeAxis = (ListView) finder.castView(view, R.id.diaryTimeAxis, "field 'diaryTimeAxis'");
    // The field name and the id differ here: noDataTv is bound to the view with id nodataText.
    view = finder.findRequiredView(source, R.id.nodataText, "field 'noDataTv'");
    target.noDataTv = (TextView) finder.castView(view, R.id.nodataText, "field 'noDataTv'");
    view = finder.findRequiredView(source, R.id.timeAxisLine, "field 'timeAxisLine'");
    target.timeAxisLine = (TimeAxisLineView) finder.castView(view, R.id.timeAxisLine, "field 'timeAxisLine'");
  }

  /**
   * Clears exactly the fields set in bind, so no view reference is left on the fragment.
   */
  @Override public void unbind(T target) {
    target.yearTv = null;
    target.diaryTimeAxis = null;
    target.noDataTv = null;
    target.timeAxisLine = null;
  }
}
