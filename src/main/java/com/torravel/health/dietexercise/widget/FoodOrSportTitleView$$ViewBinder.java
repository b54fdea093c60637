/*
 * Connects the image, name, calorie, collect-icon and upload fields of FoodOrSportTitleView to
 * their views by id. bind finds and casts each required view from source into the target, and
 * unbind clears the same five fields.
 */
package com.torravel.health.dietexercise.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class FoodOrSportTitleView$$ViewBinder<T extends FoodOrSportTitleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_categoryIv, "field 'iv'");
    target.iv = finder.castView(view, R.id.food_categoryIv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.food_Name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.food_Name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.food_kcal_g, "field 'tvKcalG'");
    target.tvKcalG = finder.castView(view, R.id.food_kcal_g, "field 'tvKcalG'");
    // init attaches its click listener to this view right after binding, so this field must be set
    // by bind first.
    view = finder.findRequiredView(source, R.id.food_grade, "field 'gradeIv'");
    target.gradeIv = finder.castView(view, R.id.food_grade, "field 'gradeIv'");
    view = finder.findRequiredView(source, R.id.uploadTv, "field 'uploadTv'");
    target.uploadTv = finder.castView(view, R.id.uploadTv, "field 'uploadTv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvName = null;
    target.tvKcalG = null;
    target.gradeIv = null;
    target.uploadTv = null;
  }
}
