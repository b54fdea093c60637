/*
 * Wires every view field of AddMoodDiaryActivity to its layout view and clears those fields again.
 * bind looks up each view by resource id in the source through the ButterKnife finder, casts it to
 * the field's type and stores it on the target. Three of the views also get click listeners that
 * call back into the activity. unbind sets every bound field back to null. bind has to run before
 * the activity reads any of these fields, because nothing shown here assigns them before bind
 * does.
 */
package com.torravel.health.mooddiary.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.main.widget.ImageGridLayout;
import com.torravel.health.mooddiary.view.widget.DiaryEditText;
import com.torravel.health.mooddiary.view.widget.DiaryPictureView;
import com.torravel.health.mooddiary.view.widget.OperationView;
import com.torravel.health.mooddiary.view.widget.WeatherPictureView;
import com.torravel.health.mooddiary.widget.DisplayReportView;
import com.torravel.health.other.widget.titlebar.TitleBar;

public class AddMoodDiaryActivity$$ViewBinder<T extends AddMoodDiaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView takes a description string to use in its error if the id is missing from
    // the layout, and castView checks the type. Dropping or retyping a view in the layout
    // therefore fails at bind time, not at first use.
    target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
    target.diaryView = (DiaryPictureView) finder.castView((View) finder.findRequiredView(source, R.id.diaryView, "field 'diaryView'"), R.id.diaryView, "field 'diaryView'");
    target.weatherView = (WeatherPictureView) finder.castView((View) finder.findRequiredView(source, R.id.weatherView, "field 'weatherView'"), R.id.weatherView, "field 'weatherView'");
    // The field name and the resource id differ here: operationView is bound to the
    // writeOperationView id.
    target.operationView = (OperationView) finder.castView((View) finder.findRequiredView(source, R.id.writeOperationView, "field 'operationView'"), R.id.writeOperationView, "field 'operationView'");
    target.writeDiaryEd = (DiaryEditText) finder.castView((View) finder.findRequiredView(source, R.id.writeDiaryEd, "field 'writeDiaryEd'"), R.id.writeDiaryEd, "field 'writeDiaryEd'");
    // One local variable is reused for each view that needs both a field and a click listener, so
    // the listener goes on the same instance that was stored in the field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.insertExpressionIv, "field 'emojiIcon' and method 'onEmojiIconClick'");
    target.emojiIcon = (ImageView) finder.castView(view, R.id.insertExpressionIv, "field 'emojiIcon'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap toggles the emoji panel once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmojiIconClick();
      }
    });
    target.showBodyInfoBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.showBodyInfoBg, "field 'showBodyInfoBg'"), R.id.showBodyInfoBg, "field 'showBodyInfoBg'");
    // Tapping the measurement-info frame calls onViewReport, which opens the linked report.
    view = (View) finder.findRequiredView(source, R.id.l_viewBodyInfo, "field 'lViewBodyInfo' and method 'onViewReport'");
    target.lViewBodyInfo = (FrameLayout) finder.castView(view, R.id.l_viewBodyInfo, "field 'lViewBodyInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewReport();
      }
    });
    target.displayReportView = (DisplayReportView) finder.castView((View) finder.findRequiredView(source, R.id.displayReportView, "field 'displayReportView'"), R.id.displayReportView, "field 'displayReportView'");
    target.uploadImageGv = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.uploadImageGv, "field 'uploadImageGv'"), R.id.uploadImageGv, "field 'uploadImageGv'");
    target.imageGridLayout = (ImageGridLayout) finder.castView((View) finder.findRequiredView(source, R.id.imageGridLayout, "field 'imageGridLayout'"), R.id.imageGridLayout, "field 'imageGridLayout'");
    target.emojiFragmentContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.emojiFragmentContainer, "field 'emojiFragmentContainer'"), R.id.emojiFragmentContainer, "field 'emojiFragmentContainer'");
    // The hide button shares onEmojiIconClick with the emoji icon, so both toggle the same panel.
    view = (View) finder.findRequiredView(source, R.id.emojiHideBtn, "field 'emojiHideBtn' and method 'onEmojiIconClick'");
    target.emojiHideBtn = (ImageView) finder.castView(view, R.id.emojiHideBtn, "field 'emojiHideBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmojiIconClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls each field that bind set, so the activity stops holding those views. The click
    // listeners are not removed and stay attached to the views themselves.
    target.titleBar = null;
    target.diaryView = null;
    target.weatherView = null;
    target.operationView = null;
    target.writeDiaryEd = null;
    target.emojiIcon = null;
    target.showBodyInfoBg = null;
    target.lViewBodyInfo = null;
    target.displayReportView = null;
    target.uploadImageGv = null;
    target.imageGridLayout = null;
    target.emojiFragmentContainer = null;
    target.emojiHideBtn = null;
  }
}
