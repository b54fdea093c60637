/*
 * Keeps a local table of indicators the user has bought, each row holding a server code, an
 * integer type from transform and a validity date. Server data reaches it through
 * getMyBuyIndexData, which writes inside the Observable's map step. It also arrives through
 * saveBuyIndicatorAction, which callers attach to another response. Both paths end by replacing
 * the whole table with the server list. getValidBuyIndicatorDataList then filters stored rows
 * against today's date.
 */
package com.torravel.health.domain.measure.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.BuyIndicatorData;
import com.torravel.health.domain.measure.dao.BuyIndicatorDataDao;
import com.torravel.health.domain.measure.mapper.BuyIndicatorJsonMapper;
import com.torravel.health.domain.measure.net.impl.BuyIndexApiImpl;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BuyIndicatorRepositoryImpl {
    BuyIndicatorDataDao buyIndicatorDataDao = DbHelper.daoSession.getBuyIndicatorDataDao();
    BuyIndexApiImpl buyIndexApiImpl = new BuyIndexApiImpl(ApiConnection.getInstance());
    BuyIndicatorJsonMapper buyIndicatorJsonMapper = new BuyIndicatorJsonMapper();

    /**
     * Maps a server indicator code to the stored integer type: "bmi" gives 3, "depth_report" gives
     * 15, and any unlisted code gives -1. A null name throws NullPointerException, as switching on
     * a null String does.
     */
    public int transform(String indicatorName) {
        switch (indicatorName) {
            case "bodyfat":
                return 4;
            case "subfat":
                return 5;
            case "visfat":
                return 6;

            case "weight":
                return 2;
            case "water":
                return 7;

            case "sinew":
                return 9;
            case "muscle":
                return 8;
            case "bone":
                return 10;
            case "protein":
                return 11;
            case "bmr":
                return 12;

            case "body_shape":
                return 0;
            case "bodyage":
                return 13;
            case "whr":
                return 14;
            case "fat_free_weight":
                return 1;
            case "bmi":
                return 3;
            case "depth_report":
                return 15;
        }
        return -1;
    }

    /**
     * Clears the table through a query-built delete that does not detach entities already held in
     * the session cache.
     */
    public void deleteBase() {
        buyIndicatorDataDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

    
    public Observable<JsonObject> getMyBuyIndexData(String terminalId, String token) {
        // The map step stores the purchase list and re-emits the response unchanged, so nothing is
        // written until the Observable is subscribed and emits.
        return buyIndexApiImpl.getAlreadyBuyIndexList(terminalId, token).map(new Func1<JsonObject, JsonObject>() {
            @Override
            public JsonObject call(JsonObject jsonObject) {
                // Runs only when parameter_own is present, whatever order_status holds.
                if (jsonObject.has("parameter_own")) {
                    List<BuyIndicatorData> buyIndicatorDataList = buyIndicatorJsonMapper.transform(jsonObject.get("parameter_own").getAsJsonArray());
                    deleteAllIndicatorBase();
                    putBuyIndicatorDataList(buyIndicatorDataList);
                }
                return jsonObject;
            }
        });
    }

    /**
     * Whatever the per-entry loop writes, the closing deleteAll and insertInTx leave the table
     * holding exactly the given list, with the last insert done in one transaction.
     */
    public void putBuyIndicatorDataList(final List<BuyIndicatorData> buyIndicatorDataList) {

        for (final BuyIndicatorData buyIndicatorData : buyIndicatorDataList) {
            // The per-type matching below compares these values; codes unknown to transform all
            // get -1 and so match one another.
            buyIndicatorData.setIndicatorType(transform(buyIndicatorData.getIndicatorName()));
        }

        List<BuyIndicatorData> baseBuyIndicatorDataList=getBuyIndicatorDataList();

        for (final BuyIndicatorData indicatorData : buyIndicatorDataList) {
            boolean updataBase=false;
            for (final BuyIndicatorData indicatorBaseData : baseBuyIndicatorDataList) {
                if(indicatorData.getIndicatorType()==indicatorBaseData.getIndicatorType()){
                    updataBase=true;
                    break;
                }
            }
            if(updataBase){

                // Removing every stored row of this type before inserting replaces an existing
                // type instead of duplicating it.
                buyIndicatorDataDao.queryBuilder().where(BuyIndicatorDataDao.Properties.IndicatorType.eq(indicatorData.getIndicatorType())).buildDelete().executeDeleteWithoutDetachingEntities();
                buyIndicatorDataDao.insert(indicatorData);

            }else {
                buyIndicatorDataDao.insert(indicatorData);
            }

        }

        buyIndicatorDataDao.deleteAll();
        buyIndicatorDataDao.insertInTx(buyIndicatorDataList);
    }

    /**
     * Keeps rows whose ValidityDate is on or after DateUtils.currentDate(), so an indicator ending
     * today still counts. The check compares strings, so it holds only when both dates share one
     * sortable format.
     */
    public List<BuyIndicatorData> getValidBuyIndicatorDataList() {
        String currentDate=DateUtils.currentDate();

        List<BuyIndicatorData> buyIndicatorDataList = buyIndicatorDataDao.queryBuilder().where(BuyIndicatorDataDao.Properties.ValidityDate.ge(currentDate)).build().list();
        return buyIndicatorDataList;
    }

    public List<BuyIndicatorData> getBuyIndicatorDataList() {
        List<BuyIndicatorData> buyIndicatorDataList = buyIndicatorDataDao.queryBuilder().build().list();
        return buyIndicatorDataList;
    }

    /**
     * Accepts a bare object or one wrapped under "user". A missing or empty parameter_own leaves
     * the table untouched. Otherwise every entry needs parameter_code and validity_end, because
     * Gson returns null for an absent key and getAsString then throws before anything is deleted.
     */
    Action1<JsonObject> saveBuyIndicatorAction = new Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            if (jsonObject.has("user")) {
                jsonObject = jsonObject.get("user").getAsJsonObject();
            }

            if (!jsonObject.has("parameter_own")) {
                return;
            }
            JsonArray jsonArray = jsonObject.get("parameter_own").getAsJsonArray();

            if (jsonArray.size() == 0) {
                return;
            }


            List<BuyIndicatorData> buyIndicatorDataList = new ArrayList<>(jsonArray.size());

            for (JsonElement jsonElement : jsonArray) {
                BuyIndicatorData buyIndicatorData = new BuyIndicatorData();
                buyIndicatorData.setIndicatorName(jsonElement.getAsJsonObject().get("parameter_code").getAsString());
                buyIndicatorData.setValidityDate(jsonElement.getAsJsonObject().get("validity_end").getAsString());
                buyIndicatorData.setIndicatorType(transform(buyIndicatorData.getIndicatorName()));

                buyIndicatorDataList.add(buyIndicatorData);
            }

            buyIndicatorDataDao.deleteAll();
            buyIndicatorDataDao.insertInTx(buyIndicatorDataList);
        }
    };

    public Action1<JsonObject> getSaveBuyIndicatorAction() {
        return saveBuyIndicatorAction;
    }

    public void deleteAllIndicatorBase() {
        buyIndicatorDataDao.deleteAll();
    }
}
