/*
 * Saves a base weight through WiFiDeviceStore and reports the result to the view that setView
 * stored. The view must be set before saveBaseWeight, since neither callback checks it for null.
 */
package com.torravel.health.measure.nativeview.presenter;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.measure.nativeview.store.WiFiDeviceStore;
import com.torravel.health.measure.nativeview.view.SaveBaseWeightView;

public class SaveBaseWeightPresenterImpl implements SetViewPresenter<SaveBaseWeightView>{
    private SaveBaseWeightView mSaveBaseWeightView;
    WiFiDeviceStore wiFiDeviceStore=WiFiDeviceStore.INSTANCE;

    @Override
    public void setView(SaveBaseWeightView view) {
        mSaveBaseWeightView=view;
    }

    /**
     * The weight is passed to the store unchanged as a string.
     */
    public void saveBaseWeight(String weight) {
        wiFiDeviceStore.saveBaseWeight(weight).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // Any emitted item counts as saved; the reply body is not read. Each error calls
                // saveFail after the base handler runs.
                mSaveBaseWeightView.saveSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mSaveBaseWeightView.saveFail();

            }
        });
    }

}
