/*
 * Navigable, title-bar view with one callback that receives a ClubApplyInfo to render as circle
 * detail.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.airhealth.circle.ClubApplyInfo;
import com.torravel.health.base.BasePresenter;
import com.torravel.health.base.contract.NavigableView;

public interface CircleDetailView extends NavigableView,BasePresenter.TitleBarView{
    void showCircleDetail(ClubApplyInfo info);
}
