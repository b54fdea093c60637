/*
 * Navigable view with one callback that receives a ClubApplyInfo to display.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.airhealth.circle.ClubApplyInfo;
import com.torravel.health.base.contract.NavigableView;

public interface CircleInfoView extends NavigableView{
    void showCircle(ClubApplyInfo circleInfo);
}
