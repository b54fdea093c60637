/*
 * Binds MainTabHost's annotated view fields for ButterKnife, which finds this class by the
 * target's class name plus $$ViewBinder. bind looks up each required view by id in the source and
 * casts it into its field; unbind nulls the same fifteen fields.
 */
package com.torravel.health.main.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MainTabHost$$ViewBinder<T extends MainTabHost> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing, naming the quoted field; because the lookups
   * run in order, fields after a missing id stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.measureIv, "field 'measureIv'");
    // castView checks that the found view fits the field's declared type.
    target.measureIv = finder.castView(view, R.id.measureIv, "field 'measureIv'");
    view = finder.findRequiredView(source, R.id.measureTv, "field 'measureTv'");
    target.measureTv = finder.castView(view, R.id.measureTv, "field 'measureTv'");
    view = finder.findRequiredView(source, R.id.serviceIv, "field 'serviceIv'");
    target.serviceIv = finder.castView(view, R.id.serviceIv, "field 'serviceIv'");
    // serviceTv comes from the serviceView id, matching its @Bind annotation.
    view = finder.findRequiredView(source, R.id.serviceView, "field 'serviceTv'");
    target.serviceTv = finder.castView(view, R.id.serviceView, "field 'serviceTv'");
    view = finder.findRequiredView(source, R.id.airHealthIv, "field 'airHealthIv'");
    target.airHealthIv = finder.castView(view, R.id.airHealthIv, "field 'airHealthIv'");
    view = finder.findRequiredView(source, R.id.airHealthTv, "field 'airHealthTv'");
    target.airHealthTv = finder.castView(view, R.id.airHealthTv, "field 'airHealthTv'");
    view = finder.findRequiredView(source, R.id.userIv, "field 'userIv'");
    target.userIv = finder.castView(view, R.id.userIv, "field 'userIv'");
    view = finder.findRequiredView(source, R.id.userTv, "field 'userTv'");
    target.userTv = finder.castView(view, R.id.userTv, "field 'userTv'");
    // The four tab containers are typed as ViewGroup; MainTabHost tags them with indexes and
    // listens for taps on them.
    view = finder.findRequiredView(source, R.id.measureLy, "field 'measureLy'");
    target.measureLy = finder.castView(view, R.id.measureLy, "field 'measureLy'");
    view = finder.findRequiredView(source, R.id.serviceLy, "field 'serviceLy'");
    target.serviceLy = finder.castView(view, R.id.serviceLy, "field 'serviceLy'");
    view = finder.findRequiredView(source, R.id.airHealthLy, "field 'airHealthLy'");
    target.airHealthLy = finder.castView(view, R.id.airHealthLy, "field 'airHealthLy'");
    view = finder.findRequiredView(source, R.id.userLy, "field 'userLy'");
    target.userLy = finder.castView(view, R.id.userLy, "field 'userLy'");
    // The three red dot badges are bound like the tab views and are toggled by MainTabHost's
    // setters.
    view = finder.findRequiredView(source, R.id.systemRedDot, "field 'systemRedDot'");
    target.systemRedDot = finder.castView(view, R.id.systemRedDot, "field 'systemRedDot'");
    view = finder.findRequiredView(source, R.id.circleRedDot, "field 'circleRedDot'");
    target.circleRedDot = finder.castView(view, R.id.circleRedDot, "field 'circleRedDot'");
    view = finder.findRequiredView(source, R.id.mineRedDot, "field 'mineRedDot'");
    target.mineRedDot = finder.castView(view, R.id.mineRedDot, "field 'mineRedDot'");
  }

  /**
   * After this, every bound field of MainTabHost is null, so its tab and red dot methods would
   * fail until the views are bound again.
   */
  @Override public void unbind(T target) {
    target.measureIv = null;
    target.measureTv = null;
    target.serviceIv = null;
    target.serviceTv = null;
    target.airHealthIv = null;
    target.airHealthTv = null;
    target.userIv = null;
    target.userTv = null;
    target.measureLy = null;
    target.serviceLy = null;
    target.airHealthLy = null;
    target.userLy = null;
    target.systemRedDot = null;
    target.circleRedDot = null;
    target.mineRedDot = null;
  }
}
