/*
 * Presenter that creates orders for selected index items and starts payment again for existing
 * orders through the GetBuyIndexDataCase singleton. Server responses go to the ICommitOrderView
 * stored by setView. The view must be set first, because createOrder's subscriber is built with it
 * and both success callbacks call it.
 */
package com.torravel.health.measure.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.measure.bizcase.GetBuyIndexDataCase;
import com.torravel.health.measure.model.IndexDataModel;
import com.torravel.health.measure.view.behavior.ICommitOrderView;

import java.util.List;

public class CommitOrderPresenterImpl implements SetViewPresenter<ICommitOrderView> {

    GetBuyIndexDataCase getBuyIndexDataCase = GetBuyIndexDataCase.INSTANCE;
    ICommitOrderView iCommitOrderView;

    @Override
    public void setView(ICommitOrderView view) {
        this.iCommitOrderView = view;
    }

    public void createOrder(List<IndexDataModel> list, final String payType) {
        getBuyIndexDataCase.createOrder(list, payType).subscribe(new TitleBarSubscriber<JsonObject>(iCommitOrderView) {
            @Override
            public void onNext(JsonObject jsonObject) {
                // Only the exact string wxpay goes to the WeChat callback with the whole response.
                // Any other payType takes the Alipay path, which needs order_code and
                // order_description in the response. payType must not be null, since equals is
                // called on it.
                if (payType.equals("wxpay")) {
                    iCommitOrderView.createOrderToWeChatBack(jsonObject);
                } else {
                    iCommitOrderView.createOrderToAliPayBack(jsonObject.get("order_code").getAsString(), jsonObject.get("order_description").getAsString());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    public void payAgain(String orderCode, String paycode, float price, String description) {
        getBuyIndexDataCase.payAgain(orderCode, paycode, price, description).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                // Whatever paycode was passed, the response always goes to the WeChat callback.
                iCommitOrderView.createOrderToWeChatBack(jsonObject);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }
}
