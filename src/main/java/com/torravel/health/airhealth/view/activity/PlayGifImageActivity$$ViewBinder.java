/*
 * Binds PlayGifImageActivity's gifImageView field to the required view with id giv on bind. unbind
 * sets the field back to null so the activity stops referencing the view.
 */
package com.torravel.health.airhealth.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

import pl.droidsonroids.gif.GifImageView;

public class PlayGifImageActivity$$ViewBinder<T extends PlayGifImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.giv, "field 'gifImageView'");
    target.gifImageView = finder.castView(view, R.id.giv, "field 'gifImageView'");
  }

  @Override
  public void unbind(T target) {
    target.gifImageView = null;
  }
}
