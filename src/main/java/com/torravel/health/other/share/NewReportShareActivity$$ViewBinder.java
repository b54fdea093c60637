/*
 * Wires the share screen's two buttons. bind looks up each required view, stores it in the
 * target's field and attaches a click listener that calls the matching handler. unbind clears both
 * fields so the activity no longer holds the views.
 */
package com.torravel.health.other.share;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

 public class NewReportShareActivity$$ViewBinder<T extends com.torravel.health.other.share.NewReportShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton' and method 'onClickShare'");
    target.shareButton = finder.castView(view, R.id.shareButton, "field 'shareButton'");
    // The debouncing listener keeps a rapid double tap from running onClickShare twice; the save
    // button gets the same guard below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = finder.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onClickSave'");
    target.saveButton = finder.castView(view, R.id.saveButton, "field 'saveButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.shareButton = null;
    target.saveButton = null;
  }
}
