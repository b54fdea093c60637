/*
 * Looks up the title text and the colour image of a DeepReportTitleClass by id and casts each one
 * to its field's type, throwing if either is missing. unbind nulls both fields.
 */
package com.torravel.health.measure.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class DeepReportTitleClass$$ViewBinder<T extends DeepReportTitleClass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
    target.imageIv = finder.castView((View) finder.findRequiredView(source, R.id.imageIv, "field 'imageIv'"), R.id.imageIv, "field 'imageIv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.imageIv = null;
  }
}
