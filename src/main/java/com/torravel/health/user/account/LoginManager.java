/*
 * Logs a user in or registers them through the user service, by password, token, or a QQ, Weibo or
 * WeChat open id, and runs a chain of local side effects on each successful JSON response. Each
 * service observable gets applySchedulers and a series of doOnNext actions. loginResultHandler
 * stores profile fields, passes the device list on and schedules a delayed wristband reconnect.
 * The measurement-sync and purchase-sync callbacks follow, and chatLoginHandler logs into the chat
 * server. The check methods return the response's openid_flag and run those same actions
 * themselves unless the flag is -1. The context field is shared state: each method taking a
 * Context overwrites it, and the reconnect runnable reads it later.
 */
package com.torravel.health.user.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.chat.util.ImHelper;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.measure.repository.DeviceListHandler;
import com.torravel.health.domain.measure.repository.DeviceService;
import com.torravel.health.domain.measure.store.BuyIndicatorService;
import com.torravel.health.domain.measure.store.DeviceInfoService;
import com.torravel.health.domain.measure.repository.impl.DeviceListHandlerImpl;
import com.torravel.health.domain.user.service.UserService;
import com.torravel.health.domain.user.service.impl.UserServiceImpl;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.user.mapper.UserMapper;
import com.torravel.health.user.model.QqAuthInfo;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.WeiboAuthInfo;
import com.torravel.health.user.model.WeixinAuthInfo;
import com.torravel.health.wristband.ble.BandCommandSender;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginManager extends ScheduledPresenter {
    /**
     * Assigned by login, loginByToken, loginWithPlatform and the check methods; the delayed
     * reconnect reads it only when it fires, so a call made within those 4 seconds replaces the
     * context it uses.
     */
    Context context;
    UserService userRepo = new UserServiceImpl();
    DeviceListHandler deviceRepo = new DeviceListHandlerImpl();
    DeviceService measureDataRepo = new DeviceInfoService();
    /**
     * Taken once when the manager is constructed and shared by every handler that reads or writes
     * persisted login state.
     */
    PrefsManager prefs = PrefsManager.getInstanceOrNull();
    BuyIndicatorService syncRepo = new BuyIndicatorService();
    UserMapper userConverter = new UserMapper();


    String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";

    public LoginManager() {
    }

    public void login(Context context, String userName, String password, Subscriber<JsonObject> subscriber) {
        this.context = context;
        Observable<JsonObject> resultObservable = userRepo.loginByPassword(userName, password);
        subscribeLogin(resultObservable, subscriber);
    }

    public void loginByToken(Context context, String token, Subscriber<JsonObject> subscriber) {
        this.context = context;
        Observable<JsonObject> resultObservable = userRepo.loginByUsername(token);
        subscribeLogin(resultObservable, subscriber);
    }

    /**
     * For each emitted response the actions run in the listed order before the subscriber's
     * onNext, so profile, device and sync state are stored by the time the caller sees the result;
     * an exception in any action is delivered to the subscriber as onError and skips the actions
     * after it.
     */
    private void subscribeLogin(Observable<JsonObject> resultObservable, Subscriber<JsonObject> subscriber) {

        applySchedulers(
                resultObservable
                        .doOnNext(loginResultHandler)//登录请求成功，根据返回内容等操作
                        .doOnNext(measureDataRepo.getSyncCallback())//测量数据同步的网络请求回调
                        .doOnNext(syncRepo.getSyncCallback())//购买设备标识同步网络回调
                        .doOnNext(chatLoginHandler)   // 登录环信聊天服务器

        ).subscribe(subscriber);
    }

    /**
     * The response must contain a user object; devices, id, code and invitation_code are each
     * optional and handled only when present.
     */
    private Action1<JsonObject> loginResultHandler = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject response) {

            JsonArray deviceList = response.getAsJsonObject("user").getAsJsonArray("devices");

            //处理用户的id
            if (response.getAsJsonObject("user").has("id")) {
                // The numeric id is turned into its decimal string for the analytics sign-in, e.g.
                // 1024 is reported as "1024".
                MobclickAgent.onProfileSignIn(Long.valueOf(response.getAsJsonObject("user").get("id").getAsLong()).toString());
            }
            /**
             * 处理我的故事的code;
             */
            if (response.getAsJsonObject("user").has("code")) {
                String code = response.getAsJsonObject("user").get("code").getAsString();
                // commit writes synchronously, so the value is persisted before the following
                // handlers run.
                SharedPreferences.Editor editor = prefs.editPersistent();
                editor.putString("my_dravanex_story", code);
                editor.commit();
            }
            //处理分享邀请码
            if (response.getAsJsonObject("user").has("invitation_code")) {
                String shareInvitationCode = response.getAsJsonObject("user").get("invitation_code").getAsString();
                SharedPreferences.Editor editor = prefs.editPersistent();
                editor.putString("sp_key_invitation_code", shareInvitationCode);
                editor.commit();
            }


            // getAsJsonArray yields null when the user has no devices field, hence the guard.
            if (deviceList != null) {
                deviceRepo.handleDeviceList(deviceList);
            }
            // 存在已保存的手环时，延迟4秒后发起连接
            if (StringUtils.isNotBlank(prefs.getString("current_wrist_band", ""))
                    || StringUtils.isNotBlank(prefs.getString("key_current_device_mac", ""))) {
                // Posted to the main looper, so the connect call runs on the UI thread whichever
                // scheduler delivered the response.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        String mac = prefs.getString("key_current_device_mac", "");
                        String qwBandMac = prefs.getString("current_wrist_band","");
                        // key_current_device_mac takes priority over current_wrist_band when both
                        // are set, and only that branch passes true as the last argument to
                        // connect.
                        if (StringUtils.isNotBlank(mac)) {
                            BandCommandSender.connect(context, mac, prefs.getString("key_wrist_band_name", ""), true);
                        } else if (StringUtils.isNotBlank(qwBandMac)) {
                            BandCommandSender.connect(context, qwBandMac, prefs.getString("key_wrist_band_name", ""), false);
                        }
                    }
                }, 4000);
            }
        }
    };
    //登录至聊天系统

    private Action1<JsonObject> chatLoginHandler = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject object) {
            // username_im and password_im are required; if either is missing this throws, turning
            // the stream into an error after the earlier handlers have already stored their data.
            JsonObject retObject = object.getAsJsonObject("user");
            String userName = retObject.get("username_im").getAsString();
            String password = retObject.get("password_im").getAsString();
            //使用im帐户登录
            ImHelper.INSTANCE.saveCredentialsAndLogin(prefs, userName, password);
        }
    };

    /**
     * Starts from the user's update fields plus the password and adds invitee_code only for a
     * non-blank code; this chain leaves out the purchase-sync callback, and nothing is sent until
     * the caller subscribes.
     */
    public Observable<JsonObject> registerByPassword(User user, String password, String invitationCode) {
        RequestParams params = userConverter.toUpdateParams(user);
        params.set("password", password);
        if (StringUtils.isNotBlank(invitationCode)) {
            params.set("invitee_code", invitationCode);
        }
        return applySchedulers(
                userRepo.loginByAccount(params)
                        .doOnNext(loginResultHandler)//登录请求成功，根据返回内容等操作
                        .doOnNext(measureDataRepo.getSyncCallback())//测量数据同步的网络请求回调
                        .doOnNext(chatLoginHandler)   // 登录环信聊天服务器
        );
    }

    /**
     * The QQ auth info is saved only in doOnCompleted, so a request or handler that errors leaves
     * it unsaved.
     */
    public Observable<JsonObject> loginWithOpenId(User user, String password, final QqAuthInfo qqAuthInfo, String invitationCode) {
        RequestParams params = userConverter.toUpdateParams(user);
        params.set("password", password);
        params.set("qq_openid", qqAuthInfo.openId);

        if (StringUtils.isNotBlank(invitationCode)) {
            params.set("invitee_code", invitationCode);
        }

        return applySchedulers(
                userRepo.bindThirdPartyAccount(params)
                        .doOnNext(loginResultHandler)
                        .doOnNext(measureDataRepo.getSyncCallback())
                        .doOnNext(chatLoginHandler)//登录聊天服务器
        ).doOnCompleted(new Action0() {
            @Override
            public void call() {
                qqAuthInfo.saveToPrefs(prefs);
            }

        });
    }

    //微信和微博通过openId和 type来登陆
    public Observable<JsonObject> loginWithPlatform(User user, String password, String openId, int type, String invitationCode, String wxUnionId, Context context) {
        // Type 1 adds wb_openid and type 2 adds wx_openid with unionid; any other type sends just
        // the user fields, password and optional invitation code.
        this.context = context;
        RequestParams params = userConverter.toUpdateParams(user);
        params.set("password", password);
        if (StringUtils.isNotBlank(invitationCode)) {
            params.set("invitee_code", invitationCode);
        }
        switch (type) {
            case 1:
                params.set("wb_openid", openId);
                break;
            case 2:
                params.set("wx_openid", openId);
                params.set("unionid", wxUnionId);
                break;
            default:
                break;
        }

        return applySchedulers(
                userRepo.bindThirdPartyAccount(params)
                        .doOnNext(loginResultHandler)
                        .doOnNext(measureDataRepo.getSyncCallback())
                        .doOnNext(chatLoginHandler)
        );
    }

    /**
     * The bind response is mapped to its openid_flag, which is 0 when absent. For any value other
     * than -1, the login handler, both sync callbacks and the chat login run inside the map before
     * the flag is returned. A flag of -1 comes back with no side effects, while a missing flag
     * comes back as 0 with the login state already stored.
     */
    public Observable<Integer> checkOpenId(Context context, final QqAuthInfo qqAuthInfo) {

        this.context = context;
        return applySchedulers(
                userRepo.bindAccount(qqAuthInfo.openId, 0, null).map(new Func1<JsonObject, Integer>() {
                    @Override
                    public Integer call(JsonObject jsonObject) {
                        JsonObject retObject = jsonObject.getAsJsonObject("user");
                        int retOpenQQId = 0;
                        if (retObject.has("openid_flag")) {
                            retOpenQQId = retObject.get("openid_flag").getAsInt();
                        }
                        if (retOpenQQId != -1) {

                            loginResultHandler.call(jsonObject);
                            measureDataRepo.getSyncCallback().call(jsonObject);
                            syncRepo.getSyncCallback().call(jsonObject);
                            chatLoginHandler.call(jsonObject);
                        }
                        return retOpenQQId;
                    }
                })).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // Runs on completion whatever the flag was, including -1.
                qqAuthInfo.saveToPrefs(prefs);
            }
        });
    }

    /**
     * 处理微博登录
     */
    public Observable<Integer> checkWeiboLogin(Context context, final WeiboAuthInfo weiboAuthInfo) {
        // Same flow as checkOpenId, with bind type 1 and the Weibo uid as the id; the Weibo auth
        // info is saved when the stream completes.
        this.context = context;
        return applySchedulers(
                userRepo.bindAccount(weiboAuthInfo.uid, 1, null).map(new Func1<JsonObject, Integer>() {
                    @Override
                    public Integer call(JsonObject jsonObject) {
                        JsonObject retObject = jsonObject.getAsJsonObject("user");
                        int retOpenQQId = 0;
                        if (retObject.has("openid_flag")) {
                            retOpenQQId = retObject.get("openid_flag").getAsInt();
                        }
                        if (retOpenQQId != -1) {

                            loginResultHandler.call(jsonObject);
                            measureDataRepo.getSyncCallback().call(jsonObject);
                            syncRepo.getSyncCallback().call(jsonObject);
                            chatLoginHandler.call(jsonObject);
                        }
                        return retOpenQQId;
                    }
                })).doOnCompleted(new Action0() {
            @Override
            public void call() {
                weiboAuthInfo.saveToPrefs(prefs);
            }
        });
    }

    public Observable<Integer> checkWeixinLogin(Context context, final WeixinAuthInfo weixinAuthInfo) {
        this.context = context;
        // Same flow as checkOpenId with bind type 2 and the union id as third argument; the mapped
        // flag is returned without a completion action.
        return applySchedulers(
                userRepo.bindAccount(weixinAuthInfo.openId, 2, weixinAuthInfo.unionId).map(new Func1<JsonObject, Integer>() {
                    @Override
                    public Integer call(JsonObject jsonObject) {
                        JsonObject retObject = jsonObject.getAsJsonObject("user");
                        int retOpenQQId = 0;
                        if (retObject.has("openid_flag")) {
                            retOpenQQId = retObject.get("openid_flag").getAsInt();
                        }

                        if (retOpenQQId != -1) {

                            loginResultHandler.call(jsonObject);
                            measureDataRepo.getSyncCallback().call(jsonObject);
                            syncRepo.getSyncCallback().call(jsonObject);
                            chatLoginHandler.call(jsonObject);
                        }

                        return retOpenQQId;
                    }
                })
        );
    }

    public Observable bindOpenId(final int bindType, final QqAuthInfo qqAuthInfo) {
        // The QQ auth info is persisted only after the service request completes without error.
        return applySchedulers(userRepo.requestVerifyCode(bindType, qqAuthInfo.openId).doOnCompleted(new Action0() {
            @Override
            public void call() {
                qqAuthInfo.saveToPrefs(prefs);
            }
        }));
    }

    public Observable resetPassword(String userName, String verifyCode, String newPassword) {
        // Passes user name, verification code and new password straight to the service, adding
        // only scheduling.
        return applySchedulers(userRepo.uploadAvatar(userName, verifyCode, newPassword));
    }
}
