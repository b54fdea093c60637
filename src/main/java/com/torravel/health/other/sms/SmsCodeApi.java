/*
 * Wraps the two verification-code server calls as RxJava observables. sendCode returns an
 * observable that runs a blocking GET on the job executor and delivers the JSON reply on the UI
 * scheduler; nothing is sent until someone subscribes. pushMobSms subscribes itself at once and
 * posts without handing any reply back.
 */
package com.torravel.health.other.sms;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.base.thread.PostExecutionThread;
import com.torravel.health.domain.base.thread.ThreadExecutor;
import com.torravel.health.domain.base.thread.ThreadHelper;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SmsCodeApi {
    public static final String URL_SEND_CODE = Api.baseUrl + "users/identifying_code.json";
    public static final String URL_SEND_MOB_CODE = Api.baseUrl + "users/save_mob_com_sms.json";

    ApiConnection apiConnection;

    ThreadExecutor threadExecutor;
    PostExecutionThread postExecutionThread;

    public SmsCodeApi(ApiConnection apiConnection) {
        // Both threads come from the shared ThreadHelper, so every call here uses the same job
        // executor and UI scheduler.
        threadExecutor = ThreadHelper.INSTANCE.getJobExecutor();
        postExecutionThread = ThreadHelper.INSTANCE.getUiThread();
        this.apiConnection = apiConnection;
    }

    /**
     * Emits the server's JsonObject once and then completes; an exception thrown by the connection
     * reaches the subscriber through onError. Each subscription sends a new request, so
     * subscribing twice sends twice.
     */
    public Observable<JsonObject> sendCode(final int serverType, final int sendType, final int mobType, final String number, final String code) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("server_type", serverType);
                params.put("login", number);
                params.put("code", code);
                params.put("mob_type", mobType);
                params.put("send_type", sendType);
                JsonObject json = apiConnection.get(URL_SEND_CODE, params);
                subscriber.onNext(json);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(threadExecutor)).observeOn(postExecutionThread.getScheduler());
    }


    /**
     * The POST runs on the job executor and its reply is dropped, because call never emits; the
     * subscriber never gets onNext or onCompleted, so only an error can reach it.
     */
    public void pushMobSms(final int sendType, final String code, final String phone) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("send_type", sendType);
                params.put("code", code);
                params.put("login", phone);
                apiConnection.post(URL_SEND_MOB_CODE, params);
            }
        }).subscribeOn(Schedulers.from(threadExecutor)).observeOn(postExecutionThread.getScheduler()).subscribe(new DefaultSubscriber<Object>());
    }
}
