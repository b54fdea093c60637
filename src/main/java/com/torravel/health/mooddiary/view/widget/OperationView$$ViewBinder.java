/*
 * Binds the nine views that OperationView uses, from its inflated layout, and clears them again.
 * For each field, bind first looks up the view by id with findRequiredView and then casts it to
 * the field's type with castView. The quoted description names the field in the error ButterKnife
 * raises when a required view is missing from the layout. unbind sets every field it bound back to
 * null.
 */
package com.torravel.health.mooddiary.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class OperationView$$ViewBinder<T extends OperationView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set by a lookup followed by a cast, and both use the same id and description. A
   * field's type only has to match the view type that its id inflates to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moodIv, "field 'moodIv'");
    target.moodIv = finder.castView(view, R.id.moodIv, "field 'moodIv'");
    view = finder.findRequiredView(source, R.id.weatherIv, "field 'weatherIv'");
    target.weatherIv = finder.castView(view, R.id.weatherIv, "field 'weatherIv'");
    view = finder.findRequiredView(source, R.id.measuredDataIv, "field 'measuredDataIv'");
    target.measuredDataIv = finder.castView(view, R.id.measuredDataIv, "field 'measuredDataIv'");
    view = finder.findRequiredView(source, R.id.shareCircleIv, "field 'shareCircleIv'");
    target.shareCircleIv = finder.castView(view, R.id.shareCircleIv, "field 'shareCircleIv'");
    view = finder.findRequiredView(source, R.id.analysisReportTv, "field 'analysisReportTv'");
    target.analysisReportTv = finder.castView(view, R.id.analysisReportTv, "field 'analysisReportTv'");
    // The four container ids use snake case (l_mood and so on) while the fields are camel case, so
    // the id and the field name differ in these pairs.
    view = finder.findRequiredView(source, R.id.l_mood, "field 'lMood'");
    target.lMood = finder.castView(view, R.id.l_mood, "field 'lMood'");
    view = finder.findRequiredView(source, R.id.l_weather, "field 'lWeather'");
    target.lWeather = finder.castView(view, R.id.l_weather, "field 'lWeather'");
    view = finder.findRequiredView(source, R.id.l_report, "field 'lReport'");
    target.lReport = finder.castView(view, R.id.l_report, "field 'lReport'");
    view = finder.findRequiredView(source, R.id.l_share, "field 'lShare'");
    target.lShare = finder.castView(view, R.id.l_share, "field 'lShare'");
  }

  /**
   * After this runs, any OperationView method that touches these fields throws
   * NullPointerException until the view is bound again.
   */
  @Override public void unbind(T target) {
    target.moodIv = null;
    target.weatherIv = null;
    target.measuredDataIv = null;
    target.shareCircleIv = null;
    target.analysisReportTv = null;
    target.lMood = null;
    target.lWeather = null;
    target.lReport = null;
    target.lShare = null;
  }
}
