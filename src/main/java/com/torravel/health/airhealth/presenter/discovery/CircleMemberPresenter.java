/*
 * Presenter for a shake screen that requests kick counts, a member list and a kick action from
 * CircleService and pushes each result into a ShakeView. A successful kick picks a sound resource
 * from the genders of the current user and the kicked user, then reports it with match result 0.
 * Only the kick call handles errors, and it does so by toasting the message.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.presenter.ClubSettingPresenter;
import com.torravel.health.airhealth.view.presenter.ShakeView;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.UserManager;
import com.dravanex.health.R;

import java.util.List;

public class CircleMemberPresenter implements ClubSettingPresenter {
    CircleService circleManager = CircleService.INSTANCE;
    UserManager userManager = UserManager.INSTANCE;
    ShakeView view;

    @Override
    public void loadClubSetting(CircleModel circleModel) {
        circleManager.shake(circleModel).subscribe(new SimpleSubscriber<JsonObject>() {
            @Override
            public void a(JsonObject jsonObject) {
                // Both keys must be present in the response and hold numbers; kick_count is passed
                // as the view's remaining-count argument.
                int kickedCount = jsonObject.get("kicked_count").getAsInt();
                int kickCount = jsonObject.get("kick_count").getAsInt();
                view.showKickCounts(kickedCount, kickCount);
            }
        });
    }

    @Override
    public void deleteClub(CircleModel circleModel) {
        // Starts a shake request for the circle and shows the users it emits as members.
        circleManager.shakeStart(circleModel).subscribe(new SimpleSubscriber<List<User>>() {
            @Override
            public void a(List<User> members) {
                view.showMembers(members);
            }
        });
    }

    @Override
    public void saveClubSetting(CircleModel circleModel, final User user) {
        // The subscriber is raw, so the emitted value is untyped and ignored; only success or
        // failure matters here.
        circleManager.shakeTo(circleModel, user).subscribe(new SimpleSubscriber() {
            @Override
            public void a(Object o) {
                onKickSucceeded(user);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToast(view.getContext(), throwable.getMessage());
            }
        });
    }

    public void onKickSucceeded(User user) {
        view.showMatchResult(0, getShakeSoundRes(userManager, user));
    }

    /**
     * Starts from shake_man_kick_man and switches only on current gender 0 or 1, then on whether
     * the target's gender is 1. For example, current 0 and target 0 gives
     * shake_female_kick_female, and current 1 and target 0 gives shake_man_kick_female. Any other
     * current gender keeps the default.
     */
    public int getShakeSoundRes(UserManager userManager, User user) {
        int res = R.raw.shake_man_kick_man;
        switch (userManager.getCurrentUser().gender) {
            case 0://mine
                if (user.gender == 1)
                    res = R.raw.shake_female_kick_man;
                else
                    res = R.raw.shake_female_kick_female;
                break;
            case 1://mine
                if (user.gender == 1)
                    res = R.raw.shake_man_kick_man;
                else
                    res = R.raw.shake_man_kick_female;
                break;
        }
        return res;
    }

    @Override
    public void setView(ShakeView view) {
        this.view = view;
    }
}
