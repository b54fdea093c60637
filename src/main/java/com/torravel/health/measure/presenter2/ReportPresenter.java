/*
 * Loads stored measurements by id and turns them into MeasureReport objects through AppInfoService
 * for the attached ReportDataView. loadReportPair chains four requests one after another, "before"
 * first and then "after", and renders both reports together. loadReport serves a React Native
 * Promise. It checks the record first and rejects with a message if the record cannot produce a
 * report; otherwise it renders the fetched report on the view. Failed lookups and failed fetches
 * reject the promise.
 */
package com.torravel.health.measure.presenter2;

import com.facebook.react.bridge.Promise;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.model.MeasureReport;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.service.AppInfoService;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.contract.ReportDataView;

import java.util.ArrayList;
import java.util.List;

public class ReportPresenter implements Presenter<ReportDataView> {

    ReportDataView view;

    AppInfoService reportApi = new AppInfoService();

    @Override
    public void attach(ReportDataView view) {
        this.view = view;
    }

    public void loadReportPair(Long before, Long after) {
        // Shared by the nested callbacks. The second lookup starts only after the first report is
        // added, so the list holds the "before" report first and the "after" report second.
        List<MeasureReport> reports = new ArrayList<MeasureReport>();
        MeasuredDataStore.INSTANCE.getMeasuredData(before).subscribe(new SimpleSubscriber<MeasuredDataModel>() {
            @Override
            public void onNext(MeasuredDataModel data) {
                // The user argument is null here, unlike in ScaleResultPresenter, which passes its
                // stored user.
                reportApi.fetchMeasureWithUser(data, null).subscribe(new ProgressSubscriber<MeasureReport>(view.getContext()) {
                    @Override
                    public void onNext(MeasureReport report) {
                        reports.add(report);
                        MeasuredDataStore.INSTANCE.getMeasuredData(after).subscribe(new SimpleSubscriber<MeasuredDataModel>() {
                            @Override
                            public void onNext(MeasuredDataModel data) {
                                reportApi.fetchMeasureWithUser(data, null).subscribe(new ProgressSubscriber<MeasureReport>(view.getContext()) {
                                    @Override
                                    public void onNext(MeasureReport report2) {
                                        reports.add(report2);
                                        // Rendering waits for two entries, so if any of the four
                                        // streams emits nothing, the view is not rendered.
                                        if (reports.size() == 2) {
                                            view.rendReportData(reports);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Errors while reading the record reject the promise with the thrown error.
     */
    public void loadReport(Long id, Promise promise) {
        MeasuredDataStore.INSTANCE.getMeasuredData(id).subscribe(new SimpleSubscriber<MeasuredDataModel>() {
            @Override
            public void onNext(MeasuredDataModel data) {
                showReport(data, promise);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                promise.reject(e);
            }
        });

    }

    /**
     * Sorts out records that should not get a report. The checks run in order: null record, then
     * baby record, then age under 10, then invalid data; the first match sets the message.
     */
    void showReport(MeasuredDataModel data, Promise promise) {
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
        if (message == null) {
            // Only records that pass every check are sent for a report, with a progress subscriber
            // tied to the view's context.
            reportApi.fetchMeasureWithUser(data, null).subscribe(new ProgressSubscriber<MeasureReport>(view.getContext()) {
                @Override
                public void onNext(MeasureReport report) {
                    view.rendReportData(report);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    promise.reject(e);
                }
            });
        } else {
            // Rejects with the code "report_error" and the chosen message; a null record gives an
            // empty message.
            promise.reject("report_error", message);
        }
    }
}
