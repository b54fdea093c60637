/*
 * Binds the four required views of the quick-add screen into the activity's fields. Clicks on
 * three of them, the add-record image, the delete button and the add button, go to their handler
 * methods through debouncing listeners. findRequiredView throws if an id is absent from the
 * layout.
 */
package com.torravel.health.dietexercise.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;

public class FoodQuickAddActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.FoodQuickAddActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.addRecordIv, "field 'addRecordIv' and method 'onAddRecordClick'");
    target.addRecordIv = finder.castView(view, R.id.addRecordIv, "field 'addRecordIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddRecordClick();
      }
    });
    // foodLv only gets its field set and no click listener.
    view = finder.findRequiredView(source, R.id.foodLv, "field 'foodLv'");
    target.foodLv = finder.castView(view, R.id.foodLv, "field 'foodLv'");
    view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onAddRecordDeleteClick'");
    target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddRecordDeleteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn' and method 'onAddRecordCommitClick'");
    target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddRecordCommitClick();
      }
    });
  }

  /**
   * Nulling all four fields releases the views after unbinding, so handlers must not touch them
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.addRecordIv = null;
    target.foodLv = null;
    target.deleteBtn = null;
    target.addBtn = null;
  }
}
