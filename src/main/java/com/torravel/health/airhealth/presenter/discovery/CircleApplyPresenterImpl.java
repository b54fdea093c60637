/*
 * Submits a circle application through ApplyApi, records locally that an application was made, and
 * shows the application details returned by the server on the attached CircleInfoView. The value
 * written under circle_apply_code can be read back by key through PreferenceIntPresenterImpl.
 */
package com.torravel.health.airhealth.presenter.discovery;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.ClubApplyInfo;
import com.torravel.health.airhealth.presenter.CircleApplyPresenter;
import com.torravel.health.airhealth.service.ApplyApi;
import com.torravel.health.airhealth.view.presenter.CircleInfoView;
import com.torravel.health.base.LoadingSubscriber;
import com.torravel.health.domain.prefs.PrefsManager;

public class CircleApplyPresenterImpl implements CircleApplyPresenter {

    CircleInfoView view;
    ApplyApi applyModel = new ApplyApi();
    PrefsManager preferences = PrefsManager.getInstanceOrNull();

    @Override
    public void submitCircleApply(final ClubApplyInfo applyInfo) {
        applyModel.applyCircle(applyInfo)
                .subscribe(new LoadingSubscriber<JsonObject>(view) {
                    @Override
                    public void onNext(JsonObject object) {

                        // The flag is written before any parsing, so it stays set to 1 even if a
                        // field below is missing and parsing throws.
                        saveCircleApplyCode(1);
                        ClubApplyInfo data = new ClubApplyInfo();
                        data.clubName = object.get("club_name").getAsString();
                        data.name = object.get("name").getAsString();
                        data.tel = object.get("tel").getAsString();
                        data.content = object.get("content").getAsString();
                        data.checkStatus = object.get("check_status").getAsInt();
                        view.showCircle(data);
                    }
                });
    }

    /**
     * Stores value under circle_apply_code with a synchronous commit, so the write has finished
     * when this method returns.
     */
    public void saveCircleApplyCode(int value) {
        SharedPreferences.Editor editor = preferences.editConfig();
        editor.putInt("circle_apply_code", value);
        editor.commit();
    }


    @Override
    public void attachView(CircleInfoView view) {
        this.view = view;
    }
}
