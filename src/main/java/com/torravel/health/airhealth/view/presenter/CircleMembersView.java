/*
 * Navigable, title-bar view that receives a list of CircleModel entries to display through
 * showCircleMembers.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.base.BasePresenter;
import com.torravel.health.base.contract.NavigableView;

import java.util.List;

public interface CircleMembersView extends NavigableView, BasePresenter.TitleBarView {
    void showCircleMembers(List<CircleModel> clubInfo);

}
