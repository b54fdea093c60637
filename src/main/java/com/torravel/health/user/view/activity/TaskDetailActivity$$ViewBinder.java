/*
 * Binds TaskDetailActivity's five view fields from the layout. bind finds each required id in
 * source, casts the view to the field's type and assigns it. unbind sets the same five fields back
 * to null.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.titlebar.TitleBar;

public class TaskDetailActivity$$ViewBinder<T extends com.torravel.health.user.view.activity.TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes findRequiredView or castView fail with the
    // quoted field name, so no field is left unset.
    view = (View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.imageIv, "field 'imageIv'");
    target.imageIv = (ImageView) finder.castView(view, R.id.imageIv, "field 'imageIv'");
    view = (View) finder.findRequiredView(source, R.id.beanNameTv, "field 'beanNameTv'");
    target.beanNameTv = (TextView) finder.castView(view, R.id.beanNameTv, "field 'beanNameTv'");
    view = (View) finder.findRequiredView(source, R.id.beanTv, "field 'beanTv'");
    target.beanTv = (TextView) finder.castView(view, R.id.beanTv, "field 'beanTv'");
    view = (View) finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = (TextView) finder.castView(view, R.id.contentTv, "field 'contentTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references means the target no longer holds the views once unbind is called.
    target.titleBar = null;
    target.imageIv = null;
    target.beanNameTv = null;
    target.beanTv = null;
    target.contentTv = null;
  }
}
