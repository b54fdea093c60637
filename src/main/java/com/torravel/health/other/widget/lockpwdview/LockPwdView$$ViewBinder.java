/*
 * Fills and clears the five view fields of LockPwdView for ButterKnife. bind looks up each id in
 * the source view and casts it to the field's type, and unbind drops every reference.
 */
package com.torravel.health.other.widget.lockpwdview;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class LockPwdView$$ViewBinder<T extends LockPwdView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so the inflated
    // layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.lockPwdText, "field 'text'");
    target.text = finder.castView(view, R.id.lockPwdText, "field 'text'");
    view = finder.findRequiredView(source, R.id.keyboard, "field 'keybooard'");
    target.keybooard = finder.castView(view, R.id.keyboard, "field 'keybooard'");
    view = finder.findRequiredView(source, R.id.topTextView, "field 'topTextView'");
    target.topTextView = finder.castView(view, R.id.topTextView, "field 'topTextView'");
    view = finder.findRequiredView(source, R.id.bottomTextView, "field 'bottomText'");
    target.bottomText = finder.castView(view, R.id.bottomTextView, "field 'bottomText'");
    view = finder.findRequiredView(source, R.id.forgetTextView, "field 'forgetText'");
    target.forgetText = finder.castView(view, R.id.forgetTextView, "field 'forgetText'");
  }

  /**
   * After unbind the fields are null, so LockPwdView methods that use them must not run
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.text = null;
    target.keybooard = null;
    target.topTextView = null;
    target.bottomText = null;
    target.forgetText = null;
  }
}
