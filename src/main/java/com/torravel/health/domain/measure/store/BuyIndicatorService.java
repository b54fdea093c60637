/*
 * Keeps a local table of purchased indicators. Each is a MeasureItem whose name is a parameter
 * code, whose unit field holds a validity end string and whose count holds the numeric code from
 * indicatorCode. requestIndicators fetches pay parameters and replaces the table when the response
 * has a parameter_own array. syncCallback does the same for a sync response that may be wrapped in
 * a user object, and loadValidIndicators then filters on the validity string. The DAO is taken
 * from DatabaseManager.daoSession when the service is built, so that session must already exist.
 */
package com.torravel.health.domain.measure.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.measure.MeasureItem;
import com.torravel.health.domain.measure.api.impl.ParameterApiImpl;
import com.torravel.health.domain.measure.dao.BuyIndicatorDataDao;
import com.torravel.health.domain.measure.json.ParameterCodeParser;
import com.torravel.health.domain.session.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class BuyIndicatorService {
    BuyIndicatorDataDao buyIndicatorDao = DatabaseManager.daoSession.getBuyIndicatorDataDao();
    ParameterApiImpl remoteApi = new ParameterApiImpl(HttpClientManager.getInstance());
    ParameterCodeParser indicatorParser = new ParameterCodeParser();

    public rx.b_2<JsonObject> requestIndicators(String orderCode, String payToken) {
        return remoteApi.fetchPayParameters(orderCode, payToken)
                .c(new rx.c.e_2<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject a(JsonObject jsonObject) {
                        // A response without parameter_own leaves the stored indicators untouched
                        // and is still passed on unchanged.
                        if (jsonObject.has("parameter_own")) {
                            JsonArray array = jsonObject.get("parameter_own").getAsJsonArray();
                            List<MeasureItem> items = indicatorParser.parseParameterCodes(array);
                            // Clearing first means saveIndicators finds no stored items, so every
                            // parsed item takes the plain insert branch before the final replace.
                            deleteAllIndicators();
                            saveIndicators(items);
                        }
                        return jsonObject;
                    }
                });
    }

    /**
     * Ends with deleteAll and insertInTx, so afterwards the table holds exactly the given items
     * whatever the loop did; an empty list therefore leaves it empty.
     */
    public void saveIndicators(List<MeasureItem> items) {
        for (MeasureItem item : items) {
            // Codes are derived from names here. Every unknown name gets -1, so such items all
            // compare equal in the matching loop below.
            item.setCount(indicatorCode(item.getName()));
        }

        List<MeasureItem> itemsCopy = loadAllIndicators();
        for (MeasureItem source : items) {

            boolean finded = false;
            for (MeasureItem target : itemsCopy) {
                // Items match on numeric code, not on name; for example, a stored bmi item and an
                // incoming bmi item both have code 3.
                if (source.getCount() == target.getCount()) {
                    finded = true;
                    break;
                }
            }
            if (finded) {
                buyIndicatorDao.queryBuilder().where(
                        BuyIndicatorDataDao.Properties.Count.eq(source.getCount())).buildDelete().executeDeleteWithoutDetachingEntities();
                buyIndicatorDao.insert(source);
            } else {
                buyIndicatorDao.insert(source);
            }

        }
        buyIndicatorDao.deleteAll();
        buyIndicatorDao.insertInTx(items);
    }

    public List<MeasureItem> loadValidIndicators() {
        String currentDate = DateUtils.getCurrentDate();
        // Unit holds the validity end string and is compared as text with
        // DateUtils.getCurrentDate(). Items whose end string sorts at or after the current date
        // string are returned.
        return buyIndicatorDao.queryBuilder().where(BuyIndicatorDataDao.Properties.Unit.ge(currentDate)).build().list();
    }

    public List<MeasureItem> loadAllIndicators() {
        return buyIndicatorDao.queryBuilder().build().list();
    }

    public rx.c.b_2<JsonObject> getSyncCallback() {
        return syncCallback;
    }

    /**
     * Unwraps an optional user object, then replaces the whole table from parameter_own; an empty
     * or missing array keeps the current rows. Each element must carry parameter_code and
     * validity_end, or reading them fails.
     */
    rx.c.b_2<JsonObject> syncCallback = new rx.c.b_2<JsonObject>() {
        @Override
        public void a(JsonObject jsonObject) {
            if (jsonObject.has("user")) {
                jsonObject = jsonObject.get("user").getAsJsonObject();
            }

            if (jsonObject.has("parameter_own")) {
                JsonArray array = jsonObject.get("parameter_own").getAsJsonArray();
                if (array.size() != 0) {
                    List<MeasureItem> items = new ArrayList<>(array.size());
                    for (JsonElement element : array) {
                        MeasureItem item = new MeasureItem();
                        item.setName(element.getAsJsonObject().get("parameter_code").getAsString());
                        item.setUnit(element.getAsJsonObject().get("validity_end").getAsString());
                        item.setCount(indicatorCode(item.getName()));
                        items.add(item);
                    }

                    buyIndicatorDao.deleteAll();
                    buyIndicatorDao.insertInTx(items);
                }
            }
        }
    };

    public void deleteAllIndicators() {
        buyIndicatorDao.deleteAll();
    }

    /**
     * Maps a parameter code name to its fixed numeric code, for example bmr to 12 and
     * fat_free_weight to 1. Any other name gives -1, and a null name throws because switching on a
     * String dereferences it.
     */
    public int indicatorCode(String name) {
        int code = 0;
        switch (name) {
            case "weight":
                code = 2;
                break;
            case "bodyfat":
                code = 4;
                break;
            case "bmi":
                code = 3;
                break;
            case "subfat":
                code = 5;
                break;
            case "visfat":
                code = 6;
                break;
            case "water":
                code = 7;
                break;
            case "bmr":
                code = 12;
                break;
            case "muscle":
                code = 8;
                break;
            case "sinew":
                code = 9;
                break;
            case "bone":
                code = 10;
                break;
            case "protein":
                code = 11;
                break;
            case "fat_free_weight":
                code = 1;
                break;
            case "bodyage":
                code = 13;
                break;
            case "whr":
                code = 14;
                break;
            case "body_shape":
                code = 0;
                break;
            case "depth_report":
                code = 15;
                break;
            default:
                code = -1;
                break;
        }

        return code;
    }
}
