/*
 * Wires PairNetWifiActivity's view fields to the views in its layout, and clears those fields
 * again on unbind. bind looks up each view by resource id through the ButterKnife Finder, casts it
 * to the field's type and stores it on the target. Two of the views also get click listeners that
 * forward to the target's onViewClicked. unbind nulls the same ten fields that bind fills, so it
 * only makes sense after bind.
 */
package com.torravel.health.measure.nativeview.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class PairNetWifiActivity$$ViewBinder<T extends com.torravel.health.measure.nativeview.activity.PairNetWifiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and castView fails when the
    // view's class does not fit the field; the quoted description names the field in either error.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.wifiStatusTv, "field 'mWifiStatusTv'");
    target.mWifiStatusTv = finder.castView(view, R.id.wifiStatusTv, "field 'mWifiStatusTv'");
    view = finder.findRequiredView(source, R.id.curwifiName, "field 'mCurWifiName'");
    target.mCurWifiName = finder.castView(view, R.id.curwifiName, "field 'mCurWifiName'");
    view = finder.findRequiredView(source, R.id.resetConnectLy, "field 'mResetConnectLy'");
    target.mResetConnectLy = finder.castView(view, R.id.resetConnectLy, "field 'mResetConnectLy'");
    view = finder.findRequiredView(source, R.id.check_now, "field 'mCheckNow' and method 'onViewClicked'");
    target.mCheckNow = finder.castView(view, R.id.check_now, "field 'mCheckNow'");
    // The debouncing listener drops extra clicks that arrive right after one is handled, so a
    // rapid double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pair_net_failed_hint, "field 'mPairNetFailedHint'");
    target.mPairNetFailedHint = finder.castView(view, R.id.pair_net_failed_hint, "field 'mPairNetFailedHint'");
    view = finder.findRequiredView(source, R.id.pair_net_again, "field 'mPairNetAgain' and method 'onViewClicked'");
    target.mPairNetAgain = finder.castView(view, R.id.pair_net_again, "field 'mPairNetAgain'");
    // This is the same forwarding as for check_now; onViewClicked tells the two buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBarThree, "field 'mProgressWheel'");
    target.mProgressWheel = finder.castView(view, R.id.progressBarThree, "field 'mProgressWheel'");
    view = finder.findRequiredView(source, R.id.wifi_pair_fail_iv, "field 'mWifiPairFailIv'");
    target.mWifiPairFailIv = finder.castView(view, R.id.wifi_pair_fail_iv, "field 'mWifiPairFailIv'");
    view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
    target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
  }

  @Override
  public void unbind(T target) {
    // After this, the activity's view fields are null, so any later use of them must check for
    // null first.
    target.mTitleBar = null;
    target.mWifiStatusTv = null;
    target.mCurWifiName = null;
    target.mResetConnectLy = null;
    target.mCheckNow = null;
    target.mPairNetFailedHint = null;
    target.mPairNetAgain = null;
    target.mProgressWheel = null;
    target.mWifiPairFailIv = null;
    target.mProgressText = null;
  }
}
