/*
 * Looks up nameTv, avatarIv and clubLogoIv in a source and assigns them to a MyCircleViewHolder,
 * casting avatarIv to CircleImageView; unbind sets all three fields back to null.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class MainMyCircleAdapter$MyCircleViewHolder$$ViewBinder<T extends MainMyCircleAdapter.MyCircleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
    target.avatarIv = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'"), R.id.avatarIv, "field 'avatarIv'");
    // Each lookup throws, naming the quoted field, if the id is missing from the source.
    target.clubLogoIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.clubLogoIv, "field 'clubLogoIv'"), R.id.clubLogoIv, "field 'clubLogoIv'");
  }

  @Override
  public void unbind(T target) {
    target.nameTv = null;
    target.avatarIv = null;
    target.clubLogoIv = null;
  }
}
