// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no reachable registry serves: only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/** Formats with a fixed number of decimals. */
public class DefaultValueFormatter implements IValueFormatter, IAxisValueFormatter {
    private final DecimalFormat format;
    private final int digits;

    public DefaultValueFormatter(int digits) {
        this.digits = digits;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                pattern.append('.');
            }
            pattern.append('0');
        }
        format = new DecimalFormat(pattern.toString());
    }

    public int getDecimalDigits() {
        return digits;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}
