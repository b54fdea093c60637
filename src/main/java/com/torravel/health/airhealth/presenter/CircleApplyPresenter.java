/*
 * Contract for a presenter attached to a CircleInfoView that submits a circle application, passed
 * in as a ClubApplyInfo.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.circle.ClubApplyInfo;
import com.torravel.health.airhealth.view.presenter.CircleInfoView;
import com.torravel.health.base.presenter.Presenter;

public interface CircleApplyPresenter extends Presenter<CircleInfoView> {

    //提交圈社申请
    void submitCircleApply(ClubApplyInfo applyInfo);


}
