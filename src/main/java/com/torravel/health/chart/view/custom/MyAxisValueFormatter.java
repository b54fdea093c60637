/*
 * Formats axis values with thousands grouping and one decimal place, then appends a dollar sign.
 */
package com.torravel.health.chart.view.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * This IAxisValueFormatter implementation is used for formatting axis
 * labels
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {

  private DecimalFormat mFormat;

  public MyAxisValueFormatter() {
    // Uses the default locale's symbols, so 1234.56 becomes 1,234.6 before " $" is appended.
    mFormat = new DecimalFormat("###,###,###,##0.0");
  }

  @Override
  public String getFormattedValue(float value, AxisBase axis) {

    return mFormat.format(value) + " $";
  }
}
