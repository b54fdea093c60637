/*
 * Presenter that turns a stored or freshly measured record into a report. A record is found by
 * server id or passed in directly, validated, then sent with the chosen user to DeviceInfoCase,
 * which builds a ReportData that is then rendered. setView and setUser must be called before
 * prepareData runs, because rejection messages go to the view and the user is passed to the report
 * request. Rendering also decides whether sharing is offered, based on whether the report's user
 * is a local family member.
 */
package com.torravel.health.measure.presentation.impl;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.bizcase.DeviceInfoCase;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.measure.presentation.ReportPresenter;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.behavior.IReportView;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.UserModel;

public class ReportPresenterImpl implements ReportPresenter{
    DeviceInfoCase deviceInfoCase;
    IReportView reportView;
    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;

    /*测量的用户*/
    UserModel user;

    public ReportPresenterImpl() {
        // Each presenter builds its own DeviceInfoCase instance.
        deviceInfoCase = new DeviceInfoCase();
    }

    @Override
    public void setUser(UserModel user) {
        this.user = user;
    }

    @Override
    public void findMeasuredDataWithServerId(long serverId) {
        // A record found by server id goes through the same validation as a record passed in
        // directly.
        MeasuredDataStore.INSTANCE.getDataByServerId(serverId).subscribe(new DefaultSubscriber<MeasuredDataModel>(){
            @Override
            public void onNext(MeasuredDataModel measuredDataModel) {
                prepareData(measuredDataModel);
            }
        });
    }

    @Override
    public void prepareMeasuredData(MeasuredDataModel measuredDataModel) {
        prepareData(measuredDataModel);
    }

    /*按测量时间查找已保存的数据*/
    @Override
    public void isSyncData(MeasuredDataModel measuredDataModel) {
        // Looks up a saved record with the same measurement date. The callback's parameter shadows
        // the argument, so the null check and the view call refer to the stored record, and no
        // match means no view call.
        MeasuredDataStore.INSTANCE.getDataByData(measuredDataModel.date).subscribe(new DefaultSubscriber<MeasuredDataModel>() {

            @Override
            public void onNext(MeasuredDataModel measuredDataModel) {
               if(measuredDataModel != null){
                   reportView.isSyncData(measuredDataModel);
               }
            }
        });
    }


    /**
     * 校验测量数据，有效时生成并显示报告
     */
    void prepareData(final MeasuredDataModel measuredDataModel) {
        // Checks run in order and the first match wins: missing record, baby data, age under 10,
        // then isValid. For example, a non-baby record whose calcAge is 8 gets the under-10
        // message even if it is also invalid.
        String invalidateMsg = null;//系统不允许显示的信息
        if(measuredDataModel == null){
            invalidateMsg = "获取测量数据失败";
        }else if(measuredDataModel.isBabyData()){//测量的宝宝
            invalidateMsg ="宝宝用户数据,体重:"+ SpHelper.getInstance().formatWeightString(measuredDataModel.weight);
        }else if(measuredDataModel.calcAge()<10){//称重时，小于10岁
            invalidateMsg ="称重时，小于10岁,体重:"+ SpHelper.getInstance().formatWeightString(measuredDataModel.weight);
        }else if(!measuredDataModel.isValid()){
            invalidateMsg ="测量数据无效,体重:"+SpHelper.getInstance().formatWeightString(measuredDataModel.weight);
        }

        // A rejected record is shown to the view and written to the log, and no report is
        // requested.
        if(invalidateMsg!=null){
            reportView.showInvalidateData(invalidateMsg);
            LogUtils.saveBleLog("ReportPresenterImpl",invalidateMsg);
            return;
        }

        // The progress subscriber is built from the view's context, so the view must already be
        // set.
        deviceInfoCase.getReportWithMeasuredData(measuredDataModel,user)
                .subscribe(new ProgressBarSubscriber<ReportData>(reportView.getCtx()) {
                    @Override
                    public void onNext(ReportData reportData) {
                        rendReportData(reportData);
                    }
                });
    }

    private void rendReportData(ReportData reportData) {
        // Sharing is offered only when the report user's server id belongs to the local family;
        // otherwise the report's userType is overwritten with 5 before rendering.
        boolean isSyncData = userInfoCase.isLocalFamily(reportData.user.serverId);
        /***判断当前是否是本地用户的家庭成员，只有本地用户的家庭成员分享按钮才能显示出来***/
        if (isSyncData) {
            reportView.showShareBtn();
        } else {
            reportData.user.userType = 5;//评为缺省人
        }
        // The report is logged before it is rendered, so the log holds what the view was given.
        LogUtils.saveBleLog("rendReportData",reportData);
        reportView.render(reportData);
    }


    @Override
    public void setView(IReportView view) {
        this.reportView = view;
    }
}
