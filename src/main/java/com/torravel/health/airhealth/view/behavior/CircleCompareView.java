/*
 * Adds two display callbacks to navigation and title-bar behavior: one for a list of
 * CircleCompareUserDataModel rows and one for a top text string. It also defines a key for passing
 * a circle id.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.CircleCompareUserDataModel;
import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

import java.util.List;

public interface CircleCompareView extends INavigateView, Presenter.TitleBarView {
    String KEY_CIRCLE_ID = "key_circle_id";
    void showRecycleView(List<CircleCompareUserDataModel> data);

    void showTopTextString(String s);
}
