/*
 * Shared contract for measurement screens: toggles a progress indicator, shows one note's detail
 * or a report summary, and exposes an Android Context.
 */
package com.torravel.health.measure.view.contract;

import android.content.Context;

import com.torravel.health.measure.model.MeasureNote;
import com.torravel.health.measure.model.MeasureReport;

public interface MeasureCommonView {

    void showProgress();

    void hideProgress();

    void showDetail(MeasureNote measureResult);

    void showSummary(MeasureReport report);

    Context getContext();
}
