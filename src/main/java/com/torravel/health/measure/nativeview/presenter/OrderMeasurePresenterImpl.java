/*
 * Sends a measurement booking for a given time, user id and scale MAC through WiFiDeviceStore,
 * then turns the reply into a view callback. setView must be called before getOrderMeasure,
 * because both subscriber methods use mOrderMeasureView without a null check. A reply whose status
 * code is "20000" leads to OrderMeasureSuccess. Every error leads to a toast and OrderMeasureFail.
 * A non-success code leads to OrderMeasureFail, plus a toast when the server sent a message.
 */
package com.torravel.health.measure.nativeview.presenter;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.nativeview.store.WiFiDeviceStore;
import com.torravel.health.measure.nativeview.view.OrderMeasureView;
import com.torravel.health.other.toast.ToastMaker;

public class OrderMeasurePresenterImpl implements SetViewPresenter<OrderMeasureView> {
    OrderMeasureView mOrderMeasureView;

    /**
     * Shared store singleton that performs the network request.
     */
    WiFiDeviceStore wiFiDeviceStore = WiFiDeviceStore.INSTANCE;
    @Override
    public void setView(OrderMeasureView view) {
        mOrderMeasureView=view;
    }


    /**
     * The three arguments are logged and then passed to the store in the same order: time, user
     * id, MAC.
     */
    public void getOrderMeasure(String orderTime, String mUserId, String mTorravelMac) {
        LogUtils.log("devtag1","传入给服务器用户id"+mUserId);
        LogUtils.log("devtag1","开始预约时间"+orderTime);
        LogUtils.log("devtag1","秤Mac"+mTorravelMac);
        wiFiDeviceStore.getOrderMeasure(orderTime,mUserId,mTorravelMac).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // The reply must carry a "status" object. If it has no "code" member, neither view
                // callback fires and the screen gets no result.
                JsonObject status = jsonObject.get("status").getAsJsonObject();
                if (status.has("code")) {

                    // The code is compared as a string, so only the exact text "20000" succeeds. A
                    // code such as "40001" goes to the else branch, which shows the server message
                    // when there is one and then always calls OrderMeasureFail.
                    if (status.get("code").getAsString().equals("20000")) {
                        mOrderMeasureView.OrderMeasureSuccess();
                    } else {

                        if (status.has("message")) {
                            LogUtils.log("devtag1","错误信息是"+status.get("message").getAsString());
                            ToastMaker.show(mOrderMeasureView.getContext(),status.get("message").getAsString());
                        }
                        mOrderMeasureView.OrderMeasureFail();
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A BizErrorException shows its own message. Any other throwable shows a fixed
                // network-problem text. In both cases the handler ends with OrderMeasureFail, so
                // every error yields exactly one failure callback.
                if(e instanceof BizErrorException){
                    ToastMaker.show(mOrderMeasureView.getContext(),e.getMessage());
                }else {
                    ToastMaker.show(mOrderMeasureView.getContext(),"网络不给力");
                }
                mOrderMeasureView.OrderMeasureFail();
            }
        });
    }

}
