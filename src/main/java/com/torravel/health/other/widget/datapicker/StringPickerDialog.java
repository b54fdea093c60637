/*
 * Picker over a list of strings: the Builder wraps the items in one PickerColumn, and confirming
 * reports the selected position, not the text, to an optional listener before dismissing.
 */
package com.torravel.health.other.widget.datapicker;

import android.content.Context;

import butterknife.OnClick;

import com.dravanex.health.R;

public class StringPickerDialog extends BaseDataPickerDialog {
    OnStringSelectedListener listener;

    public StringPickerDialog(Context context) {
        super(context);
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            listener.onStringSelected(getValue(0));
        }
        dismiss();
    }

    public interface OnStringSelectedListener {
        /**
         * index is the column value, a position in the items array given to setItems.
         */
        void onStringSelected(int index);
    }

    public static class Builder extends BaseDataPickerDialog.Builder {
        OnStringSelectedListener listener;
        String[] items;
        /**
         * Stays 0, the int default, unless setInitialIndex is called.
         */
        int initialIndex;

        public Builder() {
        }

        @Override
        public BaseDataPickerDialog create() {
            return build();
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setListener(OnStringSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialIndex(int initialIndex) {
            this.initialIndex = initialIndex;
            return this;
        }

        public StringPickerDialog build() {
            StringPickerDialog dialog = new StringPickerDialog(context);
            dialog.color = this.color;
            dialog.listener = this.listener;

            // items goes in as given, so building before setItems passes null.
            PickerColumn column = new PickerColumn(items);
            column.value = initialIndex;

            dialog.setColumns(column);
            return dialog;
        }
    }
}
