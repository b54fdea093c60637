/*
 * Implements HandleUserRequestPresenter by holding the IHandleUserRequestView given to setView,
 * along with its own NoticeCase and the shared UserInfoCase.INSTANCE.
 */
package com.torravel.health.user.presentation.impl;

import com.torravel.health.system.NoticeModel;
import com.torravel.health.system.bizcase.NoticeCase;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.presentation.HandleUserRequestPresenter;
import com.torravel.health.user.view.behavior.IHandleUserRequestView;

public class HandleUserRequestPresenterImpl implements HandleUserRequestPresenter {
    IHandleUserRequestView handleUserRequestView;
    NoticeCase noticeCase = new NoticeCase();
    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;


    @Override
    public void setView(IHandleUserRequestView handleUserRequestView) {
        this.handleUserRequestView = handleUserRequestView;
    }

    @Override
    public void initData(NoticeModel model) {

    }

    @Override
    public void acceptUserRequest(NoticeModel model, boolean isAccept) {

    }

    @Override
    public void acceptCircleRequest(NoticeModel model, Integer joinCircleId, boolean isAccept) {

    }

}
