/*
 * Declares the purchase and order endpoints, each a path prefixed with Api.baseUrl, and the calls
 * that use them, all returning an Observable<JsonObject> of the server's JSON reply;
 * BuyIndexApiImpl implements it.
 */
package com.torravel.health.domain.measure.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

public interface BuyIndexApi {

    public final static String URL_BUY_INDEX_LIST = Api.baseUrl + "parameters/parameter_list.json";
    public final static String URL_GET_ACCOUNT_NOTE_LIST = Api.baseUrl + "parameters/parameter_bill.json";
    public final static String URL_GET_BUY_INDEX_LIST = Api.baseUrl + "parameters/parameter_own.json";
    public final static String URL_CREATE_ORDER = Api.baseUrl + "parameters/create_order.json";
    public final static String URL_CANCEL_ORDER = Api.baseUrl + "parameters/cancel_order.json";
    public final static String URL_PAY_AGAIN = Api.baseUrl + "parameters/parameter_pay.json";
    public final static String URL_CREATE_ORDER_TEST = Api.baseUrl + "payments/test_wxpay.json";

    /**
     * In BuyIndexApiImpl, orderCode and orderType are sent as order_code and pay_type in a GET to
     * URL_GET_BUY_INDEX_LIST.
     */
    Observable<JsonObject> getAlreadyBuyIndexList(String orderCode, String orderType);

    Observable<JsonObject> getIndexList(String weightName, String modelName);


    Observable<JsonObject> getAccountNoteList();

    Observable<JsonObject> createOrder(AjaxParams ajaxParams);

    Observable<JsonObject> createOrderWxTest();

    Observable<JsonObject> cancelOrder(String orderCode);

    /**
     * totalPrice is a float, so callers pass the amount as a number; all four values are posted
     * together to URL_PAY_AGAIN.
     */
    Observable<JsonObject> payAgain(String orderCode, String orderDescription, float totalPrice, String payType);
}
