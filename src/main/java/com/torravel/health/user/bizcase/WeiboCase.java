/*
 * Fetches a Weibo user's public profile using the token and uid from a WeiboInfoModel, and maps
 * name, gender and avatar into a UserModel.
 */
package com.torravel.health.user.bizcase;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.model.WeiboInfoModel;

import rx.Observable;
import rx.Subscriber;

public class WeiboCase extends BizCase {
    ApiConnection apiConnection = ApiConnection.getInstance();


    String URL_GET_USER_INFO = "https://api.weibo.com/2/users/show.json";

    /**
     * The blocking request runs inside OnSubscribe when subscribed, under prepareThread.
     * screen_name, gender and profile_image_url are required, since a missing key makes
     * getAsString throw before anything is emitted.
     */
    public Observable<UserModel> getUserInfo(final WeiboInfoModel weiboInfoModel) {
        return prepareThread(Observable.create(new Observable.OnSubscribe<UserModel>() {
            @Override
            public void call(Subscriber<? super UserModel> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("access_token", weiboInfoModel.token);
                ajaxParams.put("uid", weiboInfoModel.uid);

                JsonObject jsonObject = apiConnection.getWithoutPublicParams(URL_GET_USER_INFO, ajaxParams);

                UserModel userModel = new UserModel();
                userModel.accountName = jsonObject.get("screen_name").getAsString();
                // Only "m" maps to 1; any other gender string maps to 0.
                userModel.gender = (byte) (jsonObject.get("gender").getAsString().equals("m") ? 1 : 0);
                userModel.avatar = jsonObject.get("profile_image_url").getAsString();

                subscriber.onNext(userModel);
                subscriber.onCompleted();
            }
        }));
    }

}
