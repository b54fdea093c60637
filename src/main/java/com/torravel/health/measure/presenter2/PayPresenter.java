/*
 * Sends purchase requests through BuyManager and passes the JSON replies to a JsonDataView: pay
 * creates an order and submitPayment pays it. attachView must run before either call, because both
 * reply handlers use view.
 */
package com.torravel.health.measure.presenter2;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.presenter.Presenter;
import com.torravel.health.measure.model.PackageInfo2;
import com.torravel.health.measure.service.BuyManager;
import com.torravel.health.measure.view.contract.JsonDataView;

import java.util.List;

public class PayPresenter implements Presenter<JsonDataView> {
    BuyManager api = BuyManager.instance;
    JsonDataView view;

    @Override
    public void attachView(JsonDataView b) {
        view = b;
    }


    /**
     * For payType wxpay the whole reply goes to showJsonData; any other type reads the order_code
     * and order_description strings and calls showResult. Errors go to TitleBarSubscriber, which
     * is given the view.
     */
    public void pay(List<PackageInfo2> params, final String payType) {
        api.createBuyOrder(params, payType).subscribe(new TitleBarSubscriber<JsonObject>(view) {
            @Override
            public void onNext(JsonObject data) {
                if (payType.equals("wxpay"))
                    view.showJsonData(data);
                else
                    view.showResult(data.get("order_code").getAsString(), data.get("order_description").getAsString());

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void submitPayment(String params, final String payChannel, float k, String id) {
        // The reply is forwarded unchanged; this subscriber is built without the view, and its
        // errors are left to SimpleSubscriber.
        api.payOrder(params, payChannel, k, id).subscribe(new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject data) {
                view.showJsonData(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }
}
