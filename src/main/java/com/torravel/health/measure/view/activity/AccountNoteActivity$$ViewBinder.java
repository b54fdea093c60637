package com.torravel.health.measure.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.titlebar.TitleBar;

/**
 * findRequiredView fails when an id is missing from the layout. recyclerView takes its id from
 * com.dravanex.health.R rather than com.torravel.health.R, and that id must still exist in the
 * inflated layout.
 */
public class AccountNoteActivity$$ViewBinder<T extends AccountNoteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.noAccountTv, "field 'noAccountTv'");
    target.noAccountTv = finder.castView(view, R.id.noAccountTv, "field 'noAccountTv'");
    view = finder.findRequiredView(source, com.dravanex.health.R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, com.dravanex.health.R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Clears the bound fields so the activity no longer holds its views after unbind.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.noAccountTv = null;
    target.recyclerView = null;
  }
}
