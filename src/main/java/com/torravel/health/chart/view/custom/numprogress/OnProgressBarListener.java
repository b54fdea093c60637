/*
 * Callback that receives a progress bar's current value and its maximum.
 */
package com.torravel.health.chart.view.custom.numprogress;

public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
