/*
 * Navigable, title-bar view that can show a plain text message or a list of CircleCompareInfo
 * results.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.airhealth.circle.CircleCompareInfo;
import com.torravel.health.base.BasePresenter;
import com.torravel.health.base.contract.NavigableView;

import java.util.List;

public interface CircleSearchView extends NavigableView, BasePresenter.TitleBarView {
    void showMessage(String content);

    void showCircles(List<CircleCompareInfo> circles);
}
