/*
 * Contract for a presenter attached to an EmptyStateView that submits a batch of managed members
 * for one circle in a single call.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.circle.ManagedMember;
import com.torravel.health.airhealth.view.presenter.EmptyStateView;
import com.torravel.health.base.presenter.Presenter;

import java.util.List;

public interface MemberDeletePresenter extends Presenter<EmptyStateView> {
    void deleteMembers(List<ManagedMember> managedMemberList, CircleModel circleModel);
}
