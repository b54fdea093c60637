/*
 * Builds a bottom-anchored dialog in code: a 10 dp spacer, a row of platform NumberPicker wheels
 * and a rounded confirm button. setColumns converts PickerColumn values into PickerData and hands
 * them to init, which rebuilds the row and keeps the wheels in the pickers list. The per-column
 * methods reach wheels by their index in that list. show colours the button just before the dialog
 * appears. Each wheel's change listener forwards its column index and new value to two overridable
 * hooks.
 */
package com.torravel.health.other.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A bottom dialog of wheel columns (numbers, or strings by index) with a unit label each and a
 * confirm button (id confirmBtn, which the subclasses handle). Columns are given either as
 * PickerColumn (setColumns) or as PickerData (init); value changes reach onColumnChanged and
 * onValueChange.
 */
public abstract class BaseDataPickerDialog extends Dialog {

    /**
     * show reads these two fields to colour the button: color wins, then themeColor, then a
     * built-in default. 0 counts as unset for both.
     */
    public int themeColor;
    public int color;

    /** The dialog's vertical content: a top gap, the wheel row, the confirm button. */
    protected LinearLayout dialogContainer;
    protected LinearLayout pickerRow;
    protected Button confirmBtn;
    /**
     * The wheels in the order they were added, one per column. The index arguments of the getters
     * and setters refer to this list, not to pickerRow's children.
     */
    protected final List<NumberPicker> pickers = new ArrayList<>();

    public BaseDataPickerDialog(Context context) {
        super(context);
        dialogContainer = new LinearLayout(context);
        dialogContainer.setOrientation(LinearLayout.VERTICAL);
        dialogContainer.setBackgroundColor(Color.WHITE);

        dialogContainer.addView(new LinearLayout(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(10)));

        pickerRow = new LinearLayout(context);
        pickerRow.setOrientation(LinearLayout.HORIZONTAL);
        pickerRow.setGravity(Gravity.CENTER);
        dialogContainer.addView(pickerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        confirmBtn = new Button(context);
        // The resource id lets subclasses, and their ButterKnife bindings, find the button by id.
        confirmBtn.setId(R.id.confirmBtn);
        confirmBtn.setText("确定");
        confirmBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(42));
        int margin = UIUtils.dpToPx(20);
        btnParams.setMargins(margin, margin, margin, margin);
        dialogContainer.addView(confirmBtn, btnParams);

        // The content is set before the window is placed at the bottom at full width. The window
        // is null-checked before use.
        setContentView(dialogContainer);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs after setContentView, so the views are in the dialog when ButterKnife binds.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        // The colour is resolved at each show, so color or themeColor set at any point before
        // showing takes effect. For example, color 0 with themeColor set uses themeColor.
        int c = color != 0 ? color : (themeColor != 0 ? themeColor : 0xff0fbfef);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(c);
        // A 21 dp radius on the 42 dp tall button turns both ends into half circles.
        bg.setCornerRadius(UIUtils.dpToPx(21));
        confirmBtn.setBackground(bg);
        super.show();
    }

    /** One wheel per column, left to right. */
    public void setColumns(PickerColumn... columns) {
        // String columns keep their items and ignore min and max. Number columns copy min and max.
        // In both cases value becomes defaultValue and label becomes unit.
        PickerData[] data = new PickerData[columns.length];
        for (int i = 0; i < columns.length; i++) {
            PickerColumn c = columns[i];
            PickerData d = c.items != null ? new PickerData(c.items) : new PickerData();
            if (c.items == null) {
                d.minValue = c.min;
                d.maxValue = c.max;
            }
            d.defaultValue = c.value;
            d.unit = c.label;
            data[i] = d;
        }
        init(data);
    }

