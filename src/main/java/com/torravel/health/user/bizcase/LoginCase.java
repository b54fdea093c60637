/*
 * Runs phone login and registration, QQ, Weibo and Weixin sign-in and registration, account
 * binding and password reset against the user repository. On success it applies side effects to
 * the server reply before subscribers see it. Most flows chain saveDeviceAction, the device-info
 * save action and chatLoginAction as doOnNext steps, and logins add the buy-indicator save. The
 * judge methods run the same steps inside map, only when the reply's openid_flag is not -1, and
 * emit that flag. Several flows also save the third-party info to shared preferences once the
 * stream completes.
 */
package com.torravel.health.user.bizcase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.chat.model.ChatHelper;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.measure.repository.DeviceInfoRepository;
import com.torravel.health.domain.measure.repository.TorraVelDeviceRepository;
import com.torravel.health.domain.measure.repository.impl.BuyIndicatorRepositoryImpl;
import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl;
import com.torravel.health.domain.measure.repository.impl.TorraVelDeviceRepositoryImpl;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.domain.other.string.encrypt.RSAUtils;
import com.torravel.health.domain.user.repository.UserRepository;
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl;
import com.torravel.health.other.utils.ThirdSdkUtils;
import com.torravel.health.user.mapper.UserModelMapper;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.model.WeiboInfoModel;
import com.torravel.health.user.model.WeixinInfoModel;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Function:登陆,手机注册,QQ注册,忘记密码
 */

public class LoginCase extends BizCase {

    UserRepository userRepository = new UserRepositoryImpl();
    TorraVelDeviceRepository torraVelDeviceRepository = new TorraVelDeviceRepositoryImpl();
    DeviceInfoRepository deviceInfoRepository = new DeviceInfoRepositoryImpl();
    SpHelper spHelper = SpHelper.getInstance();
    BuyIndicatorRepositoryImpl buyIndicatorRepository = new BuyIndicatorRepositoryImpl();
    UserModelMapper userModelMapper = new UserModelMapper();
    Context context;

    String URL_GET_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * 手机登录
     *
     * @param phone
     * @param password
     */
    public void doLogin(Context context, String phone, String password, Subscriber<JsonObject> subscriber) {
        this.context = context;
        // Password login: builds the request and hands it to the shared private doLogin, which
        // subscribes immediately.
        doLogin(userRepository.login(phone, password), subscriber);
    }

    /**
     * 手机快速登录
     *
     * @param phone
     */
    public void doLogin(Context context, String phone, Subscriber<JsonObject> subscriber) {
        this.context = context;
        // Quick login with the phone number only; same side effects as password login.
        doLogin(userRepository.login(phone), subscriber);
    }

    /**
     * The doOnNext steps run in this order on each reply, before the subscriber's onNext. If one
     * throws, the later steps and onNext are skipped and the subscriber gets onError instead. The
     * request starts here, and no Subscription is returned, so only the passed subscriber can stop
     * it.
     */
    private void doLogin(Observable<JsonObject> loginObservable, Subscriber<JsonObject> subscriber) {
        prepareThread(loginObservable
                .doOnNext(saveDeviceAction)
                .doOnNext(deviceInfoRepository.getSaveDeviceInfoAction())
                .doOnNext(buyIndicatorRepository.getSaveBuyIndicatorAction())
                .doOnNext(chatLoginAction)
        )
                .subscribe(subscriber);
    }

