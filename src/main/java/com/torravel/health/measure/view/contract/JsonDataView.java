/*
 * View contract that receives a Gson JSON object, or a result string paired with an error message,
 * plus title bar behaviour.
 */
package com.torravel.health.measure.view.contract;

import com.google.gson.JsonObject;
import com.torravel.health.base.TitleBarView;
import com.torravel.health.base.ui.view.BaseView;

public interface JsonDataView extends BaseView, TitleBarView {

    void showJsonData(JsonObject obj);

    void showResult(String result, String errorMsg);
}
