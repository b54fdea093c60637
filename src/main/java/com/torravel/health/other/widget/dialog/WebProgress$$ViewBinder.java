/*
 * Generated binder for the progress dialog. It requires and casts the logo image, the loading text
 * and the cancel button, and routes the button's clicks to onCancelBtnClick. unbind nulls the
 * three fields but leaves the click listener on the button.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class WebProgress$$ViewBinder<T extends WebProgress> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ProgressLogoIv, "field 'mProgressLogoIv'");
    target.mProgressLogoIv = (ImageView) finder.castView(view, R.id.ProgressLogoIv, "field 'mProgressLogoIv'");
    view = (View) finder.findRequiredView(source, R.id.LoadingTv, "field 'mLoadingTv'");
    target.mLoadingTv = (TextView) finder.castView(view, R.id.LoadingTv, "field 'mLoadingTv'");
    view = (View) finder.findRequiredView(source, R.id.cancelBtn, "field 'mCancelBtn' and method 'onCancelBtnClick'");
    target.mCancelBtn = (Button) finder.castView(view, R.id.cancelBtn, "field 'mCancelBtn'");
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a double
    // tap calls onCancelBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mProgressLogoIv = null;
    target.mLoadingTv = null;
    target.mCancelBtn = null;
  }
}
