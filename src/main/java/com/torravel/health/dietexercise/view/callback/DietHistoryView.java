/*
 * Declares a loading-capable view whose only own call delivers a list of DietFood records.
 */
package com.torravel.health.dietexercise.view.callback;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.dietexercise.model.DietFood;

import java.util.List;

public interface DietHistoryView extends LoadingView {

    void showRecords(List<DietFood> dietFoods);
}
