/*
 * Declares the history plan screen's presenter calls: load a plan for a given type, set the
 * previous and next arrows, fill the summary, build line and column chart data from per-day
 * models, and test whether a plan is fully finished.
 */
package com.torravel.health.twentyoneplan.presentation;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.measure.calc.CaloryCalc;
import com.torravel.health.twentyoneplan.bizcase.GetHistoryPlanDataCase;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.view.behavior.IHistoryPlanView;
import java.util.List;

/**
 * What the screens call on HistoryPlanPresenter; implemented by HistoryPlanPresenterImpl.
 */
public interface HistoryPlanPresenter {
    void initData(int type, TwentyOnePlanTotalDataModel planDataModel);

    void setPreNextImage(int showType);

    void initHistoryShow(TwentyOnePlanTotalDataModel dataModel);

    void initChartData(List<TwentyOnePlanPerDayDataModel> datas);

    void initColumnChartData(List<TwentyOnePlanPerDayDataModel> datas);

    /**
     * This is the one call that returns its answer directly, not through the view.
     */
    boolean hasFinishForAll(TwentyOnePlanTotalDataModel dataModel);

    void setView(IHistoryPlanView iHistoryPlanView);
}
