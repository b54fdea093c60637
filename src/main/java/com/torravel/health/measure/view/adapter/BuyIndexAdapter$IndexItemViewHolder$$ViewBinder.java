/*
 * Generated ButterKnife binder that connects the views of one IndexItemViewHolder row to the
 * holder's fields and click methods. bind finds each view in source by id, casts it to the field's
 * type and stores it on target. Five of the views (the check box, the name area and the three
 * price labels) also get a DebouncingOnClickListener that forwards the tap to the matching holder
 * method. unbind clears the same thirteen fields that bind filled.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class BuyIndexAdapter$IndexItemViewHolder$$ViewBinder<T extends com.torravel.health.measure.view.adapter.BuyIndexAdapter.IndexItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the row layout has no view with this
    // id, so every id bound here must exist in that layout; the description names both the field
    // and the click method that depend on it.
    view = finder.findRequiredView(source, R.id.chooseIv, "field 'chooseIv' and method 'onClickChooseIv'");
    target.chooseIv = finder.castView(view, R.id.chooseIv, "field 'chooseIv'");
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap runs onClickChooseIv once and toggles the choice only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseIv();
      }
    });
    view = finder.findRequiredView(source, R.id.indexNameFly, "field 'indexNameFly' and method 'onClickIndexNameFly'");
    target.indexNameFly = finder.castView(view, R.id.indexNameFly, "field 'indexNameFly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIndexNameFly();
      }
    });
    view = finder.findRequiredView(source, R.id.indexIcon, "field 'indexIcon'");
    target.indexIcon = finder.castView(view, R.id.indexIcon, "field 'indexIcon'");
    view = finder.findRequiredView(source, R.id.validTimeTv, "field 'validTimeTv'");
    target.validTimeTv = finder.castView(view, R.id.validTimeTv, "field 'validTimeTv'");
    view = finder.findRequiredView(source, R.id.indexNameTv, "field 'indexNameTv'");
    target.indexNameTv = finder.castView(view, R.id.indexNameTv, "field 'indexNameTv'");
    view = finder.findRequiredView(source, R.id.extendIv, "field 'extendIv'");
    target.extendIv = finder.castView(view, R.id.extendIv, "field 'extendIv'");
    view = finder.findRequiredView(source, R.id.framelayoutView, "field 'framelayoutView'");
    // framelayoutView is declared as a plain View, so the found view is stored directly with no
    // cast.
    target.framelayoutView = view;
    view = finder.findRequiredView(source, R.id.introductionRly, "field 'introductionRly'");
    target.introductionRly = finder.castView(view, R.id.introductionRly, "field 'introductionRly'");
    view = finder.findRequiredView(source, R.id.introductionTv, "field 'introductionTv'");
    target.introductionTv = finder.castView(view, R.id.introductionTv, "field 'introductionTv'");
    view = finder.findRequiredView(source, R.id.dayUseTv, "field 'dayUseTv' and method 'onClickDayUseTv'");
    target.dayUseTv = finder.castView(view, R.id.dayUseTv, "field 'dayUseTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDayUseTv();
      }
    });
    view = finder.findRequiredView(source, R.id.monthUseTv, "field 'monthUseTv' and method 'onClickMonthUseTv'");
    target.monthUseTv = finder.castView(view, R.id.monthUseTv, "field 'monthUseTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMonthUseTv();
      }
    });
    view = finder.findRequiredView(source, R.id.foreverUseTv, "field 'foreverUseTv' and method 'onClickForeverUseTv'");
    target.foreverUseTv = finder.castView(view, R.id.foreverUseTv, "field 'foreverUseTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForeverUseTv();
      }
    });
    // relativeLine is also a plain View field, so no cast is needed.
    view = finder.findRequiredView(source, R.id.relativeLine, "field 'relativeLine'");
    target.relativeLine = view;
  }

  @Override
  public void unbind(T target) {
    // After these fields are cleared, any holder method that touches them would fail on null, so
    // the holder must not be used again until bind runs.
    target.chooseIv = null;
    target.indexNameFly = null;
    target.indexIcon = null;
    target.validTimeTv = null;
    target.indexNameTv = null;
    target.extendIv = null;
    target.framelayoutView = null;
    target.introductionRly = null;
    target.introductionTv = null;
    target.dayUseTv = null;
    target.monthUseTv = null;
    target.foreverUseTv = null;
    target.relativeLine = null;
  }
}
