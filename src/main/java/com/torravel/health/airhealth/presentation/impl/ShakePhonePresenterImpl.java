/*
 * Presenter for the shake screen. It passes each shake action to the shared CircleCase singleton,
 * subscribes to the reply and hands the result to the IShakePhoneView set through setView. shake
 * passes two counts read from a JSON reply, and shakeStart passes a list of users to render.
 * shakeTouch either plays an animation chosen from both users' gender values or shows the error
 * text as a toast. setView has to be called before any reply arrives, because every callback uses
 * shakePhoneView.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.ShakePhonePresenter;
import com.torravel.health.airhealth.view.behavior.IShakePhoneView;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

import java.util.List;

public class ShakePhonePresenterImpl implements ShakePhonePresenter {
    IShakePhoneView shakePhoneView;
    CircleCase circleCase = CircleCase.INSTANCE;
    CurUser curUser = CurUser.INSTANCE;

    @Override
    public void shake(CircleModel circleModel) {
        circleCase.shake(circleModel).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                // Both keys are read without a presence check, so the reply must carry them as
                // numbers; they go to toShake in the order kicked_count, then kick_count.
                int kickedCount = object.get("kicked_count").getAsInt();
                int kickCount = object.get("kick_count").getAsInt();
                shakePhoneView.toShake(kickedCount,kickCount);
            }
        });
    }

    @Override
    public void shakeStart(CircleModel circleModel) {
        circleCase.shakeStart(circleModel).subscribe(new DefaultSubscriber<List<UserModel>>() {
            @Override
            public void onNext(List<UserModel> userModels) {
                shakePhoneView.rend(userModels);
            }
        });
    }

    @Override
    public void shakeTouch(CircleModel circleModel, final UserModel userModel) {
        circleCase.shakeTouch(circleModel,userModel).subscribe(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                // Only a successful touch plays the animation; onError below shows the throwable's
                // message instead.
                startActivityPlayGif(userModel);
            }

            @Override
            public void onError(Throwable e) {
                ToastMaker.show(shakePhoneView.getContext(),e.getMessage());
            }
        });
    }

    public void startActivityPlayGif(UserModel userModel){
        // The animation is chosen from the current user and the touched user; shakePlay gets 0 as
        // its first argument and the raw resource id as its second.
        int gifId = getGifResourceId(curUser,userModel);
        shakePhoneView.shakePlay(0,gifId);
    }

    /**
     * Picks first by the current user's gender, then by the target's. Current 0 with target 1
     * gives shake_female_kick_man, and current 1 with target 0 gives shake_man_kick_female. Any
     * current gender other than 0 or 1 falls back to shake_man_kick_man. Any target gender other
     * than 1 picks the kick_female variant.
     */
    public int getGifResourceId(CurUser curUser,UserModel model){
        switch (curUser.getCurUser().gender){
            case 0: return model.gender==1?R.raw.shake_female_kick_man:R.raw.shake_female_kick_female;
            case 1: return model.gender==1?R.raw.shake_man_kick_man:R.raw.shake_man_kick_female;
            default: return R.raw.shake_man_kick_man;
        }
    }
    @Override
    public void setView(IShakePhoneView shakePhoneView) {
        this.shakePhoneView = shakePhoneView;
    }
}
