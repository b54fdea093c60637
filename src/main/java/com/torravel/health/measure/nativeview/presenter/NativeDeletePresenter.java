/*
 * Deletes a bound scale by MAC address through NativeApiClient and maps the result onto the
 * attached StatusCallback. Any emitted reply calls onComplete and any error calls onCancel. attach
 * must be called first, since both paths use the stored view.
 */
package com.torravel.health.measure.nativeview.presenter;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.measure.nativeview.api.NativeApiClient;
import com.torravel.health.measure.nativeview.callback.StatusCallback;

public class NativeDeletePresenter implements Presenter<StatusCallback> {

    private StatusCallback  view;
    NativeApiClient apiClient = NativeApiClient.INSTANCE;

    @Override
    public void attach(StatusCallback view) {
        this.view=view;
    }


    public void deleteDevice(String mac){
        apiClient.deleteScale(mac).subscribe(new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // The reply body is not read, so any emitted reply counts as completed whatever
                // status it carries.
                view.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onCancel();

            }
        });
    }
}
