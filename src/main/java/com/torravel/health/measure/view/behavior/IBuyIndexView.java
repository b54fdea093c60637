/*
 * Combines the navigation and load-state view contracts with a Context getter, a renderer for one
 * BuyIndexDataModel and a success callback that carries no data.
 */
package com.torravel.health.measure.view.behavior;

import android.content.Context;

import com.torravel.health.base.view.behavior.ILoadDataView;
import com.torravel.health.base.view.behavior.INavigateView;

import com.torravel.health.measure.model.BuyIndexDataModel;

/**
 * 指标购买界面
 */
public interface IBuyIndexView extends INavigateView, ILoadDataView {
    Context getContext();

    void rendRecycleView(BuyIndexDataModel buyIndexDataModel);

    void getMyOwnBuyIndicatorSuccess();
}
