/*
 * Presenter for buying index data. It loads the purchasable index list for a device code and ssid,
 * checks the order status of owned indicators, and exposes a device model check. Requests go
 * through the GetBuyIndexDataCase singleton, and results go to the IBuyIndexView stored by
 * setView. That view must be set before reInitData or initData, because their subscribers take it
 * when they are built.
 */
package com.torravel.health.measure.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.measure.bizcase.GetBuyIndexDataCase;
import com.torravel.health.measure.model.BuyIndexDataModel;
import com.torravel.health.measure.view.behavior.IBuyIndexView;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;

public class BuyIndexPresenterImpl implements SetViewPresenter<IBuyIndexView> {

    GetBuyIndexDataCase getBuyIndexDataCase = GetBuyIndexDataCase.INSTANCE;
    IBuyIndexView iBuyIndexView;

    /**
     * Delegates to the use case; initData uses the result to decide how price types are handled.
     */
    public boolean isCS20M(String eanCode, String ssid) {
        return getBuyIndexDataCase.isCS20M(eanCode, ssid);
    }

    @Override
    public void setView(IBuyIndexView view) {
        this.iBuyIndexView = view;
    }


    public void reInitData(String eanCode, String ssid) {
        getBuyIndexDataCase.getBuyOwnIndicatorData(eanCode, ssid)
                .subscribe(new DefaultSubscriber<JsonObject>(iBuyIndexView) {

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // order_status 1 reports success at once, 0 shows a message dialog whose
                        // cancel action also reports success, and any other value does nothing.
                        if (jsonObject.get("order_status").getAsInt() == 1) {
                            iBuyIndexView.getMyOwnBuyIndicatorSuccess();
                        } else if (jsonObject.get("order_status").getAsInt() == 0) {
                            MessageDialog messageDialog = new MessageDialog.Builder().setMessage("数据正在同步中,请等待")
                                    .setContext(iBuyIndexView.getContext())
                                    .setButtonTexts(new String[]{"立即同步"})
                                    .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                            iBuyIndexView.getMyOwnBuyIndicatorSuccess();
                                        }
                                    }).build();
                            messageDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * The parameters are final so the callback can reuse them for the isCS20M check.
     */
    public void initData(final String eanCode, final String ssid) {
        getBuyIndexDataCase.getBuyIndexDataModel(eanCode, ssid).subscribe(new DefaultSubscriber<BuyIndexDataModel>(iBuyIndexView) {
            @Override
            public void onNext(BuyIndexDataModel Model) {
                // On a device where isCS20M is true, every item's chosePriceType is reset to 0
                // before rendering; for example, items with types 1, 2 and 1 render as 0, 0 and 0.
                // Other devices render the model as received.
                if (isCS20M(eanCode, ssid)) {
                    for (int i = 0; i < Model.indexDataModelList.size(); i++) {
                        Model.indexDataModelList.get(i).chosePriceType = 0;
                    }
                }
                iBuyIndexView.rendRecycleView(Model);
            }
        });
    }

}
