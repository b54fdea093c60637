/*
 * ButterKnife binder that looks up the search text field and button in a source view, casts them
 * into the target's fields, and clears both fields on unbind.
 */
package com.torravel.health.other.widget.searchview;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class SearchView$$ViewBinder<T extends SearchView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.searchEd, "field 'searchEd'");
    target.searchEd = finder.castView(view, R.id.searchEd, "field 'searchEd'");
    view = finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
  }

  @Override public void unbind(T target) {
    target.searchEd = null;
    target.searchBtn = null;
  }
}
