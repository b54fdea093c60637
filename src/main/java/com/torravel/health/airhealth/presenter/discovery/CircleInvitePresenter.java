/*
 * Presenter that fetches circle data through the shared CircleService singleton and hands the
 * results to a CircleFeedView or a navigator. Each method starts one service request and
 * subscribes with an anonymous subscriber whose onNext pushes the emitted value into the view.
 * Because of this, setView must be called before any load or update call.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.CircleInvitee;
import com.torravel.health.airhealth.circle.CircleMember;
import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.presenter.ClubManagePresenter;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.view.activity.SelfCircleInviteFriendActivity;
import com.torravel.health.airhealth.view.presenter.CircleFeedView;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.user.model.UserManager;

import java.util.List;

public class CircleInvitePresenter implements ClubManagePresenter {
    CircleService circleManager = CircleService.INSTANCE;
    UserManager userManager = UserManager.INSTANCE;
    /**
     * Assigned only through setView; every subscriber below reads it, either when the subscriber
     * is built or when a value arrives.
     */
    CircleFeedView view;

    @Override
    public void setView(CircleFeedView view) {
        this.view = view;
    }

    @Override
    public void loadManageInfo(long currUserId) {
        circleManager.getSelfCircleMembers(currUserId).subscribe(new TitleBarSubscriber<List<CircleMember>>(view) {
            @Override
            public void onNext(List<CircleMember> club) {
                view.showCircles(club);
            }
        });
    }

    @Override
    public void loadManageDetail(final CircleModel circleModel, final NavigableView navigableView) {
        // The member-groups lookup uses the master user's id rather than a caller-supplied id, and
        // the returned list is passed with the circle into the intent for
        // SelfCircleInviteFriendActivity.
        circleManager.getSelfCircleMemberGroups(circleModel.getClubId(), userManager.getMasterUser().userId).subscribe(new TitleBarSubscriber<List<CircleInvitee>>(view) {
            @Override
            public void onNext(List<CircleInvitee> members) {
                navigableView.navigate(SelfCircleInviteFriendActivity.newIntent(navigableView.getContext(), circleModel, members));
            }
        });
    }

    @Override
    public void updateManageState(long circleId, long mId, final int state) {
        circleManager.getSelfCircleRanking(circleId, mId).subscribe(new ProgressSubscriber<JsonObject>(view.getContext2()) {
            @Override
            public void onNext(JsonObject jsonElement) {
                // The response body is not read; once the request emits, the caller's state value
                // is shown as is.
                view.showUnreadCount(state);
            }
        });
    }
}
