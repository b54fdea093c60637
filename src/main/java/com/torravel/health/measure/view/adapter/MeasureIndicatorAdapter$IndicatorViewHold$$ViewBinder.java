/*
 * Binds the IndicatorViewHold fields for the name text, value text and arrow icon to views found
 * by id in the row layout, and clears them again on unbind.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MeasureIndicatorAdapter$IndicatorViewHold$$ViewBinder<T extends MeasureIndicatorAdapter.IndicatorViewHold> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of the three ids fails here instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indexNameTv, "field 'indexNameTv'");
    target.indexNameTv = finder.castView(view, R.id.indexNameTv, "field 'indexNameTv'");
    view = finder.findRequiredView(source, R.id.indexValueTv, "field 'indexValueTv'");
    target.indexValueTv = finder.castView(view, R.id.indexValueTv, "field 'indexValueTv'");
    view = finder.findRequiredView(source, R.id.arrowIv, "field 'arrowIv'");
    target.arrowIv = finder.castView(view, R.id.arrowIv, "field 'arrowIv'");
  }

  /**
   * Nulls the fields so the holder keeps no references to the views.
   */
  @Override public void unbind(T target) {
    target.indexNameTv = null;
    target.indexValueTv = null;
    target.arrowIv = null;
  }
}
