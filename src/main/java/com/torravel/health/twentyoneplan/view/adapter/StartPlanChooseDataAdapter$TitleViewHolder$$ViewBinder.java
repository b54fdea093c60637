/*
 * Fills the header row's four text fields (time, weight, body fat and report) from views found in
 * the row by id. unbind resets all four to null so the holder no longer keeps those views.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class StartPlanChooseDataAdapter$TitleViewHolder$$ViewBinder<T extends StartPlanChooseDataAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void unbind(T target) {
    target.timeTv = null;
    target.weightTv = null;
    target.bodyfatTv = null;
    target.reportTv = null;
  }

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Field names and ids differ here: timeTv comes from titleTime, bodyfatTv from titlefat and
    // reportTv from titlereport. Each lookup fails if the id is missing or the view is not a
    // TextView.
    target.timeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleTime, "field 'timeTv'"), R.id.titleTime, "field 'timeTv'");
    target.weightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleWeight, "field 'weightTv'"), R.id.titleWeight, "field 'weightTv'");
    target.bodyfatTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titlefat, "field 'bodyfatTv'"), R.id.titlefat, "field 'bodyfatTv'");
    target.reportTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titlereport, "field 'reportTv'"), R.id.titlereport, "field 'reportTv'");
  }
}
