/*
 * Asks the user-info layer for the bean result and reports the outcome to the confirm Wi-Fi view.
 * The view is passed to the constructor and held for the presenter's lifetime. Of the
 * PersonalCenterPresenter methods, only getBean does any work; every other one has an empty body.
 * A successful emission calls onWifiSuccess. A network failure calls onWifiFailed. Any other error
 * reaches only the base subscriber, so the view gets no callback.
 */
package com.torravel.health.measure.nativeview.presenter;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.measure.nativeview.view.ConfirmWifiView;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.presentation.PersonalCenterPresenter;
import com.torravel.health.user.view.behavior.IPersonalCenterView;

public class ConfirmPresenterImpl implements PersonalCenterPresenter {

    /**
     * Shared singleton use case, so every instance of this presenter calls the same UserInfoCase.
     */
    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;


    private ConfirmWifiView confirmWifiView;
    public ConfirmPresenterImpl(ConfirmWifiView confirmWifiView) {
        this.confirmWifiView = confirmWifiView;
    }
    /**
     * The argument is ignored; the only view this presenter ever notifies is the one given to the
     * constructor.
     */
    @Override
    public void setView(IPersonalCenterView personalCenterView) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void doSign(int year, int month, int day, BeanModel sign) {

    }

    @Override
    public void getBean() {
        // The emitted JsonObject is never inspected, so any item the stream delivers counts as
        // success, whatever the server put in it.
        userInfoCase.getBean().subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject o) {
               // The null check lets the presenter be built with a null view without the callback
               // throwing.
               if(confirmWifiView!=null){
                   confirmWifiView.onWifiSuccess();
               }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only MyNetworkException is forwarded to the view. Any other error stops at
                // super.onError, and the screen is left waiting with no success or failure
                // callback.
                if(e instanceof MyNetworkException){
                    if(confirmWifiView!=null){
                        confirmWifiView.onWifiFailed();
                    }
                }

            }
        });
    }

    @Override
    public void doLogout(INavigateView naviView) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
