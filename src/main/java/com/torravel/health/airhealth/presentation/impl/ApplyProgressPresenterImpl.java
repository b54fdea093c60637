/*
 * Fetches a join application's progress for an imei through ApplyJoinCase. It turns the JSON reply
 * into an ApplyJoinModel and hands it to the view's rend. The subscriber is a TitleBarSubscriber
 * built on the view, so setView must run before ApplyProgress.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.ApplyJoinCase;
import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.airhealth.presentation.ApplyProgressPresenter;
import com.torravel.health.airhealth.view.behavior.IApplyProgressView;
import com.torravel.health.base.TitleBarSubscriber;

public class ApplyProgressPresenterImpl implements ApplyProgressPresenter {
    ApplyJoinCase applyJoinCase=new ApplyJoinCase();
    IApplyProgressView applyProgressView;
    @Override
    public void setView(IApplyProgressView iApplyProgressView) {
        this.applyProgressView=iApplyProgressView;
    }

    @Override
    public void ApplyProgress(final String imei) {
        applyJoinCase.applyProgress(imei).subscribe(new TitleBarSubscriber<JsonObject>(applyProgressView){
            @Override
            public void onNext(JsonObject jsonObject) {
                // Every field is read with a getAs call. So content, name, tel, club_name and
                // check_status must all be present and non-null, or onNext throws before anything
                // is rendered.
                ApplyJoinModel applyJoinModel=new ApplyJoinModel();
                applyJoinModel.content=jsonObject.get("content").getAsString();
                applyJoinModel.contactName=jsonObject.get("name").getAsString();
                applyJoinModel.tel=jsonObject.get("tel").getAsString();
                applyJoinModel.clubName=jsonObject.get("club_name").getAsString();
                applyJoinModel.status=jsonObject.get("check_status").getAsInt();
                // request is filled from the queried imei, not from the response.
                applyJoinModel.request=imei;
                applyProgressView.rend(applyJoinModel);
            }
        });
    }
}
