/*
 * Finds remindHead as a CircleImageView and remindName as a TextView in a source, assigns them to
 * a MemberViewHolder, and clears both on unbind.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class PublishTopicMemberAdapter$MemberViewHolder$$ViewBinder<T extends PublishTopicMemberAdapter.MemberViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Throws, naming the quoted field, if either id is missing from the source.
    target.remindHead = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.remindHead, "field 'remindHead'"), R.id.remindHead, "field 'remindHead'");
    target.remindName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remindName, "field 'remindName'"), R.id.remindName, "field 'remindName'");
  }

  @Override
  public void unbind(T target) {
    target.remindHead = null;
    target.remindName = null;
  }
}
