/*
 * Circle invite presenter. sendInviteFriend sends invitations to the chosen CircleMemberModel
 * entries for one circle and reports back through SelfCircleInviteFriendView.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.behavior.SelfCircleInviteFriendView;
import com.torravel.health.base.presentation.SetViewPresenter;

import java.util.List;

public interface SelfCircleInvitePresenter extends SetViewPresenter<SelfCircleInviteFriendView>{

    void sendInviteFriend(List<CircleMemberModel> content,CircleModel circleModel);
}
