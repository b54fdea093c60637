/*
 * Fetches the user's invitation code and passes it to the share view for display. Network failures
 * add a toast on top of DefaultSubscriber's own error handling. setView must come before shareApp,
 * because the subscriber is built from the view.
 */
package com.torravel.health.user.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.presentation.ShareAppPresenter;
import com.torravel.health.user.view.behavior.IShareAppView;

public class ShareAppPresenterImpl implements ShareAppPresenter {


    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;
    IShareAppView shareAppView;

    @Override
    public void shareApp() {

        userInfoCase.shareApp().subscribe(new DefaultSubscriber<JsonObject>(shareAppView) {

            @Override
            public void onNext(JsonObject jsonObject) {
                // Only the invitation_code field of the response is used, read as a string.
                String invitationCode = jsonObject.get("invitation_code").getAsString();
                shareAppView.render(invitationCode);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Other error types are left entirely to DefaultSubscriber.
                if (e instanceof MyNetworkException) {
                    ToastMaker.show(shareAppView.getContext(), "网络不给力");
                }
            }


        });
    }

    @Override
    public void setView(IShareAppView iShareAppView) {
        shareAppView = iShareAppView;
    }
}
