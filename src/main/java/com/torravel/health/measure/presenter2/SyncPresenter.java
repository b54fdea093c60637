/*
 * Asks BuyManager about an order's status and records and reports the answer to a
 * MeasureResultView, so attachView must come first. checkOrderStatus either clears the result or
 * asks the user to wait. loadRecords renders the records, zeroing every package's service mode
 * when isDataSynced holds.
 */
package com.torravel.health.measure.presenter2;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.presenter.Presenter;
import com.torravel.health.measure.model.MeasureRecord;
import com.torravel.health.measure.service.BuyManager;
import com.torravel.health.measure.view.contract.MeasureResultView;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.TextDialog;

public class SyncPresenter implements Presenter<MeasureResultView> {
    BuyManager api = BuyManager.instance;
    MeasureResultView view;

    /**
     * Delegates to api.isCs20mScale with the same id and k.
     */
    public boolean isDataSynced(String id, String k) {
        return api.isCs20mScale(id, k);
    }

    @Override
    public void attachView(MeasureResultView b) {
        view = b;
    }


    public void checkOrderStatus(final String id, final String k) {
        api.loadBuyIndicator(id, k).subscribe(new SimpleSubscriber<JsonObject>(view) {
            @Override
            public void onNext(JsonObject data) {
                // An order_status of 1 clears the result. An order_status of 0 shows a one-button
                // dialog whose cancel callback clears it. Any other value does nothing.
                if (data.get("order_status").getAsInt() == 1) {
                    view.clearResult();
                } else if (data.get("order_status").getAsInt() == 0) {
                    new TextDialog.Builder().setMessage("数据正在同步中,请等待").setContext(view.getContext()).setButtons(new String[]{"立即同步"}).setListener(new BaseDialog.ButtonClickAdapter() {
                        @Override
                        public void onCancel() {
                            view.clearResult();
                        }
                    }).build().show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void loadRecords(final String id, final String k) {
        api.loadBuyIndex(id, k).subscribe(new SimpleSubscriber<MeasureRecord>(view) {
            @Override
            public void onNext(MeasureRecord data) {
                // When isDataSynced holds for the same id and k, every package's serviceMode is
                // set to 0 before rendering; otherwise the record is rendered as received.
                if (isDataSynced(id, k)) {
                    for (int i = 0; i < data.packages.size(); i++) data.packages.get(i).serviceMode = 0;
                }
                view.renderResult(data);
            }
        });
    }
}
