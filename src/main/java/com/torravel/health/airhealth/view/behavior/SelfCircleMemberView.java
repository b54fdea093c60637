/*
 * Title-bar and navigation view that shows a SelfCircleMemberModel list. It is told the list
 * position of a member once that member's deletion succeeds.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.SelfCircleMemberModel;
import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

import java.util.List;

public interface SelfCircleMemberView extends Presenter.TitleBarView, INavigateView {
    void showMemberListView(List<SelfCircleMemberModel> data);

    void deleteMemberSuccessBack(int position);
}
