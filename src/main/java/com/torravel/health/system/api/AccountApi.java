/*
 * Turns user-service calls into Observables, each passed through applySchedulers from
 * ScheduledPresenter before it is returned. The QQ verify request also passes an action to the
 * returned Observable's a method, and that action writes the auth info into the PrefsManager
 * instance held here.
 */
package com.torravel.health.system.api;

import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.user.service.UserService;
import com.torravel.health.domain.user.service.impl.UserServiceImpl;
import com.torravel.health.user.model.QqAuthInfo;

import rx.Observable;
import rx.functions.Action0;

public class AccountApi extends ScheduledPresenter {

    UserService userApi = new UserServiceImpl();
    PrefsManager preferences = PrefsManager.getInstanceOrNull();

    public Observable getUser(int userId) {
        // Returns the Observable from the service's fetchMissions for this user id, changed only
        // by applySchedulers.
        return applySchedulers(userApi.fetchMissions(userId));
    }

    public Observable requestQqVerify(int userId, final QqAuthInfo qqAuthInfo) {
        return applySchedulers(userApi.requestVerifyCode(userId, qqAuthInfo.openId)
                .a(new Action0() {
                    @Override public void call() {
                        // Stores the qqAuthInfo argument.
                        qqAuthInfo.saveToPrefs(preferences);
                    }
                }));
    }

    public Observable bindQqAccount(QqAuthInfo qqAuthInfo) {
        // Sends the QQ openId and accessToken, plus a fixed app id string, to the service's
        // resetPassword call.
        return applySchedulers(userApi.resetPassword(qqAuthInfo.openId, qqAuthInfo.accessToken, "YOUR_QQ_APP_ID"));
    }

}
