/*
 * Presenter contract over a MeasureValueView that is given a measurement date, a weight, a weight
 * with fat, and a birthday to show.
 */
package com.torravel.health.measure.presenter;

import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.measure.view.contract.MeasureValueView;

import java.util.Date;

public interface ScaleView extends Presenter<MeasureValueView> {
    void showMeasureDate(Date date);
    void showWeight(float weight);
    void showWeightAndFat(float weight, float fat);

    void showBirthday(Date birthday);
}
