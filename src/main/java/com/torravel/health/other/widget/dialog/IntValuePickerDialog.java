/*
 * Shows an integer picker and reports the chosen number to a valueChooseListener on confirm. The
 * Builder copies the theme color and listener onto the dialog. It then packs range, default and
 * unit into a PickerData and passes it to the base class's init. Confirm reads the value at index
 * 0 from the base picker, calls the listener if one is set and always dismisses.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;

import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.other.widget.datapicker.BaseDataPickerDialog;

public class IntValuePickerDialog extends BaseDataPickerDialog {

   valueChooseListener valueChooseListener;

   public IntValuePickerDialog(Context context) {
      super(context);
   }


   public static class Builder extends BaseDataPickerDialog.Builder<IntValuePickerDialog> {

      /**
       * Defaults give a 30 to 150 range starting at 65 with an empty unit. The setters make no
       * ordering check, so keeping min <= default <= max is left to the caller.
       */
      int defaultWeight = 65;
      int max = 150;
      int min = 30;
      String defaultUnit = "";

      com.torravel.health.other.widget.dialog.IntValuePickerDialog.valueChooseListener valueChooseListener;

      public Builder defaultValue(int defaultWeight) {
         this.defaultWeight = defaultWeight;
         return this;
      }

      public Builder maxValue(int max) {
         this.max = max;
         return this;
      }

      public Builder minValue(int min) {
         this.min = min;
         return this;
      }

      public Builder defaultUnit(String defaultUnit) {
         this.defaultUnit = defaultUnit;
         return this;
      }

      public Builder chooseListener(com.torravel.health.other.widget.dialog.IntValuePickerDialog.valueChooseListener valueChooseListener) {
         this.valueChooseListener = valueChooseListener;
         return this;
      }

      @Override public IntValuePickerDialog build() {
         IntValuePickerDialog result = new IntValuePickerDialog(context);

         result.themeColor = this.themeColor;
         result.valueChooseListener = this.valueChooseListener;

         // All four picker settings are taken from the builder, so unset ones fall back to the
         // defaults above.
         PickerData pickerData = new PickerData();
         pickerData.unit = defaultUnit;
         pickerData.maxValue = max;
         pickerData.defaultValue = defaultWeight;
         pickerData.minValue = min;
         result.init(pickerData);
         return result;
      }
   }

   @OnClick(R.id.confirmBtn)
   public void onConfirmClick() {
      // Without a listener the value is never read, but the dialog still closes.
      if (valueChooseListener != null) {
         // Reads index 0 of the base picker.
         int value = getValue(0);
         valueChooseListener.onChoose(value);
      }
      dismiss();
   }

   public interface valueChooseListener {
      void onChoose(int value);
   }
}
