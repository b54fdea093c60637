package com.torravel.health.measure.view.behavior;

import android.content.Context;

import com.torravel.health.measure.model.BuyIndexDataModel;

/**
 * 指标购买界面
 */
public interface IBuyIndexView {
    Context getContext();

    void rendRecycleView(BuyIndexDataModel buyIndexDataModel);

    void getMyOwnBuyIndicatorSuccess();
}
