/*
 * Wires the eight views of a member row into a MemberListViewHolder: the avatar, name, sign text,
 * score, chat icon, sign bar, type icon and current-measure-user icon. bind finds each id in the
 * source, casts the view to the type of the holder field, and fails if any view is missing. unbind
 * nulls all eight fields so the holder lets go of its views.
 */
package com.torravel.health.user.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MemberListAdapter$MemberListViewHolder$$ViewBinder<T extends MemberListAdapter.MemberListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatarIv, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.avatarIv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.signTv, "field 'signTv'");
    target.signTv = finder.castView(view, R.id.signTv, "field 'signTv'");
    view = finder.findRequiredView(source, R.id.scoreTv, "field 'scoreTv'");
    target.scoreTv = finder.castView(view, R.id.scoreTv, "field 'scoreTv'");
    view = finder.findRequiredView(source, R.id.chatIv, "field 'chatIv'");
    target.chatIv = finder.castView(view, R.id.chatIv, "field 'chatIv'");
    // signBar is cast to a ViewGroup, so this id must name a container in the row layout.
    view = finder.findRequiredView(source, R.id.signBar, "field 'signBar'");
    target.signBar = finder.castView(view, R.id.signBar, "field 'signBar'");
    view = finder.findRequiredView(source, R.id.typeIv, "field 'typeIv'");
    target.typeIv = finder.castView(view, R.id.typeIv, "field 'typeIv'");
    view = finder.findRequiredView(source, R.id.currentMeasureUserIv, "field 'currentMeasureUserIv'");
    target.currentMeasureUserIv = finder.castView(view, R.id.currentMeasureUserIv, "field 'currentMeasureUserIv'");
  }

  /**
   * Must clear every field that bind sets. A field added to bind but not cleared here would keep
   * its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.avatarIv = null;
    target.nameTv = null;
    target.signTv = null;
    target.scoreTv = null;
    target.chatIv = null;
    target.signBar = null;
    target.typeIv = null;
    target.currentMeasureUserIv = null;
  }
}
