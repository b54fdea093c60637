/*
 * Receives one plan report day's text items, weight values and plan state in a single call.
 */
package com.torravel.health.twentyoneplan.view.contract;

import com.torravel.health.twentyoneplan.model.PlanTextItem;

import java.util.List;

/**
 * 21天计划报告对应的每日详情
 */

public interface PerDayDetailView {
    void showPerDayDetail(List<PlanTextItem> items, float[] weights, int planState);
}
