/*
 * Acts for an AccountNoteView against the BuyManager singleton. It fetches a list of MeasureResult
 * and renders it, and submits a body and mac id through loadBuyIndex. It also passes an order
 * number to cancelBuyOrder and shows a toast when a JsonObject comes back. attachView must run
 * before loadData or loadRecord, because both read the view field.
 */
package com.torravel.health.measure.presenter2;

import com.google.gson.JsonObject;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.mvp.Lifecycle;
import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.measure.model.MeasureRecord;
import com.torravel.health.measure.model.MeasureResult;
import com.torravel.health.measure.service.BuyManager;
import com.torravel.health.measure.view.contract.AccountNoteView;
import com.torravel.health.other.toast.ToastUtil;

import java.util.List;

public class MeasurePresenterImpl implements Lifecycle, Presenter<AccountNoteView> {

    BuyManager measureModel = BuyManager.instance;
    AccountNoteView view;

    @Override
    public void loadData() {
        // The TitleBarSubscriber gets the view held at call time, while the callback reads the
        // field again when the results arrive.
        measureModel.loadBillList()
                .b(new TitleBarSubscriber<List<MeasureResult>>(view){

                    @Override
                    public void a(List<MeasureResult> notes) {
                        MeasurePresenterImpl.this.view.renderNotes(notes);
                    }
                });
    }

    public void saveMeasure(String body,String macId){
        measureModel.loadBuyIndex(body,macId).b(new SimpleSubscriber<MeasureRecord>(){

            @Override
            public void a(MeasureRecord measureRecord) {
                BleLogger.logDebug("", new Object[]{});
            }

            @Override
            public void a(Throwable throwable) {
                super.a(throwable);
            }
        });
    }

    @Override
    public void attachView(AccountNoteView view) {
        this.view = view;
    }

    public void loadRecord(String orderNumber){
        measureModel.cancelBuyOrder(orderNumber).b(new SimpleSubscriber<JsonObject>(){

            @Override
            public void a(JsonObject jsonObject) {
                ToastUtil.showToast(view.getContext(),"");
            }
        });

    }
}
