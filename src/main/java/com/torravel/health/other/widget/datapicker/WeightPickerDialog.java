/*
 * Shows a one-column weight picker whose range and default follow the unit given to the Builder.
 * When that unit is the string "斤", build doubles the 30–150 range to 60–300. On confirm, if
 * SpHelper reports isJin, the picked value is halved before the listener receives it, and the
 * dialog then closes.
 */
package com.torravel.health.other.widget.datapicker;

import android.content.Context;

import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;

public class WeightPickerDialog extends BaseDataPickerDialog {
    WeightChooseListener weightChooseListener;

    public interface WeightChooseListener {
        void onChoose(float weight);
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (weightChooseListener != null) {
            // Example: with isJin true, a picked 130 is reported as 65.0; otherwise the whole
            // picked value is reported unchanged.
            float weight = getValue(0);
            if(SpHelper.getInstance().isJin()){
                weight /=2F;
            }
            weightChooseListener.onChoose(weight);
        }
        dismiss();
    }

    public WeightPickerDialog(Context context) {
        super(context);
    }

    public static class Builder extends BaseDataPickerDialog.Builder<WeightPickerDialog> {
        WeightChooseListener weightChooseListener;
        /**
         * Used when defaultWeight is never called; weightGiven records whether the caller set it.
         */
        float defaultWeight = 65;
        boolean weightGiven;
        String unit;

        public Builder defaultWeight(float defaultWeight) {
            this.defaultWeight = defaultWeight;
            weightGiven = true;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder weightChooseListener(WeightChooseListener listener) {
            weightChooseListener = listener;
            return this;
        }

        @Override
        public WeightPickerDialog build() {
            WeightPickerDialog dialog = new WeightPickerDialog(context);
            dialog.themeColor = themeColor;
            dialog.weightChooseListener = weightChooseListener;

            PickerData data = new PickerData();
            data.unit = unit;
            data.maxValue = 150;
            // Rounds half up for non-negative weights: 64.5 becomes 65 and 64.4 becomes 64.
            data.defaultValue = (int) (defaultWeight + 0.5f);
            data.minValue = 30;
            //斤模式，扩大一倍
            if("斤".equals(data.unit)){
                data.maxValue = data.maxValue * 2;
                data.minValue = data.minValue * 2;
                // A caller's weight is already in the shown unit; only the 65 kg default is doubled.
                if (!weightGiven) {
                    // Example: the unset default 65 becomes (int) 130.5 = 130, which lies inside
                    // the doubled 60–300 range.
                    data.defaultValue = (int) (defaultWeight * 2 + 0.5f);
                }
            }
            dialog.init(data);

            return dialog;
        }
    }
}
