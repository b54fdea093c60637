/*
 * Finds six views in a source (the row container, content text, published time, author name, reply
 * count and flag image), stores them in a ProExerAreaViewHolder, and unbind nulls every field.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ProExerAreaAdapter$ProExerAreaViewHolder$$ViewBinder<T extends ProExerAreaAdapter.ProExerAreaViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.viewHolderItem = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.viewHolderItem, "field 'viewHolderItem'"), R.id.viewHolderItem, "field 'viewHolderItem'");
    // castView fails, naming the field, if the view found has a different type from the field it
    // is assigned to.
    target.contentXR = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contentXR, "field 'contentXR'"), R.id.contentXR, "field 'contentXR'");
    target.publishedTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.publishedTime, "field 'publishedTime'"), R.id.publishedTime, "field 'publishedTime'");
    target.authorNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.authorNameTv, "field 'authorNameTv'"), R.id.authorNameTv, "field 'authorNameTv'");
    target.replyTopic = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.replyTopic, "field 'replyTopic'"), R.id.replyTopic, "field 'replyTopic'");
    // Each findRequiredView throws, naming the field, if its id is absent, so product_exp_are_item
    // has to contain all six ids.
    target.flagIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.flagIv, "field 'flagIv'"), R.id.flagIv, "field 'flagIv'");
  }

  @Override
  public void unbind(T target) {
    target.viewHolderItem = null;
    target.contentXR = null;
    target.publishedTime = null;
    target.authorNameTv = null;
    target.replyTopic = null;
    target.flagIv = null;
  }
}
