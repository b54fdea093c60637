/*
 * Contract for the measuring screen's non-Bluetooth side: it supplies a Context and receives
 * diary, indicator and weight-unit updates.
 */
package com.torravel.health.measure.view.behavior;

import android.content.Context;

import com.torravel.health.measure.model.MeasureDiaryModel;
import com.torravel.health.measure.model.ReportData;

/**
 * 测量页用到的ifx方法
 */
public interface IMeasureView {

    Context getContext();

    void initCurUserData();

    void showDiary(MeasureDiaryModel diaryDataModel);

    void showIndicator(ReportData reportData);

    void onWeightUnitChange();
}
