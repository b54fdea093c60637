/*
 * Submits an expert application through this presenter's own ApplyJoinCase instance. It then
 * rebuilds an ApplyJoinModel from the JSON reply for the view and records, in the config
 * SharedPreferences, that an application was sent. setView must run before expertsJoin, because
 * both callbacks read the view's context.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.ApplyJoinCase;
import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.airhealth.presentation.ExpertsJoinPresenter;
import com.torravel.health.airhealth.view.behavior.IExpertsJoinView;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.toast.ToastMaker;

/**
 * Function: 专家入驻申请
 */
public class ExpertsJoinPresenterImpl implements ExpertsJoinPresenter {
    ApplyJoinCase applyJoinCase=new ApplyJoinCase();
    IExpertsJoinView expertsJoinView;
    SpHelper spHelper=SpHelper.getInstance();

    @Override
    public void setView(IExpertsJoinView expertsJoinView) {
        this.expertsJoinView=expertsJoinView;
    }

    @Override
    public void expertsJoin(ApplyJoinModel esApplyJoinModel) {
        applyJoinCase.expertsJoin(esApplyJoinModel)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jo) {
                        //成功后，更新到页面的东西
                        ToastMaker.show(expertsJoinView.getContext(),"已成功提交申请，请耐心等待...");
                        // A fresh model is filled from the server reply instead of reusing
                        // esApplyJoinModel. The reply must carry content, name, tel and
                        // check_status: get on a missing key returns null, and the following getAs
                        // call would then throw.
                        ApplyJoinModel applyJoinModel=new ApplyJoinModel();
                        applyJoinModel.content=jo.get("content").getAsString();
                        applyJoinModel.contactName=jo.get("name").getAsString();
                        applyJoinModel.tel=jo.get("tel").getAsString();
                        applyJoinModel.status=jo.get("check_status").getAsInt();
                        expertsJoinView.rend(applyJoinModel);
                        // The value 1 is stored only after the view has been updated, so a failed
                        // request leaves the stored code unchanged.
                        saveExpertsJoin(1);

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastMaker.show(expertsJoinView.getContext(),e.getMessage());
                    }
                });

    }

    /**
     * Writes apply_code under "expert_apply_code" in the config preferences; commit performs the
     * write synchronously on the calling thread.
     */
    public void saveExpertsJoin(int apply_code) {
        SharedPreferences.Editor editor=spHelper.getConfigEditor();
        editor.putInt("expert_apply_code", apply_code);
        editor.commit();
    }
}
