/*
 * Binds ImageMessageDialog's view fields to the views with matching ids and routes neverRemindTv
 * clicks to onNeverRemindClick. bind lets the parent binder run first. It then looks up each id
 * with findRequiredView, which fails with the quoted description if the view is absent, and casts
 * the result into the target field. unbind clears the parent's bindings and then nulls the same
 * six fields, so the dialog keeps no references to its views.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class ImageMessageDialog$$ViewBinder<T extends com.torravel.health.other.widget.dialog.ImageMessageDialog> extends com.torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.topTv, "field 'topTv'");
    target.topTv = finder.castView(view, R.id.topTv, "field 'topTv'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.bottomTv, "field 'bottomTv'");
    target.bottomTv = finder.castView(view, R.id.bottomTv, "field 'bottomTv'");
    view = finder.findRequiredView(source, R.id.lookMeasureLly, "field 'lookMeasureLly'");
    target.lookMeasureLly = finder.castView(view, R.id.lookMeasureLly, "field 'lookMeasureLly'");
    view = finder.findRequiredView(source, R.id.rightMeasureTv, "field 'rightMeasureTv'");
    target.rightMeasureTv = finder.castView(view, R.id.rightMeasureTv, "field 'rightMeasureTv'");
    // The description names both the field and the click method, since this one view serves both.
    view = finder.findRequiredView(source, R.id.neverRemindTv, "field 'neverRemindTv' and method 'onNeverRemindClick'");
    target.neverRemindTv = finder.castView(view, R.id.neverRemindTv, "field 'neverRemindTv'");
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap toggles
    // the check state only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNeverRemindClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.topTv = null;
    target.imageView = null;
    target.bottomTv = null;
    target.lookMeasureLly = null;
    target.rightMeasureTv = null;
    target.neverRemindTv = null;
  }
}
