/*
 * Contract for presenters attached to a ShakeView that load, save and delete a club described by a
 * CircleModel; saving also takes a User.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.view.presenter.ShakeView;
import com.torravel.health.base.presenter.Presenter;
import com.torravel.health.user.model.User;

public interface ClubSettingPresenter extends Presenter<ShakeView> {
    //加载俱乐部设置
    void loadClubSetting(CircleModel circleModel);
    //保存圈社设置信息
    void saveClubSetting(CircleModel circleModel, User user);

    //删除俱乐部
    void deleteClub(CircleModel circleModel);
}
