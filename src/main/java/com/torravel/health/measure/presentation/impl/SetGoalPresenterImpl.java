/*
 * Lets the user view and save a goal weight or goal date. Each initData takes the current user
 * from CurUser, fills a missing goal on a clone with the value passed in, and renders it. setGoal
 * and setGoalDate send the change through UserInfoCase, store the returned user in CurUser, then
 * call initData again so the view shows the saved values. setView must be called first, because
 * every path ends in setGoalView.render.
 */
package com.torravel.health.measure.presentation.impl;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.measure.presentation.SetGoalPresenter;
import com.torravel.health.measure.view.behavior.ISetGoalView;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

import java.util.Date;

public class SetGoalPresenterImpl implements SetGoalPresenter{

    ISetGoalView setGoalView;

    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;
    CurUser curUser = CurUser.INSTANCE;

    @Override
    public void initData(float weight) {
        // Defaults are filled on the object returned by clone(), not on CurUser's own instance. A
        // goal weight of 0 counts as unset and is shown as the passed weight without being saved.
        UserModel curUser = (UserModel) this.curUser.getCurUser().clone();
        if(curUser.curGoalWeight == 0 ){
                curUser.curGoalWeight = weight;
        }
        setGoalView.render(curUser,weight);
    }

    @Override
    public void initData(Date measureDate) {
        UserModel curUser = (UserModel) this.curUser.getCurUser().clone();
        if(curUser.goalDate == null ){
            curUser.goalDate = measureDate;
        }
        setGoalView.render(curUser,measureDate);
    }

    @Override
    public void setGoal(final float curGoalWeight, final float weight) {
        long serverId = curUser.getCurUser().serverId;

        // Only onNext is handled, so a failed request leaves CurUser and the view unchanged.
        userInfoCase.setGoal(serverId,curGoalWeight,weight).subscribe(new DefaultSubscriber<UserModel>() {
            @Override
            public void onNext(UserModel userModel) {
                curUser.initCurUser(userModel);
                initData(weight);
            }
        });
    }

    @Override
    public void setGoalDate(final Date measureDate) {
        long serverId = curUser.getCurUser().serverId;
        userInfoCase.setGoalDate(serverId,measureDate).subscribe(new DefaultSubscriber<UserModel>() {
            @Override
            public void onNext(UserModel userModel) {
                curUser.initCurUser(userModel);
                initData(measureDate);
            }
        });
    }

    @Override
    public void setView(ISetGoalView setGoalView) {
        this.setGoalView = setGoalView;
    }
}
