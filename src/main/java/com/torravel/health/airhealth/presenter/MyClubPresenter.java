/*
 * Contract for a presenter attached to a CircleMembersView that loads a list of clubs for one id.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.view.presenter.CircleMembersView;
import com.torravel.health.base.presenter.Presenter;

public interface MyClubPresenter extends Presenter<CircleMembersView> {

    //加载我的圈社
    void loadMyClubs(long clubId);

}
