/*
 * Presenter that loads the account note list into its view, refreshes index data for a code and
 * ssid pair, and cancels orders, all through the shared GetBuyIndexDataCase singleton. Each call
 * subscribes to an observable from that case and reacts in onNext. setView must run before
 * initData or cancelOrder, because their callbacks and the TitleBarSubscriber use the stored view.
 */
package com.torravel.health.measure.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.bizcase.GetBuyIndexDataCase;
import com.torravel.health.measure.model.AccountNoteDataModel;
import com.torravel.health.measure.model.BuyIndexDataModel;
import com.torravel.health.measure.view.behavior.IAccountNoteView;
import com.torravel.health.other.toast.ToastMaker;

import java.util.List;

public class AccountNotePresenterImpl implements InitDataPresenter, SetViewPresenter<IAccountNoteView> {

    GetBuyIndexDataCase getBuyIndexDataCase = GetBuyIndexDataCase.INSTANCE;
    IAccountNoteView iAccountNoteView;

    @Override
    public void initData() {
        // The subscriber is built with the current view, so the view must already be set; the
        // loaded list is handed to the view as is.
        getBuyIndexDataCase.getAccountNoteDataModelList().subscribe(new TitleBarSubscriber<List<AccountNoteDataModel>>(iAccountNoteView) {
            @Override
            public void onNext(List<AccountNoteDataModel> accountNoteDataModelList) {
                iAccountNoteView.rendAccountNoteView(accountNoteDataModelList);
            }
        });
    }

    /**
     * Requests fresh index data for the given code and ssid. The result is only logged and never
     * reaches the view, and errors go to DefaultSubscriber's own handling.
     */
    public void reInitData(String eanCode, String ssid) {
        getBuyIndexDataCase.getBuyIndexDataModel(eanCode, ssid).subscribe(new DefaultSubscriber<BuyIndexDataModel>() {
            @Override
            public void onNext(BuyIndexDataModel buyIndexDataModel) {
                LogUtils.log("he", "更新指标成功");
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    @Override
    public void setView(IAccountNoteView view) {
        this.iAccountNoteView = view;
    }

    /**
     * On success a confirmation toast is shown with the view's context, and the response body is
     * not read.
     */
    public void cancelOrder(String orderCode) {
        getBuyIndexDataCase.cancelOrder(orderCode).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                ToastMaker.show(iAccountNoteView.getContext(),"删除成功");
            }
        });
    }
}
