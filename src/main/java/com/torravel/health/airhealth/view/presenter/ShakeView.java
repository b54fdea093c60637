/*
 * Navigable view fed by CircleMemberPresenter with members, kick counts, and a match result paired
 * with a raw sound resource.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.user.model.User;
import com.dravanex.health.R;

import java.util.List;

public interface ShakeView extends NavigableView {
    /**
     * Interface fields are implicitly static and final, so implementers share this one array of
     * three sound ids.
     */
    int[] shakeSoundIds = {R.raw.shake_sound_male, R.raw.shake_match, R.raw.shake_nomatch};

    void showMembers(List<User> members);

    void showMatchResult(int matchResult, int soundRes);

    void showKickCounts(int kickedCount, int kickRemainCount);
}
