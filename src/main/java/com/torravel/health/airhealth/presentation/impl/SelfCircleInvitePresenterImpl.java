/*
 * Sends circle invitations: the selected members and the circle model go to
 * CircleCase.sendInviteFriend under a progress subscriber, and the view is told when the call
 * succeeds. setView must come first, because the subscriber is built with the view's context.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleMemberModel;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.SelfCircleInvitePresenter;
import com.torravel.health.airhealth.view.behavior.SelfCircleInviteFriendView;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.other.toast.ToastMaker;

import java.util.List;

public class SelfCircleInvitePresenterImpl implements SelfCircleInvitePresenter {
    CircleCase circleCase=CircleCase.INSTANCE;
    SelfCircleInviteFriendView selfCircleInviteFriendView;
    @Override
    public void setView(SelfCircleInviteFriendView selfCircleInviteFriendView) {
        this.selfCircleInviteFriendView=selfCircleInviteFriendView;
    }

    @Override
    public void sendInviteFriend(List<CircleMemberModel> sendInviteList, CircleModel lastTimeCircleModel) {
        circleCase.sendInviteFriend(sendInviteList,lastTimeCircleModel)
                .subscribe(new ProgressBarSubscriber<JsonObject>(selfCircleInviteFriendView.getContext()) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The JSON reply is not read; success alone triggers the callback.
                        selfCircleInviteFriendView.sendInviteFriendSuccessBack();
                    }

                    // super.onError always runs first. Only a BizErrorException also shows its
                    // message and closes the invite screen; other errors leave the screen open.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof BizErrorException){
                            ToastMaker.show(selfCircleInviteFriendView.getContext(),e.getMessage());
                            selfCircleInviteFriendView.finish();
                        }
                    }
                });
    }

}
