/*
 * Wraps a color API client, a greenDAO DAO for IndividualColorData and a JSON mapper. The server
 * methods return the API's Observables unchanged. transformColorList turns a response's
 * "personal_background" array into IndividualColorData using the caller's color base list. The
 * remaining methods insert, query and update local rows, so data moves from a server fetch,
 * through transformColorList, into putIndividualColorList.
 */
package com.torravel.health.domain.system.repository.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.system.IndividualColorData;
import com.torravel.health.domain.system.dao.IndividualColorDataDao;
import com.torravel.health.domain.system.mapper.IndividualColorJsonMapper;
import com.torravel.health.domain.system.net.impl.IndividualColorApiImpl;

import java.util.List;

import rx.Observable;

public class IndividualColorRepositoryImpl {
    IndividualColorApiImpl individualColorApi = new IndividualColorApiImpl(ApiConnection.getInstance());
    /**
     * Taken from the static DbHelper.daoSession when the object is built, so that session must
     * already be set up or construction throws a NullPointerException.
     */
    IndividualColorDataDao individualColorDataDao = DbHelper.daoSession.getIndividualColorDataDao();
    IndividualColorJsonMapper individualColorJsonMapper = new IndividualColorJsonMapper();

    public Observable<JsonObject> getColorListFromServer(String maxAt) {
        return individualColorApi.getColorFromList(maxAt);
    }

    public List<IndividualColorData> transformColorList(JsonObject jsonObject,int[] colorBaseList) {
        // A response without "personal_background" makes get return null and this throws; a value
        // that is not an array also throws.
        return individualColorJsonMapper.transform(jsonObject.get("personal_background").getAsJsonArray(),colorBaseList);
    }

    public Observable<JsonObject> getMyColorListFromServer(String token) {
        return individualColorApi.getMyColorFromList(token);
    }

    public void putIndividualColorList(List<IndividualColorData> individualColorDatas) {
        // All rows are inserted in one transaction.
        individualColorDataDao.insertInTx(individualColorDatas);
    }

    public IndividualColorData getColorBgUrlFromBase(int colorInt) {
        // limit(1) lets unique() return the first row whose ColorInt equals colorInt, or null when
        // no row matches.
        return individualColorDataDao.queryBuilder().where(IndividualColorDataDao.Properties.ColorInt.eq(colorInt)).limit(1).unique();
    }

    public List<IndividualColorData> getLocalColorListFromBase() {
        // Returns every stored row, ordered by IsExchangeOrNot descending, so rows with larger
        // values come first.
        return individualColorDataDao.queryBuilder().orderDesc(IndividualColorDataDao.Properties.IsExchangeOrNot).build().list();
    }

    public void updateLocalColor(IndividualColorData individualColorData) {
        individualColorDataDao.update(individualColorData);
    }
}