    /** One wheel per PickerData, left to right. */
    public void init(PickerData... data) {
        // Removes earlier wheels and labels, so init can be called again to rebuild the row from
        // scratch.
        pickerRow.removeAllViews();
        pickers.clear();
        for (int i = 0; i < data.length; i++) {
            // Copied into a final local so that each listener reports its own column index.
            final int index = i;
            NumberPicker picker = new NumberPicker(getContext());
            // Blocks focus on the wheel's inner text field, so values are chosen by scrolling
            // rather than typed.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            apply(picker, data[i]);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    // Both hooks get the same index and new value, with onColumnChanged called
                    // first.
                    onColumnChanged(index, newVal);
                    BaseDataPickerDialog.this.onValueChange(index, newVal);
                }
            });
            pickers.add(picker);
            pickerRow.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A unit label is added only for a non-null, non-empty unit. This means pickerRow's
            // child count need not match the number of wheels.
            if (data[i].unit != null && data[i].unit.length() > 0) {
                TextView unit = new TextView(getContext());
                unit.setText(data[i].unit);
                unit.setTextSize(15);
                unit.setTextColor(0xff333333);
                unit.setPadding(UIUtils.dpToPx(4), 0, UIUtils.dpToPx(12), 0);
                pickerRow.addView(unit);
            }
        }
    }

    private static void apply(NumberPicker picker, PickerData d) {
        // Clearing any earlier strings first lets a reused wheel switch between string and number
        // mode, or to a list of another length, as resetStringPick does.
        picker.setDisplayedValues(null);
        if (d.strings != null) {
            // An empty array becomes one blank entry, so the range is 0..0 rather than 0..-1.
            String[] shown = d.strings.length == 0 ? new String[]{""} : d.strings;
            picker.setMinValue(0);
            picker.setMaxValue(shown.length - 1);
            picker.setDisplayedValues(shown);
        } else {
            picker.setMinValue(d.minValue);
            // A max below min is raised to min; for example, min 5 and max 3 give the single value
            // 5.
            picker.setMaxValue(Math.max(d.minValue, d.maxValue));
        }
        // The default is clamped into the wheel's range: with range 0..9, a default of 12 shows 9
        // and -1 shows 0.
        int value = Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), d.defaultValue));
        picker.setValue(value);
    }

    /** Replaces column index with the strings of data (used when one column depends on another). */
    public void resetStringPick(int index, PickerData data) {
        // Indexes at or past the number of wheels are ignored, as in the other per-column methods.
        if (index < pickers.size()) apply(pickers.get(index), data);
    }

    /** The column's value (the index for string columns). */
    public int getValue(int index) {
        // Returns 0 when there is no wheel at that index.
        return index < pickers.size() ? pickers.get(index).getValue() : 0;
    }

    public void setMaxValue(int index, int max) {
        if (index < pickers.size()) pickers.get(index).setMaxValue(max);
    }

    public void setMinValue(int index, int min) {
        if (index < pickers.size()) pickers.get(index).setMinValue(min);
    }

    /** Moves column index to value (kept within the column's range). */
    public void setCurValue(int index, int value) {
        if (index < pickers.size()) {
            NumberPicker picker = pickers.get(index);
            // Clamped the same way as defaults: on a 1..31 wheel, 40 moves it to 31.
            picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value)));
        }
    }

    /**
     * An empty hook, called from the wheel's change listener before onValueChange.
     */
    protected void onColumnChanged(int index, int value) {
    }

    protected void onValueChange(int index, int value) {
    }

    /** A number column from min to max (or a string column), with a unit label. */
    public static class PickerColumn {
        public int value;
        public int min;
        public int max;
        public String label;
        public String[] items;

        public PickerColumn() {
        }

        public PickerColumn(String[] items) {
            this.items = items;
        }
    }

    /** A number column from minValue to maxValue (or a string column), with its unit. */
    public static class PickerData {
        public int minValue;
        public int maxValue;
        public int defaultValue;
        public String unit;
        public String[] strings;

        public PickerData() {
        }

        public PickerData(String[] strings) {
            this.strings = strings;
        }
    }

    /**
     * Collects a context and colours for a subclass's build. context and setContext both set the
     * same field.
     */
    public static abstract class Builder<T extends BaseDataPickerDialog> {
        protected Context context;
        protected int themeColor;
        protected int color;

        public Builder<T> context(Context context) {
            this.context = context;
            return this;
        }

        public Builder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder<T> themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder<T> setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Returns build's result typed as the base dialog.
         */
        public BaseDataPickerDialog create() {
            return build();
        }

        public abstract T build();
    }
}
