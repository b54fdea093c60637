/*
 * Circle member presenter, keyed by circle server id. It loads and removes members, reads the
 * stored copy of a circle, and opens the invite list through an INavigateView.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.behavior.SelfCircleMemberView;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.base.view.behavior.INavigateView;

public interface SelfCircleMemberPresenter extends SetViewPresenter<SelfCircleMemberView>{

    void deleteMember(long circleServerId, long id, int circlePermission);

    void initData(long circleServerId);

    void getInviteList(CircleModel circleModel, INavigateView iNavigateView);

    CircleModel getLocalCircle(long serverId);
}
