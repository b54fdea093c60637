/*
 * Navigable view with one callback that receives a ClubApplyInfo to display.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.airhealth.circle.ClubApplyInfo;
import com.torravel.health.base.contract.NavigableView;

public interface InviteInfoView extends NavigableView {
    void showInviteInfo(ClubApplyInfo info);
}
