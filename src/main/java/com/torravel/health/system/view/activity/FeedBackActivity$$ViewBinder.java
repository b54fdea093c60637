/*
 * Binds the feedback screen's text box, counter, send button, input container, scroll view, image
 * grid and red dot to their fields, and wires the send button to the activity's send handler.
 * unbind clears every bound field.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.textNumTv, "field 'textNumTv'");
    target.textNumTv = finder.castView(view, R.id.textNumTv, "field 'textNumTv'");
    // The description names both the field and the click method, since this one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.sendTv, "field 'sendTv' and method 'onClickSendTv'");
    target.sendTv = finder.castView(view, R.id.sendTv, "field 'sendTv'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // reaches onClickSendTv once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickSendTv();
      }
    });
    view = finder.findRequiredView(source, R.id.editRly, "field 'editRly'");
    target.editRly = finder.castView(view, R.id.editRly, "field 'editRly'");
    view = finder.findRequiredView(source, R.id.sc_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sc_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.publishImageGv, "field 'publishImageGv'");
    target.publishImageGv = finder.castView(view, R.id.publishImageGv, "field 'publishImageGv'");
    view = finder.findRequiredView(source, R.id.red_dog_feedBack, "field 'mRedDog'");
    target.mRedDog = finder.castView(view, R.id.red_dog_feedBack, "field 'mRedDog'");
  }

  /**
   * Drops the references so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.editText = null;
    target.textNumTv = null;
    target.sendTv = null;
    target.editRly = null;
    target.mScrollView = null;
    target.publishImageGv = null;
    target.mRedDog = null;
  }
}
