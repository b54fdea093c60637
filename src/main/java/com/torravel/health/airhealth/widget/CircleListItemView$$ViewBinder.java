/*
 * Binds the seven views of a CircleListItemView's layout to its fields and wires its two buttons.
 * For each id, bind finds the required view, casts it to the field's type and stores it. addButton
 * and detailButton get debouncing listeners that pass the clicked view to addCircleBtn and
 * circleDetailBtn. unbind clears all seven fields.
 */
package com.torravel.health.airhealth.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class CircleListItemView$$ViewBinder<T extends CircleListItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circleHeadIv, "field 'circleHeadIv'");
    target.circleHeadIv = finder.castView(view, R.id.circleHeadIv, "field 'circleHeadIv'");
    view = finder.findRequiredView(source, R.id.circleTypeUrl, "field 'circleTypeUrl'");
    target.circleTypeUrl = finder.castView(view, R.id.circleTypeUrl, "field 'circleTypeUrl'");
    // The field titleTv is bound from the circleNameTv id.
    view = finder.findRequiredView(source, R.id.circleNameTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.circleNameTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.peopleNumberTv, "field 'peopleNumberTv'");
    target.peopleNumberTv = finder.castView(view, R.id.peopleNumberTv, "field 'peopleNumberTv'");
    view = finder.findRequiredView(source, R.id.introductionTv, "field 'introductionTv'");
    target.introductionTv = finder.castView(view, R.id.introductionTv, "field 'introductionTv'");
    // The clicked view is passed on as v, and addCircleBtn casts it to Button for onExitCircle.
    view = finder.findRequiredView(source, R.id.addButton, "field 'addBtn' and method 'addCircleBtn'");
    target.addBtn = finder.castView(view, R.id.addButton, "field 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCircleBtn(v);
      }
    });
    view = finder.findRequiredView(source, R.id.detailButton, "field 'detailBtn' and method 'circleDetailBtn'");
    target.detailBtn = finder.castView(view, R.id.detailButton, "field 'detailBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.circleDetailBtn(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.circleHeadIv = null;
    target.circleTypeUrl = null;
    target.titleTv = null;
    target.peopleNumberTv = null;
    target.introductionTv = null;
    target.addBtn = null;
    target.detailBtn = null;
  }
}
