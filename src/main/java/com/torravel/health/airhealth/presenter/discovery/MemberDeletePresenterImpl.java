/*
 * Sends a batch of managed members for a circle through CircleService.sendInviteFriend while a
 * progress indicator shows, and switches the attached EmptyStateView to its empty state on
 * success.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.circle.ManagedMember;
import com.torravel.health.airhealth.presenter.MemberDeletePresenter;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.view.presenter.EmptyStateView;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.domain.core.exception.BusinessException;
import com.torravel.health.other.toast.ToastUtil;

import java.util.List;

public class MemberDeletePresenterImpl implements MemberDeletePresenter {

    EmptyStateView view;
    CircleService clubModel = CircleService.INSTANCE;

    @Override
    public void attachView(EmptyStateView view) {
        this.view = view;
    }

    @Override
    public void deleteMembers(List<ManagedMember> managedMemberList, CircleModel circleModel) {
        clubModel.sendInviteFriend(managedMemberList, circleModel)
                .subscribe(new ProgressSubscriber<JsonObject>(view.getContext()) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        view.showEmpty();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only business errors show their message and close the screen; any other
                        // error gets just the handling in ProgressSubscriber.onError.
                        if(e instanceof BusinessException) {
                            ToastUtil.showToast(view.getContext(),e.getMessage());
                            view.finish();
                        }
                    }
                });
    }
}
