/*
 * Binds the four views of a heart-rate item holder. bind looks up each required view by resource
 * id in the source view and casts it into the matching holder field. unbind clears those same
 * fields, so the holder no longer references its views.
 */
package com.torravel.health.wristband.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

// Generated code from Butter Knife. Do not modify!
public class HeartRateMaxSetAdapter$HeartDesViewHolder$$ViewBinder<T extends HeartRateMaxSetAdapter.HeartDesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the error Butter Knife raises when the id is absent, so
    // each of these four ids must exist in the item layout.
    view = finder.findRequiredView(source, R.id.titleIv, "field 'titleIv'");
    target.titleIv = finder.castView(view, R.id.titleIv, "field 'titleIv'");
    view = finder.findRequiredView(source, R.id.titleName, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.titleName, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.titleValue, "field 'titleValue'");
    target.titleValue = finder.castView(view, R.id.titleValue, "field 'titleValue'");
    view = finder.findRequiredView(source, R.id.des, "field 'des'");
    target.des = finder.castView(view, R.id.des, "field 'des'");
  }

  /**
   * Clears exactly the four fields that bind sets; adding a view means changing both methods
   * together.
   */
  @Override public void unbind(T target) {
    target.titleIv = null;
    target.titleName = null;
    target.titleValue = null;
    target.des = null;
  }
}