    /**
     * Needs a "user" object in the reply; without one it throws and the chain ends in onError.
     * Within it, id, code and invitation_code are each handled only when present. The id goes to
     * the analytics profile sign-in as a string, and code and invitation_code are committed to
     * persistent preferences under separate keys.
     */
    private Action1<JsonObject> saveDeviceAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject returnJson) {
            // Gson's getAsJsonArray returns null for a missing key, which is why devices are
            // stored only after the null check below.
            JsonArray deviceArray = returnJson.getAsJsonObject("user").getAsJsonArray("devices");

            if (returnJson.getAsJsonObject("user").has("id")) {
                Long user_id = returnJson.getAsJsonObject("user").get("id").getAsLong();
                ThirdSdkUtils.INSTANCE.mobclickAgentOnProfileSignIn(user_id.toString());
            }

            if (returnJson.getAsJsonObject("user").has("code")) {
                String my_dravanex_story = returnJson.getAsJsonObject("user").get("code").getAsString();
                // commit writes synchronously, so the value is on disk before the next step in the
                // chain runs.
                SharedPreferences.Editor sp = spHelper.getPersistentEditor();
                sp.putString("my_dravanex_story", my_dravanex_story);
                sp.commit();
            }

            if (returnJson.getAsJsonObject("user").has("invitation_code")) {
                String invitation_code = returnJson.getAsJsonObject("user").get("invitation_code").getAsString();
                SharedPreferences.Editor sp = spHelper.getPersistentEditor();
                sp.putString("sp_key_invitation_code", invitation_code);
                sp.commit();
            }

            if (deviceArray != null) {
                torraVelDeviceRepository.putAll(deviceArray);
            }
        }
    };

    /**
     * Unlike saveDeviceAction, this treats username_im and password_im as required; if either is
     * missing, get returns null and getAsString throws. It sits last in every chain, so chat login
     * starts only after the local saves succeed.
     */
    private Action1<JsonObject> chatLoginAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject returnJson) {
            JsonObject user = returnJson.getAsJsonObject("user");
            String username = user.get("username_im").getAsString();
            String password = user.get("password_im").getAsString();
            ChatHelper.INSTANCE.login(spHelper, username, password);
        }
    };

    /**
     * 手机注册的时候用
     *
     * @param userModel
     * @param rsaVersion
     * @param userCode
     * @return
     */
    public Observable<JsonObject> doRegister(UserModel userModel, String rsaVersion, String userCode) {
        // Phone registration: the model's fields become request params and go through RSA
        // encryption with the given rsaVersion. invitee_code is added only when
        // StringUtils.isNotEmpty accepts userCode. This chain has no buy-indicator save, unlike
        // login.
        AjaxParams params = userModelMapper.transformToAjaxParams(userModel);

        //加密
        RSAUtils.encryptAjaxParams(params, rsaVersion, null);

        if (StringUtils.isNotEmpty(userCode)) {
            params.put("invitee_code", userCode);
        }

        return prepareThread(userRepository.register(params)
                .doOnNext(saveDeviceAction)
                .doOnNext(deviceInfoRepository.getSaveDeviceInfoAction())
                .doOnNext(chatLoginAction)
        );
    }

    /**
     * qq注册
     *
     * @param userModel
     * @param rsaVersion
     * @return
     */
    public Observable<JsonObject> qqRegister(UserModel userModel, String rsaVersion, final QQInfoModel qqInfoModel, String userCode) {
        // QQ registration adds qq_openid to the same params. doOnCompleted saves the QQ info only
        // after the reply has passed every side-effect step without error.
        AjaxParams params = userModelMapper.transformToAjaxParams(userModel);

        //加密
        RSAUtils.encryptAjaxParams(params, rsaVersion, null);


        params.put("qq_openid", qqInfoModel.openId);

        if (StringUtils.isNotEmpty(userCode)) {
            params.put("invitee_code", userCode);
        }

        return prepareThread(userRepository.qqRegister(params)
                .doOnNext(saveDeviceAction)
                .doOnNext(deviceInfoRepository.getSaveDeviceInfoAction())
                .doOnNext(chatLoginAction)
        ).doOnCompleted(new Action0() {
            @Override
            public void call() {
                qqInfoModel.saveToSp(spHelper);
            }
        });
    }

    /**
     * 微信微博 注册
     *
     * @param userModel
     * @param rsaVersion
     * @param openId
     * @param type       1 weibo, 2 weixin
     * @param userCode
     * @param unionid
     * @return
     */
    public Observable<JsonObject> weixinOrWeiboRegister(UserModel userModel, String rsaVersion, String openId, int type, String userCode, String unionid, Context context) {
        this.context = context;
        AjaxParams params = userModelMapper.transformToAjaxParams(userModel);

        //加密
        RSAUtils.encryptAjaxParams(params, rsaVersion, null);

        if (StringUtils.isNotEmpty(userCode)) {
            params.put("invitee_code", userCode);
        }


        // Type 1 adds wb_openid and type 2 adds wx_openid plus unionid. Any other value adds
        // neither, and the params go to the same repository call as QQ registration.
        switch (type) {
            case 1:
                params.put("wb_openid", openId);
                break;
            case 2:
                params.put("wx_openid", openId);
                params.put("unionid", unionid);
                break;
        }
        return prepareThread(userRepository.qqRegister(params)
                .doOnNext(saveDeviceAction)
                .doOnNext(deviceInfoRepository.getSaveDeviceInfoAction())
                .doOnNext(chatLoginAction)
        );
    }

    /**
     * QQ第三方登录判断
     *
     * @param context
     * @param qqInfoModel
     * @return
     */
    public Observable<Integer> judgeQQ(Context context, final QQInfoModel qqInfoModel) {
        this.context = context;

        // QQ login check with repository type 0. openid_flag defaults to 0 when absent. Example:
        // user {"openid_flag": -1} emits -1 and stores nothing, while a reply without the key
        // emits 0 after running all four save steps, in the same order as doLogin. The QQ info is
        // saved on completion either way.
        return prepareThread(
                userRepository.thirdPartLogin(qqInfoModel.openId, 0, null)
                        .map(new Func1<JsonObject, Integer>() {
                            @Override
                            public Integer call(JsonObject jsonObject) {
                                JsonObject userObject = jsonObject.getAsJsonObject("user");
                                int openidFlag = 0;
                                if (userObject.has("openid_flag")) {
                                    openidFlag = userObject.get("openid_flag").getAsInt();
                                }
                                if (openidFlag != -1) {
                                    saveDeviceAction.call(jsonObject);
                                    deviceInfoRepository.getSaveDeviceInfoAction().call(jsonObject);
                                    buyIndicatorRepository.getSaveBuyIndicatorAction().call(jsonObject);
                                    chatLoginAction.call(jsonObject);
                                }
                                return openidFlag;
                            }
                        })
        ).doOnCompleted(new Action0() {
            @Override
            public void call() {
                qqInfoModel.saveToSp(spHelper);
            }
        });
    }

    public Observable<Integer> judgeWeiBo(Context context, final WeiboInfoModel weiboInfoModel) {
        this.context = context;

        // Weibo variant of judgeQQ: it passes the uid with type 1, uses the same flag rule and
        // saves the Weibo info on completion.
        return prepareThread(
                userRepository.thirdPartLogin(weiboInfoModel.uid, 1, null)
                        .map(new Func1<JsonObject, Integer>() {
                            @Override
                            public Integer call(JsonObject jsonObject) {
                                JsonObject userObject = jsonObject.getAsJsonObject("user");
                                int openidFlag = 0;
                                if (userObject.has("openid_flag")) {
                                    openidFlag = userObject.get("openid_flag").getAsInt();
                                }
                                if (openidFlag != -1) {
                                    saveDeviceAction.call(jsonObject);
                                    deviceInfoRepository.getSaveDeviceInfoAction().call(jsonObject);
                                    buyIndicatorRepository.getSaveBuyIndicatorAction().call(jsonObject);
                                    chatLoginAction.call(jsonObject);
                                }
                                return openidFlag;
                            }
                        })
        ).doOnCompleted(new Action0() {
            @Override
            public void call() {
                weiboInfoModel.saveToSp(spHelper);
            }
        });
    }

    public Observable<Integer> judgeWeiXin(Context context, final WeixinInfoModel weixinInfoModel) {
        this.context = context;

        // Weixin variant with type 2 and the unionid. Same flag rule, but nothing is saved on
        // completion here; WeixinCase.getUserInfo writes its own Weixin info to preferences.
        return prepareThread(
                userRepository.thirdPartLogin(weixinInfoModel.openId, 2, weixinInfoModel.unionid)
                        .map(new Func1<JsonObject, Integer>() {
                            @Override
                            public Integer call(JsonObject jsonObject) {
                                JsonObject userObject = jsonObject.getAsJsonObject("user");
                                int openidFlag = 0;
                                if (userObject.has("openid_flag")) {
                                    openidFlag = userObject.get("openid_flag").getAsInt();
                                }
                                if (openidFlag != -1) {
                                    saveDeviceAction.call(jsonObject);
                                    deviceInfoRepository.getSaveDeviceInfoAction().call(jsonObject);
                                    buyIndicatorRepository.getSaveBuyIndicatorAction().call(jsonObject);
                                    chatLoginAction.call(jsonObject);
                                }
                                return openidFlag;
                            }
                        })
        );
    }

    public Observable bindWithQQ(Context context, String phone, String password, final QQInfoModel qqInfoModel) {
        this.context = context;

        // Links a phone account to a QQ open id with type 0. The reply goes through the same steps
        // as registration, and the QQ info is saved only after success.
        return prepareThread(
                userRepository.bindWithQQ(phone, password, qqInfoModel.openId, 0)
                        .doOnNext(saveDeviceAction)
                        .doOnNext(deviceInfoRepository.getSaveDeviceInfoAction())
                        .doOnNext(chatLoginAction)
        ).doOnCompleted(new Action0() {
            @Override
            public void call() {
                qqInfoModel.saveToSp(spHelper);
            }
        });
    }

    /**
     * 微信微博绑定
     *
     * @param context
     * @param phone
     * @param password
     * @param openId
     * @return
     */
    public Observable bindWeiXinOrWeiBo(Context context, String phone, String password, final String openId, int loginType) {
        this.context = context;

        // Same repository call with the caller's loginType instead of 0; no third-party info is
        // saved to preferences.
        return prepareThread(
                userRepository.bindWithQQ(phone, password, openId, loginType)
                        .doOnNext(saveDeviceAction)
                        .doOnNext(deviceInfoRepository.getSaveDeviceInfoAction())
                        .doOnNext(chatLoginAction)
        );
    }

    /**
     * Binds the QQ open id to an existing user id. No reply side effects run; only the QQ info is
     * saved once the request completes.
     */
    public Observable bindQQ(int userId, final QQInfoModel qqInfoModel) {
        return prepareThread(
                userRepository.bindQQ(userId, qqInfoModel.openId).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        qqInfoModel.saveToSp(spHelper);
                    }
                })
        );
    }

    /**
     * Passes the repository call through unchanged; the reply is neither typed nor processed here.
     */
    public Observable forgetPwd(String phone, String verificationCode, String password) {
        return prepareThread(userRepository.forgetPwd(phone, verificationCode, password));
    }


}
