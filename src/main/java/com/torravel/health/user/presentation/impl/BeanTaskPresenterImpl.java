/*
 * Fills the four task sections of an IBeanTaskView (daily, new-hand, flexible and more) with lists
 * that UserInfoCase.getModel builds from a BeanModel. getTask fires userInfoCase.getTask and
 * renders the four lists on each emission, but it does not read the emitted JsonObject. On a
 * network failure it shows a toast and falls back to initData with the same BeanModel.
 */
package com.torravel.health.user.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.presentation.BeanTaskPresenter;
import com.torravel.health.user.view.behavior.IBeanTaskView;

import java.util.List;

public class BeanTaskPresenterImpl implements BeanTaskPresenter {
    IBeanTaskView beanTaskView;
    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;
    /**
     * The last BeanModel passed to getTask.
     */
    BeanModel beanModel;

    @Override
    public void setView(IBeanTaskView beanTaskView) {
        this.beanTaskView = beanTaskView;
    }

    @Override
    public void getTask(final BeanModel beanModel) {
        this.beanModel = beanModel;
        userInfoCase.getTask().subscribe(new DefaultSubscriber<JsonObject>(beanTaskView) {

            @Override
            public void onNext(JsonObject jsonObject) {

                // Each key goes both to getModel and to render, so a list and its section share
                // one key.
                List<BeanTaskModel> dailyTask = userInfoCase.getModel(beanModel, "key_daily_task");
                List<BeanTaskModel> newHandTask = userInfoCase.getModel(beanModel, "key_new_hand_task");
                List<BeanTaskModel> singleTask = userInfoCase.getModel(beanModel, "key_flexible_task");
                List<BeanTaskModel> moreTask = userInfoCase.getModel(beanModel, "key_more_task");
                beanTaskView.render(dailyTask, "key_daily_task");
                beanTaskView.render(newHandTask, "key_new_hand_task");
                beanTaskView.render(singleTask, "key_flexible_task");
                beanTaskView.render(moreTask, "key_more_task");
            }

            @Override
            public void onError(Throwable e) {
                // A network failure shows a toast and then renders whatever getModel returns as a
                // fallback. Other errors are passed to the base onError.
                if (e instanceof MyNetworkException) {
                    ToastMaker.show(beanTaskView.getContext(), "网络不给力");
                    initData(beanModel);
                } else {
                    super.onError(e);
                }
            }
        });
    }

    /**
     * Renders the four task lists from the BeanModel without making a request.
     */
    public void initData(BeanModel beanModel) {
        List<BeanTaskModel> dailyTask = userInfoCase.getModel(beanModel, "key_daily_task");
        List<BeanTaskModel> newHandTask = userInfoCase.getModel(beanModel, "key_new_hand_task");
        List<BeanTaskModel> singleTask = userInfoCase.getModel(beanModel, "key_flexible_task");
        List<BeanTaskModel> moreTask = userInfoCase.getModel(beanModel, "key_more_task");
        // When all four lists are empty, it returns without touching the view, so the current
        // sections stay as they were. By contrast, getTask's onNext renders even empty lists.
        if (dailyTask.size() == 0 && newHandTask.size() == 0 && singleTask.size() == 0 && moreTask.size() == 0) {
            return ;
        }
        beanTaskView.render(dailyTask, "key_daily_task");
        beanTaskView.render(newHandTask, "key_new_hand_task");
        beanTaskView.render(singleTask, "key_flexible_task");
        beanTaskView.render(moreTask, "key_more_task");
    }


}
