/*
 * Joins the background-colour API, its JSON parser and the local colour table. It fetches raw
 * JSON, turns it into IndividualColorData rows with the chosen ids marked, and then stores, finds,
 * lists and updates those rows. The fetch methods return Observables, so nothing is requested
 * until they are subscribed.
 */
package com.torravel.health.domain.system.local;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.session.DatabaseManager;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.domain.system.parser.PersonalBackgroundParser;
import com.torravel.health.domain.system.dao.IndividualColorDataDao;
import com.torravel.health.domain.system.remote.impl.PersonalBackgroundApiImpl;

import java.util.List;

import rx.Observable;

public class PersonalBackgroundRepository {
    PersonalBackgroundApiImpl remoteApi;
    IndividualColorDataDao dao;
    PersonalBackgroundParser parser;

    public PersonalBackgroundRepository() {
        remoteApi = new PersonalBackgroundApiImpl(HttpClientManager.getInstance());
        dao = DatabaseManager.daoSession.getIndividualColorDataDao();
        parser = new PersonalBackgroundParser();
    }

    public Observable<JsonObject> fetchPersonalBackground(String maxAt){
        return remoteApi.fetchPersonalBackground(maxAt);
    }

    public List<IndividualColorData> parseColorDataList(JsonObject obj,int[] dataIds){
        // Expects the response to hold a personal_background array. If the key is missing, get
        // returns null and this line throws a NullPointerException.
        JsonArray array = obj.get("personal_background").getAsJsonArray();
        return parser.parseColorDataList(array,dataIds);
    }

    public Observable<JsonObject> fetchUserPersonalBackground(String taskBeanId){
        return remoteApi.fetchUserPersonalBackground(taskBeanId);
    }

    public void saveColorDataList(List<IndividualColorData> colorDataList) {
        // Inserts every row in one transaction; unlike saveColorData, this is a plain insert, not
        // a replace.
        dao.insertInTx(colorDataList);
    }

    /** Stores one row, replacing the stored row with the same key. */
    public void saveColorData(IndividualColorData data) {
        dao.insertOrReplace(data);
    }

    public IndividualColorData findColorDataById(int id) {
        // Matches on the ColorInt column, which holds the packed colour the parser builds, not on
        // the server id. For red 255, green 0 and blue 0 that value is 0xFFFF0000, which is
        // -65536. limit(1) means unique() returns the first match or null instead of throwing on
        // duplicates.
        return dao.queryBuilder().where(IndividualColorDataDao.Properties.ColorInt.eq(id)).limit(1).unique();
    }

    public List<IndividualColorData> loadAllColorData() {
        // Rows with isExchangeOrNot 1, the selected ones, come before rows with 0.
        return dao.queryBuilder().orderDesc(IndividualColorDataDao.Properties.IsExchangeOrNot).build().list();
    }

    public void updateColorData(IndividualColorData data) {
        dao.update(data);
    }
}
