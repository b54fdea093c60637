/*
 * Shows a custom dialog with a top text, an image, a bottom text, an optional never-remind toggle
 * and an optional row holding rightMeasureTv. It reports confirm or cancel together with the
 * toggle state. initContentView inflates the layout and replaces the base button listener. The
 * Builder then fills the bound views directly and decides which optional parts stay visible.
 * Tapping neverRemindTv flips neverRemindChecked and swaps its icon, and both buttons pass that
 * flag to OnConfirmWithCheckListener before dismissing.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;

public class ImageMessageDialog extends BaseCustomDialog {

   @Bind(R.id.topTv) TextView topTv;
   @Bind(R.id.imageView) ImageView imageView;
   @Bind(R.id.bottomTv) TextView bottomTv;
   @Bind(R.id.lookMeasureLly) ViewGroup lookMeasureLly;
   @Bind(R.id.rightMeasureTv) TextView rightMeasureTv;
   @Bind(R.id.neverRemindTv) TextView neverRemindTv;
   OnConfirmWithCheckListener onConfirmWithCheckListener;

   public TextView getRightMeasureTv() {
      return rightMeasureTv;
   }

   /**
    * Starts false and is flipped on each tap of neverRemindTv; it is the value reported on confirm
    * and cancel.
    */
   boolean neverRemindChecked;

   public ImageMessageDialog(Context context) {
      super(context);
   }

   @Override protected void initContentView(FrameLayout baseContentView) {
      LayoutInflater.from(baseContentView.getContext()).inflate(R.layout.image_message_dialog, baseContentView, true);
      // Replaces the base button handling. Each button reports the toggle state when a listener is
      // set and dismisses either way.
      dialogButtonClickListener = new DefaultDialogButtonClickListener() {
         @Override public void onConfirmClick() {
            if (onConfirmWithCheckListener != null) {
               onConfirmWithCheckListener.onConfirmClick(neverRemindChecked);
            }
            dismiss();
         }

         @Override public void onCancelClick() {
            if (onConfirmWithCheckListener != null) {
               onConfirmWithCheckListener.onCancelClick(neverRemindChecked);
            }
            dismiss();
         }
      };
   }

   public static class Builder extends BaseBuilder<ImageMessageDialog> {

      int imageResId;
      String topText;
      String bottomText;
      OnConfirmWithCheckListener onConfirmWithCheckListener;
      boolean showNeverRemind;
      int themeColor = 0;

      public Builder themeColor(int themeColor) {
         this.themeColor = themeColor;
         return this;
      }

      public Builder bottomText(String bottomText) {
         this.bottomText = bottomText;
         return this;
      }

      public Builder topText(String topText) {
         this.topText = topText;
         return this;
      }

      public Builder imageResId(int imageResId) {
         this.imageResId = imageResId;
         return this;
      }

      public Builder onConfirmWithCheckListener(OnConfirmWithCheckListener onConfirmWithCheckListener) {
         this.onConfirmWithCheckListener = onConfirmWithCheckListener;
         return this;
      }

      public Builder showNeverRemind(boolean showNeverRemind) {
         this.showNeverRemind = showNeverRemind;
         return this;
      }

      @Override public ImageMessageDialog build() {
         ImageMessageDialog dialog = new ImageMessageDialog(context);
         // Reads the bound views straight after construction, so the views must be bound by the
         // time the constructor returns.
         dialog.bottomTv.setText(bottomText);
         dialog.topTv.setText(topText);
         dialog.imageView.setImageResource(imageResId);
         dialog.onConfirmWithCheckListener = this.onConfirmWithCheckListener;
         // buttonTexts comes from the base builder.
         dialog.setButtonTexts(buttonTexts);
         // showNeverRemind defaults to false, so the toggle is hidden unless requested.
         if (!showNeverRemind) {
            dialog.neverRemindTv.setVisibility(View.GONE);
         }
         // 0 is the unset default and hides the row. Any other value shows it and colors
         // rightMeasureTv. A color int of exactly 0 therefore always means hidden.
         if (themeColor != 0) {
            dialog.lookMeasureLly.setVisibility(View.VISIBLE);
            dialog.rightMeasureTv.setTextColor(themeColor);
         } else {
            dialog.lookMeasureLly.setVisibility(View.GONE);
         }
         return dialog;
      }
   }

   @OnClick(R.id.neverRemindTv) public void onNeverRemindClick() {
      // Flips the state first so the icon chosen below matches the new value.
      neverRemindChecked = !neverRemindChecked;
      Drawable drawable;
      if (neverRemindChecked) {
         drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_checked);
      } else {
         drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_nochecked);
      }
      // setCompoundDrawablesRelative draws with the drawable's existing bounds, so they are set to
      // its intrinsic size here first.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      // Puts the icon on the start side, which follows the layout direction.
      neverRemindTv.setCompoundDrawablesRelative(drawable, null, null, null);
   }

   public interface OnConfirmWithCheckListener {

      void onConfirmClick(boolean checked);

      void onCancelClick(boolean checked);
   }
}
