/*
 * Binds the pager, the position label and the window content view to the activity's fields; the
 * content view is assigned without a cast because its field is a plain View. Unbind nulls all
 * three so the activity stops holding the views.
 */
package com.torravel.health.main.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

/**
 * findRequiredView fails when an id is missing from the inflated layout, and the quoted text names
 * the field that was being bound.
 */
public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.position, "field 'positionTv'");
    target.positionTv = finder.castView(view, R.id.position, "field 'positionTv'");
    view = finder.findRequiredView(source, android.R.id.content, "field 'background'");
    target.background = view;
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.positionTv = null;
    target.background = null;
  }
}
