/*
 * Submits an expert application through ApplyApi, confirms with a toast, shows the returned
 * details on the attached InviteInfoView and records the submission under expert_apply_code.
 * Errors go to SimpleSubscriber first and are then shown as a toast of the exception message.
 */
package com.torravel.health.airhealth.presenter.discovery;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.ClubApplyInfo;
import com.torravel.health.airhealth.presenter.ExpertApplyPresenter;
import com.torravel.health.airhealth.service.ApplyApi;
import com.torravel.health.airhealth.view.presenter.InviteInfoView;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.other.toast.ToastUtil;

public class ExpertApplyPresenterImpl implements ExpertApplyPresenter {
    InviteInfoView view;
    ApplyApi applyModel = new ApplyApi();
    PrefsManager preferences = PrefsManager.getInstanceOrNull();

    @Override
    public void attachView(InviteInfoView view) {
        this.view = view;
    }

    @Override
    public void submitExpertApply(ClubApplyInfo applyInfo) {
        applyModel.applyExpert(applyInfo)
                .subscribe(new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject object) {
                        // Order matters here: the toast appears before parsing, and the flag is
                        // saved only after the view has the data, so a missing field in the reply
                        // leaves the flag unset.
                        ToastUtil.showToast(view.getContext(),
                                "已成功提交申请，请耐心等待...");
                        ClubApplyInfo data = new ClubApplyInfo();
                        data.content = object.get("content").getAsString();
                        data.name = object.get("name").getAsString();
                        data.tel = object.get("tel").getAsString();
                        data.checkStatus = object.get("check_status").getAsInt();
                        view.showInviteInfo(data);
                        saveExpertApplyCode(1);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtil.showToast(view.getContext(), throwable.getMessage());
                    }
                });
    }

    /**
     * Writes value under expert_apply_code with a synchronous commit, where
     * PreferenceIntPresenterImpl can read it back by key.
     */
    public void saveExpertApplyCode(int value) {
        SharedPreferences.Editor editor = preferences.editConfig();
        editor.putInt("expert_apply_code", value);
        editor.commit();
    }

}
