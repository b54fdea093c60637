/*
 * Performs the two-step Weixin OAuth lookup. It exchanges the authorization code for an access
 * token and open id, then fetches the user's profile with them. Both requests run blocking inside
 * OnSubscribe at subscribe time, under prepareThread's threading. Before emitting, it saves the
 * open id, code and union id to preferences and writes the union id back into the passed model.
 * The profile's nickname, avatar and sex are emitted as one UserModel.
 */
package com.torravel.health.user.bizcase;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.model.WeixinInfoModel;

import rx.Observable;
import rx.Subscriber;

public class WeixinCase extends BizCase {
    ApiConnection apiConnection = ApiConnection.getInstance();
    SpHelper spHelper = SpHelper.getInstance();

    String URL_GET_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    String URL_GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * The argument is changed: its unionid is set from the token reply before the profile request.
     * That change stays even if a later step fails.
     */
    public Observable<UserModel> getUserInfo(final WeixinInfoModel weixinInfoModel) {
        return prepareThread(
                Observable.create(
                        new Observable.OnSubscribe<UserModel>() {
                            @Override
                            public void call(Subscriber<? super UserModel> subscriber) {
                                AjaxParams ajaxParamsToken = new AjaxParams();
                                ajaxParamsToken.put("appid", "YOUR_WEIXIN_APP_ID");
                                ajaxParamsToken.put("secret", "YOUR_WEIXIN_APP_SECRET");
                                ajaxParamsToken.put("code", weixinInfoModel.code);
                                ajaxParamsToken.put("grant_type", "authorization_code");

                                // openid, access_token, expires_in and unionid must all be in the
                                // token reply. If any is missing, getAsString throws, the profile
                                // request is not made and nothing is saved.
                                JsonObject resultToken = apiConnection.getWithoutPublicParams(URL_GET_TOKEN, ajaxParamsToken);
                                String openId = resultToken.get("openid").getAsString();
                                String accessToken = resultToken.get("access_token").getAsString();
                                String lang = resultToken.get("expires_in").getAsString();
                                String unionId = resultToken.get("unionid").getAsString();
                                weixinInfoModel.unionid = unionId;

                                AjaxParams ajaxParamsUserInfo = new AjaxParams();
                                ajaxParamsUserInfo.put("appid", "YOUR_WEIXIN_APP_ID");
                                ajaxParamsUserInfo.put("secret", "YOUR_WEIXIN_APP_SECRET");
                                ajaxParamsUserInfo.put("access_token", accessToken);
                                ajaxParamsUserInfo.put("openid", openId);
                                JsonObject resultUserInfo = apiConnection.getWithoutPublicParams(URL_GET_USER_INFO, ajaxParamsUserInfo);

                                // A fresh model is saved, not the argument, so it holds only the
                                // four values set here. It is saved before the profile fields are
                                // read, so a profile reply missing nickname still leaves this info
                                // stored.
                                WeixinInfoModel savedInfoModel = new WeixinInfoModel();
                                savedInfoModel.openId = openId;
                                savedInfoModel.code = weixinInfoModel.code;
                                savedInfoModel.lang = lang;
                                savedInfoModel.unionid = unionId;

                                savedInfoModel.saveToSp(spHelper);

                                UserModel userModel = new UserModel();

                                userModel.accountName = resultUserInfo.get("nickname").getAsString();
                                userModel.avatar = resultUserInfo.get("headimgurl").getAsString();
                                // sex is read as an int and narrowed straight to byte with no
                                // mapping.
                                userModel.gender = (byte) resultUserInfo.get("sex").getAsInt();

                                subscriber.onNext(userModel);
                                subscriber.onCompleted();
                            }


                        }
                )
        );
    }

}
