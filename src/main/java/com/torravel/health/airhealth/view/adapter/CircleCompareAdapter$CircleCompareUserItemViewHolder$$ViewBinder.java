/*
 * Fills the five view fields of a ranking row holder (medal image, rank number, avatar, user name
 * and score) from its view, and nulls them on unbind so the holder no longer holds the views.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class CircleCompareAdapter$CircleCompareUserItemViewHolder$$ViewBinder<T extends CircleCompareAdapter.CircleCompareUserItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every id is looked up as required, so a row layout without one of them fails during binding;
    // castView casts to each field's declared type, such as the circular avatar view.
    target.topThreeRankingIv = finder.castView((View) finder.findRequiredView(source, R.id.topThreeRankingIv, "field 'topThreeRankingIv'"), R.id.topThreeRankingIv, "field 'topThreeRankingIv'");
    target.rankingTv = finder.castView((View) finder.findRequiredView(source, R.id.rankingTv, "field 'rankingTv'"), R.id.rankingTv, "field 'rankingTv'");
    target.avatarIv = finder.castView((View) finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'"), R.id.avatarIv, "field 'avatarIv'");
    target.userNameTv = finder.castView((View) finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'"), R.id.userNameTv, "field 'userNameTv'");
    target.scoreTv = finder.castView((View) finder.findRequiredView(source, R.id.scoreTv, "field 'scoreTv'"), R.id.scoreTv, "field 'scoreTv'");
  }

  @Override
  public void unbind(T target) {
    target.topThreeRankingIv = null;
    target.rankingTv = null;
    target.avatarIv = null;
    target.userNameTv = null;
    target.scoreTv = null;
  }
}
