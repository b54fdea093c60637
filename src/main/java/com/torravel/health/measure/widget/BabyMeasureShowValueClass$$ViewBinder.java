/*
 * Fills the three view fields of a BabyMeasureShowValueClass by looking each id up in the source
 * and casting the view to the field's type. unbind clears the same fields.
 */
package com.torravel.health.measure.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class BabyMeasureShowValueClass$$ViewBinder<T extends BabyMeasureShowValueClass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A missing id or a view of the wrong type makes the lookup throw, and the quoted text names
    // the field in that error.
    target.valueFly = finder.castView((View) finder.findRequiredView(source, R.id.valueFly, "field 'valueFly'"), R.id.valueFly, "field 'valueFly'");
    target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
    target.valueTv = finder.castView((View) finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'"), R.id.valueTv, "field 'valueTv'");
  }

  @Override public void unbind(T target) {
    target.valueFly = null;
    target.titleTv = null;
    target.valueTv = null;
  }
}
