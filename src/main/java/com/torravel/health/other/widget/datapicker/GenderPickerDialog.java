/*
 * Single-column picker whose confirm sends column 0's integer value to an optional listener and
 * closes; it declares no builder, and column changes trigger nothing.
 */
package com.torravel.health.other.widget.datapicker;

import butterknife.OnClick;

import com.dravanex.health.R;

public class GenderPickerDialog extends BaseDataPickerDialog {

    OnGenderSelectedListener listener;


    protected GenderPickerDialog() {
        super(null);
    }

    @Override
    protected void onColumnChanged(int i, int val) {

    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            listener.onGenderSelected(getValue(0));
        }
        dismiss();
    }

    public interface OnGenderSelectedListener {
        void onGenderSelected(int gender);
    }
}
