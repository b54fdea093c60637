/*
 * Backs a circle's member management screen. It loads the member list, fetches the invite list for
 * the current user and opens the invite screen with it, deletes members, and returns a circle
 * model synchronously. Network calls go through the CircleCase singleton, and the current user
 * comes from the CurUser singleton. setView must be called before any request, since each
 * subscriber is built from the view.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleMemberGroupModel;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.SelfCircleMemberModel;
import com.torravel.health.airhealth.presentation.SelfCircleMemberPresenter;
import com.torravel.health.airhealth.view.activity.SelfCircleInviteFriendActivity;
import com.torravel.health.airhealth.view.behavior.SelfCircleMemberView;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.user.model.CurUser;

import java.util.List;

public class SelfCircleMemberPresenterImpl implements SelfCircleMemberPresenter {
    SelfCircleMemberView selfCircleMemberView;
    CircleCase circleCase=CircleCase.INSTANCE;
    CurUser curUser= CurUser.INSTANCE;


    @Override
    public void setView(SelfCircleMemberView selfCircleMemberView) {
        this.selfCircleMemberView=selfCircleMemberView;
    }

    @Override
    public void initData(long extraInfo) {
        // The member models from getSelfMemberData go straight to the view without conversion.
        circleCase.getSelfMemberData(extraInfo)
                .subscribe(new TitleBarSubscriber<List<SelfCircleMemberModel>>(selfCircleMemberView) {
                    @Override
                    public void onNext(List<SelfCircleMemberModel> groupModels) {
                        selfCircleMemberView.showMemberListView(groupModels);
                    }
                });
    }

    @Override
    public void getInviteList(final CircleModel circleModel, final INavigateView navigateView) {
        // The invite list is fetched for this circle's server id and the master user's server id.
        // The whole grouped list and the circle model are packed into the intent for
        // SelfCircleInviteFriendActivity. The TitleBarSubscriber reports through the member view,
        // while navigation uses the separate navigateView.
        circleCase.getSelfCircleInviteList(circleModel.getServerId(), curUser.getMasterUser().serverId)
                .subscribe(new TitleBarSubscriber<List<CircleMemberGroupModel>>(selfCircleMemberView) {
                    @Override
                    public void onNext(List<CircleMemberGroupModel> circleInviteModels) {
                        navigateView.navigate(SelfCircleInviteFriendActivity.getCallIntent(navigateView.getContext(), circleModel, circleInviteModels));
                    }
                });
    }

    @Override
    public void deleteMember(long extraInfo, long userId, final int position) {
        circleCase.selfCircleDeleteMember(extraInfo, userId)
                .subscribe(new ProgressBarSubscriber<JsonObject>(selfCircleMemberView.getCtx()) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        selfCircleMemberView.deleteMemberSuccessBack(position);
                    }
                });
    }

    @Override
    public CircleModel getLocalCircle(long extraInfo) {
        return circleCase.getLocalCircle(extraInfo);

    }
}
