/*
 * Implements TorraVelDeviceApi over a shared ApiConnection, with each call deferred until
 * subscription. saveDevice logs the parameters and then posts one device, and deleteDevice sends a
 * PUT with the mac to URL_DELETE_DEVICE. synDevices runs a batch: it posts the save requests in
 * order, then, only if all of them succeeded, sends a delete for each listed mac, and emits one
 * Boolean instead of any server JSON.
 */
package com.torravel.health.domain.measure.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.net.TorraVelDeviceApi;
import com.torravel.health.domain.other.log.LogUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TorraVelDeviceApiImpl implements TorraVelDeviceApi {

    private ApiConnection apiConnection;

    public TorraVelDeviceApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> saveDevice(final AjaxParams ajaxParams) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                LogUtils.log("保存设备", "params:::" + ajaxParams.toString());
                JsonObject jsonObject = apiConnection.post(URL_SAVE_DEVICE, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> synDevices(final List<AjaxParams> reqParams, final List<String> needDeleteMacs) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                // Starts true, so with both lists empty no request is made and true is emitted.
                boolean successFlag = true;

                // A null list throws from its for loop, which sits outside any try, so no Boolean
                // is emitted.
                for (AjaxParams ajaxParams : reqParams) {
                    try {
                        apiConnection.post(URL_SAVE_DEVICE, ajaxParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                        successFlag = false;
                        // The first failure stops the batch. With three saves where the second
                        // throws, the third is never sent, no deletes run and false is emitted,
                        // and the first save is not undone.
                        break;
                    }
                }

                if (successFlag) {
                    for (String mac : needDeleteMacs) {
                        AjaxParams ajaxParams = new AjaxParams();
                        ajaxParams.put("mac", mac);
                        try {
                            // Deletions go out as a PUT carrying only the mac, the same request
                            // deleteDevice makes.
                            apiConnection.put(URL_DELETE_DEVICE, ajaxParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            successFlag = false;
                            break;
                        }
                    }
                }

                // Failures inside the loops become false rather than onError, and the responses of
                // successful calls are discarded.
                subscriber.onNext(successFlag);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteDevice(final String deviceMac) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("mac", deviceMac);
                JsonObject jsonObject = apiConnection.put(URL_DELETE_DEVICE, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }
}
