/*
 * Binds the seven annotated fields of ApplyProgressFragment to views found by id in the source,
 * and clears them again on unbind. Each field goes through the same two steps. First,
 * findRequiredView fetches the view, and it throws with the given field description if that id is
 * absent. Then castView converts the view to the field's declared type. bind must run before the
 * fragment touches any of these fields, and unbind leaves them all null.
 */
package com.torravel.health.airhealth.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ApplyProgressFragment$$ViewBinder<T extends ApplyProgressFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view variable is reused for each lookup, so every lookup must be cast and
   * assigned before the next one starts.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.applyProgress, "field 'applyProgress'");
    target.applyProgress = finder.castView(view, R.id.applyProgress, "field 'applyProgress'");
    view = finder.findRequiredView(source, R.id.joinType, "field 'joinType'");
    target.joinType = finder.castView(view, R.id.joinType, "field 'joinType'");
    view = finder.findRequiredView(source, R.id.joinName, "field 'joinName'");
    target.joinName = finder.castView(view, R.id.joinName, "field 'joinName'");
    view = finder.findRequiredView(source, R.id.contactName, "field 'contactName'");
    target.contactName = finder.castView(view, R.id.contactName, "field 'contactName'");
    view = finder.findRequiredView(source, R.id.joinPhone, "field 'joinPhone'");
    target.joinPhone = finder.castView(view, R.id.joinPhone, "field 'joinPhone'");
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
    view = finder.findRequiredView(source, R.id.inviteBtn, "field 'inviteBtn'");
    target.inviteBtn = finder.castView(view, R.id.inviteBtn, "field 'inviteBtn'");
  }

  /**
   * Nulls each bound field so the fragment stops holding its views; any use after this needs a
   * fresh bind.
   */
  @Override public void unbind(T target) {
    target.applyProgress = null;
    target.joinType = null;
    target.joinName = null;
    target.contactName = null;
    target.joinPhone = null;
    target.describe = null;
    target.inviteBtn = null;
  }
}
