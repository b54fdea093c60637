/*
 * Contract for a presenter attached to an InviteInfoView that submits an expert application as a
 * ClubApplyInfo.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.circle.ClubApplyInfo;
import com.torravel.health.airhealth.view.presenter.InviteInfoView;
import com.torravel.health.base.presenter.Presenter;

public interface ExpertApplyPresenter extends Presenter<InviteInfoView> {
    //提交专家申请
    void submitExpertApply(ClubApplyInfo applyInfo);
}
