/*
 * Wraps the platform wheel and a unit label in one horizontal row. valueField is never added to
 * the layout; it holds the current value as text. The field is updated on each wheel change and by
 * setCurValue, and is passed to the listener together with the old and new values. The min, max
 * and value methods pass straight through to the inner wheel.
 */
package com.torravel.health.other.widget.numberpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number wheel (the platform NumberPicker) with a unit label after it; value changes are
 * reported with the wheel's text field.
 */
public class NumberPicker extends LinearLayout {

    private final android.widget.NumberPicker picker;
    private final TextView labelTv;
    private final EditText valueField;
    private OnValueChangeListener onValueChangeListener;

    public NumberPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        picker = new android.widget.NumberPicker(context);
        // Blocks focus on the wheel's inner text field, so values are chosen by scrolling rather
        // than typed.
        picker.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelTv = new TextView(context);
        labelTv.setTextSize(15);
        labelTv.setTextColor(0xff333333);
        labelTv.setPadding((int) (4 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(labelTv);
        valueField = new EditText(context);
        picker.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker p, int oldVal, int newVal) {
                // The field is updated before the listener runs, so the listener reads the new
                // value in it.
                valueField.setText(String.valueOf(newVal));
                if (onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(NumberPicker.this, oldVal, newVal, valueField);
                }
            }
        });
    }

    public void setLabel(String label) {
        labelTv.setText(label);
    }

    public void setMaxValue(int max) {
        picker.setMaxValue(max);
    }

    public void setMinValue(int min) {
        picker.setMinValue(min);
    }

    public void setCurValue(int value) {
        // The hidden field is written here as well, so it stays in step with values set from code.
        picker.setValue(value);
        valueField.setText(String.valueOf(value));
    }

    public int getValue() {
        return picker.getValue();
    }

    public void initThemeColor(int themeColor) {
        // Only the label colour follows the theme; the wheel itself is unchanged.
        labelTv.setTextColor(themeColor);
    }

    /** A background resource for the wheel; 0 for none. */
    public void setBackgroundID(int resId) {
        if (resId == 0) {
            // A resource id of 0 makes the wheel's background transparent.
            picker.setBackgroundColor(Color.TRANSPARENT);
        } else {
            picker.setBackgroundResource(resId);
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal, EditText editText);
    }
}
