/*
 * Picker dialog for a food amount with two columns: column 0 is a number from 1 to 1000 and column
 * 1 is an entry from a units array. The Builder collects defaults and a listener, then calls init
 * with the columns in that order. Changing the unit resets the number, and confirming reports both
 * selections before closing.
 */
package com.torravel.health.dietexercise.widget.dialog;

import android.content.Context;

import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.other.widget.datapicker.BaseDataPickerDialog;

/**
 * Desction:食物克重选择框
 */
public class FoodAddWeightPickerDialog extends BaseDataPickerDialog {
    public FoodAddWeightPickerDialog(Context context) {
        super(context);
    }

    public interface DataChooseListener {
        void onChoose(int dataPosition, int unitPosition);
    }

    /**
     * May be null, in which case confirming only dismisses.
     */
    DataChooseListener dataChooseListener;

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (dataChooseListener != null) {
            // Column 0's value fills the dataPosition argument and column 1's fills unitPosition.
            dataChooseListener.onChoose(getValue(0),getValue(1));
        }
        dismiss();
    }

    @Override
    protected void onValueChange(int col, int position) {
        // Only unit-column changes react. Choosing unit index 0 sets the number to 100, and index
        // 2 sets it to 1. Scrolling the number column does nothing here.
        if (col == 1) {
            if (position == 0) {
                setCurValue(0, 100);
            } else {
                setCurValue(0, 1);
            }
        }
    }

    public static class Builder extends BaseDataPickerDialog.Builder<FoodAddWeightPickerDialog> {
        /**
         * Unset builder fields keep Java defaults: 0 for the ints and null for units and the
         * listener.
         */
        int defaultValue;
        int defaultUnit;
        String[] units;
        DataChooseListener dataChooseListener;

        public Builder defaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder defaultUnit(int defaultUnit) {
            this.defaultUnit = defaultUnit;
            return this;
        }

        public Builder units(String[] units) {
            this.units = units;
            return this;
        }

        public Builder dataChooseListener(DataChooseListener dataChooseListener) {
            this.dataChooseListener = dataChooseListener;
            return this;
        }

        @Override
        public FoodAddWeightPickerDialog build() {
            FoodAddWeightPickerDialog dialog = new FoodAddWeightPickerDialog(context);

            dialog.themeColor = themeColor;
            dialog.dataChooseListener = dataChooseListener;
            PickerData weightData = new PickerData();
            // The number column spans 1 to 1000 and starts at the builder's defaultValue.
            weightData.maxValue = 1000;
            weightData.defaultValue = defaultValue;
            weightData.minValue = 1;

            // defaultUnit is an index into units, not a unit string.
            PickerData unitData = new PickerData(units);
            unitData.defaultValue = defaultUnit;
            // The order of the arguments fixes the column indexes that getValue and onValueChange
            // use.
            dialog.init(weightData, unitData);


            return dialog;
        }
    }


}
