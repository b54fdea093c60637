/*
 * Wires the about screen's layout to AboutActivity. bind looks up two views into the activity's
 * fields and puts click listeners on four more views, each of which calls one of the activity's
 * handlers. unbind clears the two fields again. bind must run after the layout is set, because
 * every lookup is required and fails if its view is missing.
 */
package com.torravel.health.system.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class AboutActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.AboutActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if the id is absent. castView fails with
    // the same description if the view is not of the field's type.
    target.newVersionIv = finder.castView((View) finder.findRequiredView(source, R.id.newVersionIv, "field 'newVersionIv'"), R.id.newVersionIv, "field 'newVersionIv'");
    target.versionTv = finder.castView((View) finder.findRequiredView(source, R.id.versionTv, "field 'versionTv'"), R.id.versionTv, "field 'versionTv'");
    // One local is reused for each click target. These views are not kept as fields, so unbind has
    // nothing to clear for them.
    View view;
    view = finder.findRequiredView(source, R.id.l_score, "method 'onDoScoreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoScoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.newVersionLy, "method 'onVersionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.protocolTv, "method 'onProtocolClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProtocolClick();
      }
    });
    view = finder.findRequiredView(source, R.id.privicyTv, "method 'onPrivicyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivicyClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.newVersionIv = null;
    target.versionTv = null;
  }
}
