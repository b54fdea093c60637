/*
 * Fills the five view fields of a community row holder (the container, avatar, circle name,
 * description and right arrow) by required id lookups, and nulls them all on unbind.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class CommunityAdapter$CommunityViewHolder$$ViewBinder<T extends CommunityAdapter.CommunityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts each view to the holder's field type, so a layout whose id maps to a view of
    // another type fails here.
    target.communityItem = finder.castView((View) finder.findRequiredView(source, R.id.communityItem, "field 'communityItem'"), R.id.communityItem, "field 'communityItem'");
    target.avatarIv = finder.castView((View) finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'"), R.id.avatarIv, "field 'avatarIv'");
    target.circleNameTv = finder.castView((View) finder.findRequiredView(source, R.id.circleNameTv, "field 'circleNameTv'"), R.id.circleNameTv, "field 'circleNameTv'");
    target.descriptionTv = finder.castView((View) finder.findRequiredView(source, R.id.descriptionTv, "field 'descriptionTv'"), R.id.descriptionTv, "field 'descriptionTv'");
    target.rightArrowIv = finder.castView((View) finder.findRequiredView(source, R.id.rightArrowIv, "field 'rightArrowIv'"), R.id.rightArrowIv, "field 'rightArrowIv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the holder release its views.
    target.communityItem = null;
    target.avatarIv = null;
    target.circleNameTv = null;
    target.descriptionTv = null;
    target.rightArrowIv = null;
  }
}
