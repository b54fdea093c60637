/*
 * Declares the per-day detail screen's presenter: attach a PlanPerDayDetailView, fill the adapter
 * from detail rows, and forward resume, pause and destroy.
 */
package com.torravel.health.twentyoneplan.presentation;

import com.torravel.health.measure.calc.CaloryCalc;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;
import com.torravel.health.twentyoneplan.view.behavior.PlanPerDayDetailView;
import java.util.List;

/**
 * What the screens call on PlanPerDayDetailPresenter; implemented by PlanPerDayDetailPresenterImpl.
 */
public interface PlanPerDayDetailPresenter {
    /**
     * status is a plain int; this interface puts no limits on its values.
     */
    void initAdapterData(List<PlanPerDayDetailModel> data, int status);

    void setView(PlanPerDayDetailView view);

    void resume();

    void pause();

    void destroy();
}
