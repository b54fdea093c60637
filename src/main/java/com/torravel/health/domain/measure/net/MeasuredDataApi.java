/*
 * Declares the measurement endpoints, each prefixed with Api.baseUrl, and the calls for uploading,
 * fetching and deleting measured data, all returning Observable<JsonObject>; getMainMeasureData
 * also takes a page number.
 */
package com.torravel.health.domain.measure.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import java.util.Date;

import rx.Observable;

public interface MeasuredDataApi {

    //直接上传称重数据
    public final static String URL_MEASUREDATA = Api.baseUrl + "measurements.json";
    //上传称重之外的数据
    public final static String URL_MEASUREOTHERDATA = Api.baseUrl + "commons/main.json";
    //从网络获取最后一组称重数据，用于和本地数据对比
    public final static String URL_GET_SINGLE_MEASURED_DATA = Api.baseUrl + "measurements/single.json";
    public final static String URL_HANDLEINPUT = Api.baseUrl + "measurements/manual_synchronize.json";
    public final static String URL_UPLOAD_DATA = Api.baseUrl + "measurements/synchronize.json";
    public final static String URL_HISTORIES = Api.baseUrl + "measurements/histories.json";
    public final static String URL_DELETE_MEASURED_DATA = Api.baseUrl + "measurements/delete_history.json";
    public final static String URL_DELETE_MEASURED_DATA_LIST = Api.baseUrl + "measurements/delete_histories.json";


    /**
     * getMeasuredDataFromWeb and getHistoryData both key the request by a long userId;
     * getHistoryData also takes a toDate Date.
     */
    Observable<JsonObject> getMeasuredDataFromWeb(long userId);

    Observable<JsonObject> uploadHandleInputMeasureData(AjaxParams ajaxParams);

    Observable<JsonObject> uploadMeasuredData(AjaxParams ajaxParams);

    Observable<JsonObject> getHistoryData(long userId, Date toDate);

    Observable<JsonObject> getMainMeasureData(int page, long userId);

    Observable<JsonObject> getMainMeasureOtherData(long userId);

    /**
     * deleteData takes a record id together with userId, while deleteDataList takes only an array
     * of ids and no userId.
     */
    Observable<JsonObject> deleteData(long id, long userId);

    Observable<JsonObject> deleteDataList(long[] ids);
}
