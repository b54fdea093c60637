/*
 * Shows a bottom dialog with a three-column grid of twelve keys that edits a digit string of at
 * most four characters and displays it in numberTv. initContentView inflates the layout, wires the
 * confirm view and then builds the grid. Each key's click listener, created in the adapter,
 * changes the shared numberStr field and refreshes numberTv. The Builder copies the theme color
 * and confirm listener onto the dialog after construction, and key views read that color when
 * their holders are created. Confirm hands the current string to the listener and then dismisses.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.recyclerview.divider.SpaceDivider;

public class DigitalKeyboardDialog extends BaseBottomDialog {
   /**
    * Receives the current digit string when the confirm view is tapped; assigned by the Builder.
    */
   ConfirmBtnClickListener confirmBtnClickListener;
   RecyclerView numberRecycleView;
   TextView confirmTv;
   TextView numberTv;

   int themeColor;

   /**
    * Edit buffer shared by all keys. It starts empty and never exceeds four characters, because
    * digit keys are refused once it reaches that length.
    */
   String numberStr = "";

   DigitalKeyboardAdapter digitalKeyboardAdapter;

   public DigitalKeyboardDialog(Context context) {
      super(context);
   }

   @Override protected void initContentView(FrameLayout baseContentView) {
      // With attachToRoot true the returned view is baseContentView itself, so the lookups below
      // search the whole container.
      View contentView = LayoutInflater.from(getContext()).inflate(R.layout.digital_keyboare_dialog, baseContentView, true);
      numberTv = (TextView) contentView.findViewById(R.id.numberTv);
      numberRecycleView = (RecyclerView) contentView.findViewById(R.id.numberRecycleView);

      confirmTv = (TextView) contentView.findViewById(R.id.sureTv);

      confirmTv.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // Hands over the string as typed, which may be empty, and then closes the dialog.
            confirmBtnClickListener.onClickConfirm(numberStr);
            dismiss();
         }
      });
      initContentView();
   }

   /**
    * Resets the buffer and attaches a fresh adapter, so the grid starts from an empty value. The
    * view fields must already be assigned, which the overload above does first.
    */
   protected void initContentView() {
      numberStr = "";
      // Three columns with twelve items give four rows.
      GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
      numberRecycleView.setLayoutManager(gridLayoutManager);
      numberRecycleView.addItemDecoration(new SpaceDivider(UIUtils.dpToPx(5), UIUtils.dpToPx(3)));
      digitalKeyboardAdapter = new DigitalKeyboardAdapter();
      numberRecycleView.setAdapter(digitalKeyboardAdapter);
   }

   public static class Builder extends BaseDialog.BaseBuilder<DigitalKeyboardDialog> {
      int themeColor;
      ConfirmBtnClickListener confirmBtnClickListener;

      public Builder setThemeColor(int themeColor) {
         this.themeColor = themeColor;
         return this;
      }

      public Builder setConfirmBtnClickListener(ConfirmBtnClickListener confirmBtnClickListener) {
         this.confirmBtnClickListener = confirmBtnClickListener;
         return this;
      }

      @Override
      public DigitalKeyboardDialog build() {
         DigitalKeyboardDialog dialog = new DigitalKeyboardDialog(context);
         // The key text color is read when each holder is created, so holders made after this
         // assignment get the color.
         dialog.themeColor = this.themeColor;
         dialog.confirmBtnClickListener = this.confirmBtnClickListener;
         return dialog;
      }
   }

   public interface ConfirmBtnClickListener {
      void onClickConfirm(String numberStr);
   }

   public class DigitalKeyboardAdapter extends RecyclerView.Adapter<DigitalKeyboardAdapter.DigitalItemViewHolder> {

      @Override public DigitalItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Each key is a fixed 60 by 60 dp view.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dpToPx(60), UIUtils.dpToPx(60));
         TextView textView = new TextView(parent.getContext());
         textView.setLayoutParams(params);

         return new DigitalItemViewHolder(textView);
      }

      @Override public void onBindViewHolder(DigitalItemViewHolder holder, final int position) {
         // Maps position to label: 0-8 show 1-9, 9 shows C, 10 shows 0 and 11 shows the backspace
         // key. For example, position 4 shows "5".
         String text = position < 9 ? position + 1 + "" : position == 9 ? "C" : position == 10 ? "0" : "\u2190";
         holder.textView.setText(text);
         holder.textView.setTag(position);
         // A new listener capturing this position is attached on every bind, so a recycled view
         // acts on the key it currently shows.
         holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               // at four digits only clear and backspace are accepted
               if (numberStr.length() != 4 || position >= 9 && position != 10) {
                  // Reached when the length is not four, or for C and backspace. Because && binds
                  // tighter than ||, pressing 0 (position 10) with "1234" never gets here.
                  if (position < 9) {
                     // position + 1 turns the index into its digit, e.g. position 2 appends "3".
                     numberStr = numberStr + (position + 1);
                  } else {
                     if (position == 9) {
                        numberStr = "";
                     } else if (position == 10) {
                        // Zero is refused as the first character, so an empty buffer stays empty,
                        // while "12" becomes "120".
                        if (StringUtils.isEmpty(numberStr)) {
                           numberStr = "";
                        } else {
                           numberStr = numberStr + 0;
                        }
                     } else {
                        // Backspace drops the last character, e.g. "123" becomes "12". An empty
                        // buffer is left unchanged.
                        StringBuilder stringBuilder = new StringBuilder(numberStr);
                        int index = numberStr.length();
                        if (index != 0) {
                           numberStr = stringBuilder.substring(0, index - 1);
                        }
                     }
                  }
                  // Runs after every accepted key, so numberTv always mirrors numberStr.
                  numberTv.setText(numberStr);
               }
            }
         });
      }

      @Override public int getItemCount() {
         // Nine digits, clear, zero and backspace.
         return 12;
      }

      class DigitalItemViewHolder extends RecyclerView.ViewHolder {
         private TextView textView;

         public DigitalItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(22);
            // Uses the dialog's themeColor at holder creation, so the color must be set before the
            // grid first lays out its keys.
            textView.setTextColor(themeColor);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.system_device_lock_input_bg);
            textView.setBackground(drawable);
         }
      }
   }
}
