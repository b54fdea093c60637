/*
 * Implements UserPresenter for a native page, but only loadUserInfo does any work; the sign,
 * lifecycle, attach and navigation hooks are empty. loadUserInfo asks UserManager for bean info
 * and reports through the PageCallback given to the constructor. That callback may be null and is
 * checked before each use.
 */
package com.torravel.health.measure.nativeview.presenter;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.domain.core.exception.NetworkException;
import com.torravel.health.measure.nativeview.callback.PageCallback;
import com.torravel.health.user.account.UserManager;
import com.torravel.health.user.model.TaskCompletion;
import com.torravel.health.user.presentation.UserPresenter;
import com.torravel.health.user.view.contract.PersonalCenterView;

public class UserNativePresenter implements UserPresenter {

    private PageCallback pageCallback;
    UserManager userManager = UserManager.instance;

    public UserNativePresenter(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void onSign(int year, int month, int day, TaskCompletion completion) {

    }

    @Override
    public void loadUserInfo() {
        // Any emitted object calls onStart; its content is not read.
        userManager.fetchBeanInfo().subscribe(new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                if (pageCallback != null) {
                    pageCallback.onStart();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a NetworkException calls onStop; any other error reaches just the
                // superclass handler and the page gets no callback.
                if (e instanceof NetworkException) {
                    if (pageCallback != null) {
                        pageCallback.onStop();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void attach(PersonalCenterView view) {

    }

    @Override
    public void setNavigable(NavigableView navigable) {

    }
}
