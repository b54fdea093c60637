/*
 * Acts as a WeightView that checks a measurement record and either shows a text message or fetches
 * and renders a full report on the attached MeasureRecordView. showUser stores the user that later
 * report fetches use, so it should run before records arrive. Records come in directly, by local
 * id, or, for baby records, by server id.
 */
package com.torravel.health.measure.presenter2;

import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.model.MeasureReport;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.presenter.WeightView;
import com.torravel.health.measure.service.AppInfoService;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.contract.MeasureRecordView;
import com.torravel.health.user.model.User;

public class ScaleResultPresenter implements WeightView {

    MeasureRecordView view;
    /**
     * Null until showUser runs, and passed as is to fetchMeasureWithUser.
     */
    User user;
    com.torravel.health.user.account.UserManager session = com.torravel.health.user.account.UserManager.instance;
    AppInfoService reportApi = new AppInfoService();

    @Override
    public void showUser(User user) {
        this.user = user;
    }

    @Override
    public void showBabyId(long babyRecId) {
        // Looks up the stored record by local id and runs it through the same checks as a record
        // passed in directly.
        MeasuredDataStore.INSTANCE.getMeasuredData(babyRecId).subscribe(new SimpleSubscriber<MeasuredDataModel>() {
            @Override
            public void onNext(MeasuredDataModel babyData) {
                showMeasureError(babyData);
            }
        });
    }

    @Override
    public void showMeasureRecord(MeasuredDataModel data) {
        showMeasureError(data);
    }

    @Override
    public void showBabyRecord(MeasuredDataModel babyData) {
        // Reloads the record by serverId and renders only the summary, skipping the checks in
        // showMeasureError; a null result is ignored.
        MeasuredDataStore.INSTANCE.loadByServerId(babyData.serverId).subscribe(new SimpleSubscriber<MeasuredDataModel>() {
            @Override
            public void onNext(MeasuredDataModel measuredDataModel) {
                if (measuredDataModel != null) {
                    view.renderSummary(measuredDataModel);
                }
            }
        });
    }

    /**
     * Uses the same rule order as ReportPresenter.showReport, but a blocked record gives an
     * on-screen message instead of a rejected promise.
     */
    void showMeasureError(MeasuredDataModel data) {
        String message = null;
        if (data == null) {
            message = "";
        } else if (data.isBaby()) {
            message = "宝宝用户数据,体重:" + PrefsManager.getInstanceOrNull().formatWeight(data.weight);
        } else if (data.getAge() < 10) {
            message = "称重时，小于10岁,体重:" + PrefsManager.getInstanceOrNull().formatWeight(data.weight);
        } else if (!data.isValid()) {
            message = "测量数据无效,体重:" + PrefsManager.getInstanceOrNull().formatWeight(data.weight);
        }
        if (message != null) {
            view.renderMessage(message);
        } else {
            reportApi.fetchMeasureWithUser(data, user).subscribe(new ProgressSubscriber<MeasureReport>(view.getViewContext()) {
                @Override
                public void onNext(MeasureReport measureReport) {
                    showMeasureReport(measureReport);
                }
            });
        }
    }

    private void showMeasureReport(MeasureReport report) {
        // For a user the session accepts, the view's old data is cleared first; otherwise the
        // report's user gets profileType 5 before rendering.
        if (session.isUserValid(report.user.userId)) {
            view.clearData();
        } else {
            report.user.profileType = 5;
        }
        view.renderMeasure(report);
    }

    @Override
    public void attach(MeasureRecordView view) {
        this.view = view;
    }
}
