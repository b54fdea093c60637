/*
 * Contract for the join-circle screen, attached to a CircleJoinView: load a club's details, load
 * its entry conditions, then send the join request with a style type and the chosen permission
 * items.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.circle.PermissionItem;
import com.torravel.health.base.presenter.Presenter;
import com.torravel.health.user.view.presenter.CircleJoinView;

import java.util.List;

public interface CircleJoinPresenter extends Presenter<CircleJoinView> {


    //加载俱乐部信息
    void loadClubInfo(long clubId);

    //加载权限信息
    void loadPremisePurview(long clubId);

    //加入圈社
    void joinCircle(int styleType, CircleModel circleModel, List<PermissionItem> permitItemList);
}
