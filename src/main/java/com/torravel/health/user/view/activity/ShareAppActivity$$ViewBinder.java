/*
 * Connects ShareAppActivity's layout to its view fields. bind looks up each required id in source,
 * casts the view to the field's declared type and stores it on the target, then puts a debounced
 * click listener on the share button that calls onClickShareBtn. unbind clears the same six
 * fields, so the fields must not be read after it runs.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.titlebar.TitleBar;

public class ShareAppActivity$$ViewBinder<T extends com.torravel.health.user.view.activity.ShareAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, and
    // castView fails the same way when the view has another type, so binding never leaves a field
    // silently null.
    view = (View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.headIv, "field 'headIv'");
    target.headIv = (ImageView) finder.castView(view, R.id.headIv, "field 'headIv'");
    view = (View) finder.findRequiredView(source, R.id.inviteCodeTv, "field 'inviteCodeTv'");
    target.inviteCodeTv = (TextView) finder.castView(view, R.id.inviteCodeTv, "field 'inviteCodeTv'");
    view = (View) finder.findRequiredView(source, R.id.beanContentTv, "field 'beanContentTv'");
    target.beanContentTv = (TextView) finder.castView(view, R.id.beanContentTv, "field 'beanContentTv'");
    view = (View) finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = (TextView) finder.castView(view, R.id.contentTv, "field 'contentTv'");
    // One lookup serves both the shareBtn field and the click handler, which is why its
    // description names both.
    view = (View) finder.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'onClickShareBtn'");
    target.shareBtn = (SolidBgBtnTextView) finder.castView(view, R.id.shareBtn, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareBtn();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.headIv = null;
    target.inviteCodeTv = null;
    target.beanContentTv = null;
    target.contentTv = null;
    target.shareBtn = null;
  }
}
