/*
 * Navigable, title-bar view; CircleInvitePresenter sends its state value to showUnreadCount and
 * its fetched member list to showCircles.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.airhealth.circle.CircleMember;
import com.torravel.health.base.BasePresenter;
import com.torravel.health.base.contract.NavigableView;

import java.util.List;

public interface CircleFeedView extends NavigableView, BasePresenter.TitleBarView {
    void showUnreadCount(int count);

    void showCircles(List<CircleMember> circles);

}
