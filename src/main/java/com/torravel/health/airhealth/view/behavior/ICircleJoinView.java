/*
 * Navigation view that receives one ApplyJoinModel through rend to display.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.base.view.behavior.INavigateView;

public interface ICircleJoinView extends INavigateView {
    void rend(ApplyJoinModel model);
}
