/*
 * One-column height picker in centimetres: the Builder holds a start value, minimum and maximum,
 * build() turns them into a single column labelled cm, and confirming passes the chosen value to
 * an optional listener before dismissing.
 */
package com.torravel.health.other.widget.datapicker;

import android.content.Context;

import butterknife.OnClick;

import com.dravanex.health.R;

public class HeightPickerDialog extends BaseDataPickerDialog {
    HeightChooseListener listener;

    public HeightPickerDialog(Context context) {
        super(context);
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            // Index 0 is the only column build() creates, so this is the height.
            int val = getValue(0);
            listener.onChoose(val);
        }
        dismiss();
    }
    public interface HeightChooseListener {
        void onChoose(int height);
    }

    public static class Builder extends BaseDataPickerDialog.Builder {

        int initialHeight;
        int minHeight;
        int maxHeight;

        HeightChooseListener listener;

        /**
         * Defaults: start at 165 within a range of 80..220.
         */
        public Builder() {
            initialHeight = 165;
            maxHeight = 220;
            minHeight = 80;
        }

        @Override
        public BaseDataPickerDialog create() {
            return build();
        }

        public Builder defaultHeight(int initialHeight) {
            this.initialHeight = initialHeight;
            return this;
        }

        public Builder heightChooseListener(HeightChooseListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build() copies the range and start value unchanged, without clamping the start into the
         * range.
         */
        public Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder minHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }

        public HeightPickerDialog build() {
            HeightPickerDialog dialog = new HeightPickerDialog(context);
            dialog.color = this.color;
            dialog.listener = this.listener;


            // Height values map straight onto the column's min, max and value.
            PickerColumn unitColumn = new PickerColumn();
            unitColumn.label = "cm";
            unitColumn.max = maxHeight;
            unitColumn.value = initialHeight;
            unitColumn.min = minHeight;
            dialog.setColumns(unitColumn);
            return dialog;
        }
    }
}
