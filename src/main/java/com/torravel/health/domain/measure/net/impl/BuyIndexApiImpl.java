/*
 * Wraps each BuyIndexApi call in an RxJava 1 Observable that, once subscribed, builds the request
 * parameters, makes one blocking request through the shared ApiConnection, and emits the returned
 * JsonObject followed by completion. The read calls for the purchased list, index list, account
 * notes and the Wx test order use GET, while createOrder, cancelOrder and payAgain use POST. No
 * request is sent until subscription, and each new subscription sends it again.
 */
package com.torravel.health.domain.measure.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.net.BuyIndexApi;

import rx.Observable;
import rx.Subscriber;

public class BuyIndexApiImpl implements BuyIndexApi {

    /**
     * Set once by the constructor and shared by every call; all requests in this class go through
     * it.
     */
    ApiConnection apiConnection;

    public BuyIndexApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> getAlreadyBuyIndexList(final String orderCode, final String orderType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // A new AjaxParams is built for each subscription, so repeated subscriptions never
                // share or accumulate parameters.
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("order_code", orderCode);
                ajaxParams.put("pay_type", orderType);
                JsonObject jsonObject = apiConnection.get(URL_GET_BUY_INDEX_LIST, ajaxParams);
                // If apiConnection.get throws, control leaves call before onNext, so nothing is
                // emitted and onCompleted is not reached.
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getIndexList(final String weightName, final String modelName) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                // weightName and modelName are sent under the keys scale_name and internal_model.
                ajaxParams.put("scale_name", weightName);
                ajaxParams.put("internal_model", modelName);
                JsonObject jsonObject = apiConnection.get(URL_BUY_INDEX_LIST, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }


    @Override
    public Observable<JsonObject> getAccountNoteList() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // An empty AjaxParams is still passed, so get receives an object rather than null
                // even when there is nothing to send.
                AjaxParams ajaxParams = new AjaxParams();
                JsonObject jsonObject = apiConnection.get(URL_GET_ACCOUNT_NOTE_LIST, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> createOrder(final AjaxParams ajaxParams) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // The caller's AjaxParams is posted as is and read only at subscription time, so
                // changes made to it between createOrder and subscribe are included.
                JsonObject jsonObject = apiConnection.post(URL_CREATE_ORDER, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> createOrderWxTest() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                // Sent as a GET with empty parameters, unlike createOrder's POST, and it targets
                // the payments path rather than parameters.
                JsonObject jsonObject = apiConnection.get(URL_CREATE_ORDER_TEST, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> cancelOrder(final String orderCode) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                // The order code goes under parameter_order_id here, while getAlreadyBuyIndexList
                // and payAgain send it as order_code.
                ajaxParams.put("parameter_order_id", orderCode);
                JsonObject jsonObject = apiConnection.post(URL_CANCEL_ORDER, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> payAgain(final String orderCode, final String orderDescription, final float totalPrice, final String payType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("order_code", orderCode);
                ajaxParams.put("order_description", orderDescription);
                // totalPrice is handed to put as a float, with no rounding or string formatting in
                // this method.
                ajaxParams.put("total_price", totalPrice);
                ajaxParams.put("pay_type", payType);
                JsonObject jsonObject = apiConnection.post(URL_PAY_AGAIN, ajaxParams);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }
}
