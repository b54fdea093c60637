/*
 * Turns one day's detail rows into expected and actual calorie figures and, when status comes in
 * as -1, derives a status before handing data, figures and status to the view. Row 0 supplies
 * expected intake and consumption from value[0] and value[1]. Rows 1 to 6 add value[0] to actual
 * intake, rows 7 and 8 add it to actual consumption, and later rows are ignored.
 */
package com.torravel.health.twentyoneplan.presentation.impl;

import com.torravel.health.measure.calc.CaloryCalc;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;
import com.torravel.health.twentyoneplan.presentation.PlanPerDayDetailPresenter;
import com.torravel.health.twentyoneplan.view.behavior.PlanPerDayDetailView;

import java.util.List;

/**
 * 说明：21天健身法单天详情Presenter实现
 */

public class PlanPerDayDetailPresenterImpl implements PlanPerDayDetailPresenter {

    /**
     * Must be set through setView before initAdapterData, which always calls it.
     */
    PlanPerDayDetailView detailView;

    @Override
    public void initAdapterData(List<PlanPerDayDetailModel> data, int status) {
        float expectIntake = 0, expectConsume = 0;
        // The actual totals are ints, so each addition truncates the running sum, e.g. 0 + 120.7
        // gives 120.
        int actualIntake = 0, actualConsume = 0;

        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                PlanPerDayDetailModel detailModel = data.get(i);
                if (i == 0) {
                    expectIntake = detailModel.value[0];
                    expectConsume = detailModel.value[1];
                } else if (i > 0 && i <= 6) {
                    actualIntake = (int) (actualIntake + detailModel.value[0]);
                } else if (i > 6 && i <= 8) {
                    actualConsume = (int) (actualConsume + detailModel.value[0]);
                }

            }
        }

        float[] hasInputInfos = {expectIntake, expectConsume, actualIntake, actualConsume};

        // Only -1 triggers derivation; any other status passes through unchanged. No positive
        // actual intake gives 4; otherwise CaloryCalc.hasFinish with 100 as the threshold gives 1
        // when true and 2 when false.
        if (status == -1) {
            if (hasInputInfos[2] <= 0) {
                status = 4;
            } else {
                if (hasInputInfos[2] == 0 && hasInputInfos[3] == 0) {
                    status = 2;
                } else {
                    if (CaloryCalc.hasFinish(hasInputInfos[0], hasInputInfos[1], hasInputInfos[2],
                            hasInputInfos[3], 100)) {
                        status = 1;
                    } else {
                        status = 2;
                    }
                }

            }
        }


        detailView.rendAdapter(data, hasInputInfos, status);


    }

    @Override
    public void setView(PlanPerDayDetailView view) {
        this.detailView = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
