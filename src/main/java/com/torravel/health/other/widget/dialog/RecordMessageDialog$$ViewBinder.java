/*
 * Generated binder built on the base dialog's binder: bind lets the parent bind its fields first,
 * then requires and casts rulerView, and unbind clears the parent's fields before nulling
 * rulerView.
 */
package com.torravel.health.other.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.ruleview.RulerView;

public class RecordMessageDialog$$ViewBinder<T extends RecordMessageDialog> extends BaseCustomDialog$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.rulerView, "field 'rulerView'");
    target.rulerView = (RulerView) finder.castView(view, R.id.rulerView, "field 'rulerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.rulerView = null;
  }
}
