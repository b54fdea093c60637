/*
 * Fetches an application by its code through ApplyApi and turns the JSON reply into a
 * ClubApplyInfo for the attached view. attachView must run before loadApplyInfo, because the
 * TitleBarSubscriber is built from the view field when the request is subscribed.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.ClubApplyInfo;
import com.torravel.health.airhealth.presenter.ApplyInfoPresenter;
import com.torravel.health.airhealth.service.ApplyApi;
import com.torravel.health.airhealth.view.presenter.CircleDetailView;
import com.torravel.health.base.TitleBarSubscriber;

public class ApplyInfoPresenterImpl implements ApplyInfoPresenter {

    CircleDetailView view;
    ApplyApi applyService = new ApplyApi();

    @Override
    public void attachView(CircleDetailView view) {
        this.view = view;
    }

    @Override
    public void loadApplyInfo(final String code) {
        applyService.getApplyInfo(code)
                .subscribe(new TitleBarSubscriber<JsonObject>(view) {
                    @Override
                    public void onNext(JsonObject object) {
                        // Each of the five keys must be present, since a missing key makes get
                        // return null and the getAs call then throws inside onNext. The code is
                        // taken from the argument, not from the reply.
                        ClubApplyInfo data = new ClubApplyInfo();
                        data.content = object.get("content").getAsString();
                        data.name = object.get("name").getAsString();
                        data.tel = object.get("tel").getAsString();
                        data.clubName = object.get("club_name").getAsString();
                        data.checkStatus = object.get("check_status").getAsInt();
                        data.code = code;
                        view.showCircleDetail(data);
                    }
                });
    }
}
