/*
 * Binds a scale to the account through NativeApiClient and reports the outcome to the attached
 * ResultCallback. attach must run before bindDevice, because every response path calls the stored
 * view. The server reply is a JSON object whose "status" object carries a "code" string. A code of
 * "20000" counts as success. Any other code shows the server message if there is one and then
 * signals failure. A thrown error shows a toast and then signals failure.
 */
package com.torravel.health.measure.nativeview.presenter;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.domain.core.exception.BusinessException;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.measure.nativeview.api.NativeApiClient;
import com.torravel.health.measure.nativeview.callback.ResultCallback;
import com.torravel.health.other.toast.ToastUtil;

public class NativeBindPresenter implements Presenter<ResultCallback> {

    /**
     * Set only by attach, so it is null until then.
     */
    ResultCallback view;
    NativeApiClient apiClient = NativeApiClient.INSTANCE;

    @Override
    public void attach(ResultCallback view) {
        this.view = view;
    }


    public void bindDevice(String mac, String model, String name) {
        BleLogger.logDebug("", new Object[]{});
        BleLogger.logDebug("", new Object[]{});
        BleLogger.logDebug("", new Object[]{});
        // The request is subscribed right away, and mac, model and name are passed through
        // unchanged.
        apiClient.bindScale(mac, model, name).subscribe(new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // Expects the reply to have a "status" member holding an object; getAsJsonObject
                // throws if it does not.
                JsonObject status = jsonObject.get("status").getAsJsonObject();
                // When status carries no "code", neither onSuccess nor onFailure is called.
                if (status.has("code")) {
                    if (status.get("code").getAsString().equals("20000")) {
                        view.onSuccess();
                    } else {
                        // A code other than "20000" that has no "message" still reaches onFailure,
                        // only without a toast.
                        if (status.has("message")) {
                            BleLogger.logDebug("", new Object[]{});
                            ToastUtil.showToast(view.getContext(), status.get("message").getAsString());

                        }
                        view.onFailure();

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // Only a BusinessException shows its own message; any other error shows a fixed
                // toast text.
                if (e instanceof BusinessException) {

                    ToastUtil.showToast(view.getContext(), e.getMessage());
                } else {
                    ToastUtil.showToast(view.getContext(), "");
                }

                view.onFailure();
            }


        });
    }

}
