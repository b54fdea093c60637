/*
 * Generated binder for signDialog that runs the base dialog binder first, then requires and casts
 * imageView and bottomTv; unbind clears the base fields and then nulls these two.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class signDialog$$ViewBinder<T extends signDialog> extends BaseCustomDialog$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
    view = (View) finder.findRequiredView(source, R.id.bottomTv, "field 'bottomTv'");
    target.bottomTv = (TextView) finder.castView(view, R.id.bottomTv, "field 'bottomTv'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.imageView = null;
    target.bottomTv = null;
  }
}
