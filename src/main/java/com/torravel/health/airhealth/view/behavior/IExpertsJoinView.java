/*
 * Navigation view that receives one ApplyJoinModel through rend, with the same shape as
 * ICircleJoinView.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.base.view.behavior.INavigateView;

public interface IExpertsJoinView extends INavigateView {
    void rend(ApplyJoinModel model);
}
