/*
 * Binds five views and one color resource for BeanRecordActivity. Each required view is looked up
 * by id and cast to its field's type, with the quoted name reported if the id is missing.
 * divideColor is read from resources through the source's context. unbind clears only the five
 * view fields; the primitive divideColor keeps its value.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.titlebar.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BeanRecordActivity$$ViewBinder<T extends BeanRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.beanNoTv, "field 'beanNoTv'");
    target.beanNoTv = finder.castView(view, R.id.beanNoTv, "field 'beanNoTv'");
    view = finder.findRequiredView(source, R.id.recordTv, "field 'recordTv'");
    target.recordTv = finder.castView(view, R.id.recordTv, "field 'recordTv'");
    view = finder.findRequiredView(source, R.id.recordRv, "field 'recordRv'");
    target.recordRv = finder.castView(view, R.id.recordRv, "field 'recordRv'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'ptrClassicFrameLayout'");
    // The context comes from the same source the views are found in, so the color follows that
    // source's resources.
    Resources res = context.getResources();
    target.divideColor = res.getColor(R.color.list_divider_color);
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.beanNoTv = null;
    target.recordTv = null;
    target.recordRv = null;
    target.ptrClassicFrameLayout = null;
  }
}
