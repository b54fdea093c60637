/*
 * Contract for an order-submission screen that inherits navigation and title-bar behaviour,
 * declares shared string keys, and takes back the result of creating an order for two payment
 * paths.
 */
package com.torravel.health.measure.view.behavior;

import com.google.gson.JsonObject;
import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

/**
 * 提交订单信息显示模块
 */
public interface ICommitOrderView extends INavigateView, Presenter.TitleBarView {

    /**
     * Interface constants are implicitly public static final, so code that stores and reads values
     * under these names shares one spelling.
     */
    String KEY_ACCOUNT_DATA_MODEL = "key_account_data_model";
    String KEY_INDEX_DATA_LIST = "key_index_data_list";
    String KEY_DISCOUNT_STRING = "key_discount_string";
    String KEY_MONEY = "key_money";

    void createOrderToAliPayBack(String order, String orderInfo);

    void createOrderToWeChatBack(JsonObject object);
}
