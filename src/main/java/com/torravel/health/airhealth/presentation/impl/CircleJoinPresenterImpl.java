/*
 * Submits a circle join application. On success it records in the config preferences that an
 * application was made. It then rebuilds an ApplyJoinModel from the response and passes it to the
 * view to render. setView must come before circleJoin, because the subscriber is built with the
 * view.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.ApplyJoinCase;
import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.airhealth.presentation.CircleJoinPresenter;
import com.torravel.health.airhealth.view.behavior.ICircleJoinView;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.domain.other.sp.SpHelper;

public class CircleJoinPresenterImpl implements CircleJoinPresenter {

    ICircleJoinView iCircleJoinView;
    /**
     * A fresh ApplyJoinCase is created per presenter, unlike the singleton cases used by the other
     * presenters.
     */
    ApplyJoinCase applyJoinCase = new ApplyJoinCase();
    SpHelper spHelper = SpHelper.getInstance();

    @Override
    public void circleJoin(ApplyJoinModel applyJoinModel) {
        applyJoinCase.doJoin(applyJoinModel)
                .subscribe(new ProgressSubscriber<JsonObject>(iCircleJoinView) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The flag is stored before the response is parsed, so it stays set even
                        // if a field below is missing.
                        saveFlag(1);
                        ApplyJoinModel applyJoinModel = new ApplyJoinModel();
                        // Gson's get returns null for an absent key, so getAsString would throw
                        // NullPointerException. A JSON null value makes getAsString throw
                        // UnsupportedOperationException.
                        applyJoinModel.clubName = jsonObject.get("club_name").getAsString();
                        applyJoinModel.contactName = jsonObject.get("name").getAsString();
                        applyJoinModel.tel = jsonObject.get("tel").getAsString();
                        applyJoinModel.content = jsonObject.get("content").getAsString();
                        // check_status is read as an int, so a non-numeric value throws
                        // NumberFormatException.
                        applyJoinModel.status = jsonObject.get("check_status").getAsInt();
                        iCircleJoinView.rend(applyJoinModel);
                    }
                });
    }

    public void saveFlag(int flag) {
        SharedPreferences.Editor editor = spHelper.getConfigEditor();
        editor.putInt("circle_apply_code", flag);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    @Override
    public void setView(ICircleJoinView iCircleJoinView) {
        this.iCircleJoinView = iCircleJoinView;
    }
}
