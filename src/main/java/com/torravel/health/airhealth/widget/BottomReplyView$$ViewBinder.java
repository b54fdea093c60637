/*
 * Binds the views of a BottomReplyView's inflated layout to its fields and sends clicks to its
 * handler methods. ButterKnife.bind on a BottomReplyView calls bind. For each resource id, bind
 * finds the view under source, casts it to the field's type and stores it in the target. Where the
 * target has a click handler, bind also attaches a debouncing click listener. unbind clears the
 * same ten fields that bind set.
 */
package com.torravel.health.airhealth.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class BottomReplyView$$ViewBinder<T extends BottomReplyView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found under source, so the layout must contain all
    // ten ids; the quoted text names the field and method in that error.
    view = finder.findRequiredView(source, R.id.replyImageFy, "field 'imageContainer'");
    target.imageContainer = finder.castView(view, R.id.replyImageFy, "field 'imageContainer'");
    view = finder.findRequiredView(source, R.id.replyIv, "field 'photoIv' and method 'onClickPreviewImage'");
    target.photoIv = finder.castView(view, R.id.replyIv, "field 'photoIv'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap runs onClickPreviewImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPreviewImage();
      }
    });
    view = finder.findRequiredView(source, R.id.delIv, "field 'delIv' and method 'onClickDeleteImage'");
    target.delIv = finder.castView(view, R.id.delIv, "field 'delIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteImage();
      }
    });
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.inputLy, "field 'inputLy'");
    target.inputLy = finder.castView(view, R.id.inputLy, "field 'inputLy'");
    view = finder.findRequiredView(source, R.id.browBtn, "field 'browBtn' and method 'onShowBrowClick'");
    target.browBtn = finder.castView(view, R.id.browBtn, "field 'browBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowBrowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.inputEd, "field 'inputEd'");
    target.inputEd = finder.castView(view, R.id.inputEd, "field 'inputEd'");
    // The field uploadIv is bound from the pictureBtn id; the id name and the field name differ.
    view = finder.findRequiredView(source, R.id.pictureBtn, "field 'uploadIv' and method 'onUpLoadPictureClick'");
    target.uploadIv = finder.castView(view, R.id.pictureBtn, "field 'uploadIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpLoadPictureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sendReplyBtn, "field 'sendBtn' and method 'onSendReplyInfoClick'");
    target.sendBtn = finder.castView(view, R.id.sendReplyBtn, "field 'sendBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendReplyInfoClick();
      }
    });
    // emojiconsFragment is the FrameLayout container, not a Fragment; the emoji fragment is later
    // added into it by this id.
    view = finder.findRequiredView(source, R.id.fragmentContainer, "field 'emojiconsFragment'");
    target.emojiconsFragment = finder.castView(view, R.id.fragmentContainer, "field 'emojiconsFragment'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.imageContainer = null;
    target.photoIv = null;
    target.delIv = null;
    target.progressWheel = null;
    target.inputLy = null;
    target.browBtn = null;
    target.inputEd = null;
    target.uploadIv = null;
    target.sendBtn = null;
    target.emojiconsFragment = null;
  }
}
