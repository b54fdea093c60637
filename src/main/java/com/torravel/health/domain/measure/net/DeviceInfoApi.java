/*
 * Declares two device-info calls that take their request parameters in AjaxParams and return the
 * server's JSON; DeviceInfoApiImpl sends getDeviceInfo as a GET to URL_GET_DEVICE_INFO and
 * newGetDeviceInfo as a POST to URL_GET_DEVICE_INFO_NEW_TYPE.
 */
package com.torravel.health.domain.measure.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

public interface DeviceInfoApi {

    public final static String URL_GET_DEVICE_INFO_NEW_TYPE = Api.baseUrl + "devices/syn.json";
    public final static String URL_GET_DEVICE_INFO = Api.baseUrl + "commons/get_revision_and_holiday.json";

    Observable<JsonObject> getDeviceInfo(AjaxParams ajaxParams);

    Observable<JsonObject> newGetDeviceInfo(AjaxParams ajaxParams);

}
