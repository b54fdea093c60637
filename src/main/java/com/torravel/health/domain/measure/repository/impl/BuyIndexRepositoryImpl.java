/*
 * Thin facade over the purchase API. It fetches purchasable indicators and account notes as raw
 * JSON and turns that JSON into BuyIndexData or AccountNoteData through mappers. It also forwards
 * order creation, cancellation and repayment calls. It keeps no state beyond its three
 * collaborators, so each network method simply returns the Observable from the API object.
 */
package com.torravel.health.domain.measure.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.AccountNoteData;
import com.torravel.health.domain.measure.BuyIndexData;
import com.torravel.health.domain.measure.mapper.AccountNoteDataJsonMapper;
import com.torravel.health.domain.measure.mapper.BuyIndexDataJsonMapper;
import com.torravel.health.domain.measure.net.impl.BuyIndexApiImpl;

import java.util.List;

import rx.Observable;

public class BuyIndexRepositoryImpl {
    /**
     * Built once per repository instance on the shared ApiConnection singleton; every network
     * method here delegates to it.
     */
    BuyIndexApiImpl buyIndexApiImpl = new BuyIndexApiImpl(ApiConnection.getInstance());
    BuyIndexDataJsonMapper buyIndexDataJsonMapper = new BuyIndexDataJsonMapper();
    AccountNoteDataJsonMapper accountNoteDataJsonMapper = new AccountNoteDataJsonMapper();

    
    public Observable<JsonObject> getBuyIndexData(String indexType, String terminalId) {
        return buyIndexApiImpl.getIndexList(indexType, terminalId);
    }

    /**
     * Pure conversion with no network access; the mapper holds the JSON-to-BuyIndexData rules.
     */
    public BuyIndexData transformBuyIndexData(JsonObject jsonObject) {
        return buyIndexDataJsonMapper.transform(jsonObject);
    }

    
    public Observable<JsonObject> getAccountNoteDataList() {
        return buyIndexApiImpl.getAccountNoteList();
    }

    public List<AccountNoteData> transformAccountData(JsonArray jsonArray) {
        return accountNoteDataJsonMapper.transform(jsonArray);
    }

    
    public Observable<JsonObject> createOrder(AjaxParams params, String token) {
        return buyIndexApiImpl.createOrder(params);
    }

    
    public Observable<JsonObject> cancelOrder(String orderId) {
        return buyIndexApiImpl.cancelOrder(orderId);
    }

    
    /**
     * Forwards order number, payment type, amount and id unchanged to the API.
     */
    public Observable<JsonObject> payAgain(String orderNo, String type, float money, String id) {
        return buyIndexApiImpl.payAgain(orderNo, type, money, id);
    }
}
