/*
 * Binds WeatherPictureView's three fields from the shared mood picture layout. This is why the
 * weather fields map to the moodGv, diaryTv and moodTitleIv ids rather than to ids with matching
 * names. Each field is looked up and then cast, and unbind clears all three.
 */
package com.torravel.health.mooddiary.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class WeatherPictureView$$ViewBinder<T extends WeatherPictureView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moodGv, "field 'weatherGv'");
    target.weatherGv = finder.castView(view, R.id.moodGv, "field 'weatherGv'");
    view = finder.findRequiredView(source, R.id.diaryTv, "field 'weatherTv'");
    target.weatherTv = finder.castView(view, R.id.diaryTv, "field 'weatherTv'");
    view = finder.findRequiredView(source, R.id.moodTitleIv, "field 'weatherIv'");
    target.weatherIv = finder.castView(view, R.id.moodTitleIv, "field 'weatherIv'");
  }

  @Override public void unbind(T target) {
    target.weatherGv = null;
    target.weatherTv = null;
    target.weatherIv = null;
  }
}
