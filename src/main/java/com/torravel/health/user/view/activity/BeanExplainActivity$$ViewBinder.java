/*
 * Finds the four views that BeanExplainActivity marks with @Bind and assigns them to its fields.
 * findRequiredView reports the quoted field name if the layout lacks that id. unbind nulls the
 * same four fields, so the activity holds no views afterwards.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class BeanExplainActivity$$ViewBinder<T extends BeanExplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myGradeTv, "field 'myGradeTv'");
    target.myGradeTv = finder.castView(view, R.id.myGradeTv, "field 'myGradeTv'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.myBeanTv, "field 'myBeanTv'");
    target.myBeanTv = finder.castView(view, R.id.myBeanTv, "field 'myBeanTv'");
    view = finder.findRequiredView(source, R.id.beanTv, "field 'beanTv'");
    target.beanTv = finder.castView(view, R.id.beanTv, "field 'beanTv'");
  }

  @Override public void unbind(T target) {
    target.myGradeTv = null;
    target.progress = null;
    target.myBeanTv = null;
    target.beanTv = null;
  }
}
