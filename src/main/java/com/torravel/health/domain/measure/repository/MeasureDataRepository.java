/*
 * Contract for measurement records. It mixes server calls that return RxJava Observables with
 * synchronous local-store queries. The server calls fetch by server id, upload single or batch
 * records and hand entries, sync, delete and read history. The local queries are keyed by user id,
 * dates and local or server ids. It also converts server JSON into MeasuredData.
 */
package com.torravel.health.domain.measure.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.measure.MeasuredData;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import rx.Observable;

public interface MeasureDataRepository {

    public Observable<MeasuredData> getMeasuredDataWithServerId(long serverId);

    public Observable<JsonObject> getMeasureMainFromWeb(final long serverId);

    /**
     * Two overloads upload one record or a list; both take request parameters alongside the data
     * and return a raw Observable.
     */
    public Observable uploadMeasuredData(final MeasuredData measuredData, AjaxParams ajaxParams);

    public Observable uploadMeasuredData(final List<MeasuredData> measuredDataList, AjaxParams ajaxParams);

    public Observable<JsonObject> uploadHandMeasure(MeasuredData measuredData, AjaxParams ajaxParams);

    public Observable deleteData(final long userId, final long day,final long measureId);

    public Observable<JsonObject> synMeasuredData(final List<MeasuredData> measuredDataList, AjaxParams ajaxParams);

    /**
     * Converts a server JSON array into records; getData is the counterpart for a single JSON
     * object.
     */
    public List<MeasuredData> getMeasuredDataList(JsonArray jsonArray);

    public void putListData(List<MeasuredData> measuredDataList);

    public List<MeasuredData> getAllMeasuredDataWithUserId(long userId);

    /**
     * Takes the date range as strings, unlike the Date-based queries, and lets the caller choose
     * sort direction and a sleep-monitor variant.
     */
    public List<MeasuredData> getOneDayOneDataWithUserId(long userId, String fromdate, String todate, boolean ascending,boolean isSleepMonitor);

    void deleteAllByUserId(long userId);

    public MeasuredData getData(JsonObject jsonObject);

    public MeasuredData getDataWithDays(final long userId, final int days, final Date date);


    void putData(MeasuredData measuredData);

    public Observable<JsonObject> getHistoryDataFromWeb(long userId, Date date);

    public MeasuredData getMeasuredDataWithLocalId(long id);

    public void deleteBeforeDate(long userId, Date day);

    public List<MeasuredData> getAllUnSynMeasuredData();

    public List<MeasuredData> getUserSameTimeDataList(long userId, Date date, int userMax, boolean isMale);



    public List<MeasuredData> getPeyMonthMeasuredDataWithUserId( long userId,  Date date);

    public MeasuredData getLatestDataInDay(long userId,Date startDay);

    int getTenDaySameTimeResistance(long userId, Date date);

    MeasuredData getMeasuredDataByServerId(long id);

    /**
     * Marked nullable, so callers must handle a user with no stored measurement.
     */
    @Nullable
    public MeasuredData getLastMeasuredData(long userId);

    MeasuredData getReportVSData(long userId, Date measureDate);

    public MeasuredData getFirstMeasuredData(long userId);

    public MeasuredData getLastValidMeasureData(long userId);
}
