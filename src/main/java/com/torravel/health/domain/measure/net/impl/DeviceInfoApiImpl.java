/*
 * Implements DeviceInfoApi with deferred single-request Observables over a shared ApiConnection.
 * newGetDeviceInfo posts the caller's parameters unchanged. getDeviceInfo first adds
 * device_version and, depending on two values read through SpHelper, a max_updated_at value, and
 * then sends a GET.
 */
package com.torravel.health.domain.measure.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.net.DeviceInfoApi;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;

import rx.Observable;
import rx.Subscriber;

public class DeviceInfoApiImpl implements DeviceInfoApi {
    ApiConnection apiConnection;

    public DeviceInfoApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> newGetDeviceInfo(final AjaxParams ajaxParams) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject jsonObject = apiConnection.post(URL_GET_DEVICE_INFO_NEW_TYPE, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getDeviceInfo(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // This writes into the caller's AjaxParams, so after subscription the caller's
                // object holds the added keys.
                params.put("device_version", -1);
                // A missing sp_key_is_first_use counts as true, so max_updated_at is sent as 0;
                // otherwise the stored sp_key_max_updated_time is used.
                if (SpHelper.getInstance().getBoolean("sp_key_is_first_use", true)) {
                    params.put("max_updated_at", 0);
                } else {
                    String max_updated_time = SpHelper.getInstance().getString("sp_key_max_updated_time", "", true);
                    // When the stored time is empty, max_updated_at is left out entirely rather
                    // than sent as an empty value.
                    if (StringUtils.isNotEmpty(max_updated_time)) {
                        params.put("max_updated_at", max_updated_time);
                    }
                }
                JsonObject jsonObject = apiConnection.get(URL_GET_DEVICE_INFO, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }
}
