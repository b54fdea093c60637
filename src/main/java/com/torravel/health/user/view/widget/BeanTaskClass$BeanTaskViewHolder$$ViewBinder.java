/*
 * Attaches the five view fields of a BeanTaskClass.BeanTaskViewHolder to child views of a source
 * view by resource id, and clears them again. bind looks up each id through the finder, whose
 * error text quotes the field name, then casts the view to the field's type; unbind nulls the same
 * five fields.
 */
package com.torravel.health.user.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class BeanTaskClass$BeanTaskViewHolder$$ViewBinder<T extends BeanTaskClass.BeanTaskViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imageIv, "field 'imageIv'");
    target.imageIv = (ImageView) finder.castView(view, R.id.imageIv, "field 'imageIv'");
    view = (View) finder.findRequiredView(source, R.id.dayMeasureTv, "field 'dayMeasureTv'");
    target.dayMeasureTv = (TextView) finder.castView(view, R.id.dayMeasureTv, "field 'dayMeasureTv'");
    view = (View) finder.findRequiredView(source, R.id.dayMeasureBeanTv, "field 'dayMeasureBeanTv'");
    target.dayMeasureBeanTv = (TextView) finder.castView(view, R.id.dayMeasureBeanTv, "field 'dayMeasureBeanTv'");
    view = (View) finder.findRequiredView(source, R.id.stateTv, "field 'stateTv'");
    target.stateTv = (TextView) finder.castView(view, R.id.stateTv, "field 'stateTv'");
    // verticalView is declared as a plain View, so it is assigned directly without the cast step
    // used for the other fields.
    view = (View) finder.findRequiredView(source, R.id.verticalView, "field 'verticalView'");
    target.verticalView = view;
  }

  /**
   * Drops the holder's references to the row's child views.
   */
  @Override public void unbind(T target) {
    target.imageIv = null;
    target.dayMeasureTv = null;
    target.dayMeasureBeanTv = null;
    target.stateTv = null;
    target.verticalView = null;
  }
}
