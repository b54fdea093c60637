/*
 * Connects BeanTaskActivity's view fields and click handlers to the inflated layout, and releases
 * them again. bind looks up each id in the source, casts the view to the field's type and stores
 * it on the target. Four of the views get a click listener that forwards to a handler method on
 * the target. unbind clears the same fourteen fields that bind set, so bind must run first, and
 * the fields hold null after unbind.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.user.view.widget.BeanTaskClass;

/**
 * T is bounded by BeanTaskActivity so the assignments below compile against its package-visible
 * fields. The binder keeps no state of its own.
 */
public class BeanTaskActivity$$ViewBinder<T extends com.torravel.health.user.view.activity.BeanTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only labels the lookup in the failure message. findRequiredView fails
    // instead of returning null when the id is absent from source, so a layout missing any of
    // these ids stops binding at that step.
    view = finder.findRequiredView(source, R.id.beanExplainTv, "field 'beanExplainTv' and method 'onClickExplain'");
    // castView converts the found View to the field's declared type, so a layout element of
    // another class fails here rather than later in the activity.
    target.beanExplainTv = finder.castView(view, R.id.beanExplainTv, "field 'beanExplainTv'");
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // quick double tap does not start the explanation screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickExplain();
      }
    });
    view = finder.findRequiredView(source, R.id.myBeanTv, "field 'myBeanTv'");
    target.myBeanTv = finder.castView(view, R.id.myBeanTv, "field 'myBeanTv'");
    view = finder.findRequiredView(source, R.id.myBeanCountTv, "field 'myBeanCountTv'");
    target.myBeanCountTv = finder.castView(view, R.id.myBeanCountTv, "field 'myBeanCountTv'");
    view = finder.findRequiredView(source, R.id.myBeanCountLintTv, "field 'myBeanCountLintTv'");
    target.myBeanCountLintTv = finder.castView(view, R.id.myBeanCountLintTv, "field 'myBeanCountLintTv'");
    view = finder.findRequiredView(source, R.id.myGradeTv, "field 'myGradeTv'");
    target.myGradeTv = finder.castView(view, R.id.myGradeTv, "field 'myGradeTv'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.taskBackgroundLl, "field 'taskBackgroundLl'");
    target.taskBackgroundLl = finder.castView(view, R.id.taskBackgroundLl, "field 'taskBackgroundLl'");
    view = finder.findRequiredView(source, R.id.beanTaskDay, "field 'beanTaskDay'");
    target.beanTaskDay = finder.castView(view, R.id.beanTaskDay, "field 'beanTaskDay'");
    view = finder.findRequiredView(source, R.id.beanTaskNew, "field 'beanTaskNew'");
    target.beanTaskNew = finder.castView(view, R.id.beanTaskNew, "field 'beanTaskNew'");
    view = finder.findRequiredView(source, R.id.beanTask, "field 'beanTask'");
    target.beanTask = finder.castView(view, R.id.beanTask, "field 'beanTask'");
    view = finder.findRequiredView(source, R.id.moreBeanTv, "field 'moreBeanTv' and method 'onClickMore'");
    target.moreBeanTv = finder.castView(view, R.id.moreBeanTv, "field 'moreBeanTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMore();
      }
    });
    view = finder.findRequiredView(source, R.id.myBean, "field 'myBean'");
    target.myBean = finder.castView(view, R.id.myBean, "field 'myBean'");
    view = finder.findRequiredView(source, R.id.imageIv, "field 'imageIv'");
    target.imageIv = finder.castView(view, R.id.imageIv, "field 'imageIv'");
    view = finder.findRequiredView(source, R.id.beanImage, "field 'beanImage'");
    target.beanImage = finder.castView(view, R.id.beanImage, "field 'beanImage'");
    // beanDetailTv and beanConsumeTv below have no field on the activity; they are looked up only
    // to attach a click handler.
    view = finder.findRequiredView(source, R.id.beanDetailTv, "method 'onClickDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.beanConsumeTv, "method 'onClickConsume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConsume();
      }
    });
  }

  /**
   * Nulls the same fourteen fields that bind set, so any use of them after this call dereferences
   * null. The click listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.beanExplainTv = null;
    target.myBeanTv = null;
    target.myBeanCountTv = null;
    target.myBeanCountLintTv = null;
    target.myGradeTv = null;
    target.progress = null;
    target.taskBackgroundLl = null;
    target.beanTaskDay = null;
    target.beanTaskNew = null;
    target.beanTask = null;
    target.moreBeanTv = null;
    target.myBean = null;
    target.imageIv = null;
    target.beanImage = null;
  }
}
