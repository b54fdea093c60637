/*
 * Contract for a measuring screen: callers read the weight and measure type from it, then push
 * back loading, status, weight, BMI, report and button state.
 */
package com.torravel.health.measure.view.contract;

import android.content.Context;

import com.torravel.health.measure.model.MeasureReport;

public interface MeasureDataView {

    void showLoading();

    void hideLoading();

    void showSuccess();
    void showFailure();
    float getWeight();
    int getMeasureType();
    void showStatus(int resId,String str);

    void showMeasureData(MeasureReport model);

    void setButtonEnabled(boolean enabled);

    void showWeight(float weight);

    void refreshView();

    void showBmi(float bmi);

    Context getContext();
}
