/*
 * Declares calls for a version check, wristband total data requested either before an end time or
 * after a start time, and a service status notice whose URL is absolute rather than built from
 * Api.baseUrl.
 */
package com.torravel.health.domain.system.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

public interface NewVersionApi {
    public String URL_GET_NEW_VERSION = Api.baseUrl + "apps/check_revision.json";
    public String URL_GET_TOTAL_DATA = Api.baseUrl + "wristbands/total_wristband.json";
    public String URL_GET_SERVICE_STATUS = "http://monitor.vendor.example/notice.json";
    //检测新版本
    public Observable<JsonObject> checkVersion();
    //获取服务器的数据
    public Observable<JsonObject> getHistoryWristTotalData(String endTime);
    public Observable<JsonObject> getNewWristTotalData(String startTime);
    //获取服务状态
    public Observable<JsonObject> getServiceStatus();
}
