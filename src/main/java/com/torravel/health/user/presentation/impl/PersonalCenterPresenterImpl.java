/*
 * Backs the personal-center page and also acts as a local broadcast receiver. initData registers
 * it for the user-list-update action so the view reloads the current user, and destroy unregisters
 * it, so the two calls must be paired. getBean parses the grade and bean JSON into a new BeanModel
 * for rendering. doSign posts a sign-in and writes the updated counts back into the caller's
 * model. doLogout only broadcasts the logout action for other receivers to handle.
 */
package com.torravel.health.user.presentation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.domain.base.exception.MyNetworkException;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.bizcase.UserInfoCase;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.presentation.PersonalCenterPresenter;
import com.torravel.health.user.view.behavior.IPersonalCenterView;

/**
 *사용자의 중심 페이지
 * 1、退出
 * 2、签到
 */
public class PersonalCenterPresenterImpl extends BroadcastReceiver implements PersonalCenterPresenter {
    IPersonalCenterView personalCenterView;

    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;

    /**
     * Holds the model built by the latest getBean call; each call replaces it with a fresh
     * instance.
     */
    BeanModel beanModel;

    @Override
    public void setView(IPersonalCenterView view) {
        personalCenterView = view;
    }

    /**
     * LocalBroadcastManager calls this on the main thread for the action registered in initData.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //사용자 목록이 업데이트되면 현재 사용자 정보를 다시 불러옵니다.
        personalCenterView.initCurUserData();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_user_list_update");
        // Registration is app-local and stays active until destroy unregisters this receiver.
        LocalBroadcastManager.getInstance(personalCenterView.getContext()).registerReceiver(this, filter);
    }

    @Override
    public void getBean() {
        userInfoCase.getBean()
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        beanModel = new BeanModel();
                        // Each field is read with get(...).getAsInt(), so a missing key throws a
                        // NullPointerException inside onNext.
                        beanModel.grade = jsonObject.get("grade_level").getAsInt();
                        beanModel.gradeBean = jsonObject.get("grade_bean_count").getAsInt();
                        beanModel.beanCount = jsonObject.get("bean_count").getAsInt();
                        beanModel.myBean = jsonObject.get("my_bean_count").getAsInt();
                        beanModel.rand = jsonObject.get("rand_bean_count").getAsInt();
                        JsonArray userBean = jsonObject.get("user_bean").getAsJsonArray();
                        // Appends the task_bean_id of each user_bean entry to the fresh model's
                        // list; an empty array leaves the list empty.
                        for (int i = 0; i < userBean.size(); i++) {
                            JsonObject object = userBean.get(i).getAsJsonObject();
                            beanModel.lists.add(object.get("task_bean_id").getAsInt());
                        }
                        personalCenterView.render(beanModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only network failures produce a toast; other errors are left to
                        // DefaultSubscriber.
                        if (e instanceof MyNetworkException)
                            ToastMaker.show(personalCenterView.getContext(), "网络不给力");
                    }
                });
    }

    @Override
    public void doSign(int taskId, int taskBeanId, int taskStatus, final BeanModel beanModel) {
        // The rand value of the passed model is sent along with the task id, bean id and status.
        userInfoCase.doSign(taskId, taskBeanId, taskStatus, beanModel.rand)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Updates the caller's model in place; rand and the task list are not
                        // refreshed from the response.
                        beanModel.grade = jsonObject.get("grade_level").getAsInt();
                        beanModel.gradeBean = jsonObject.get("grade_bean_count").getAsInt();
                        beanModel.beanCount = jsonObject.get("bean_count").getAsInt();
                        beanModel.myBean = jsonObject.get("my_bean_count").getAsInt();
                        personalCenterView.signSuccess(beanModel, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof MyNetworkException)
                            ToastMaker.show(personalCenterView.getContext(), "网络不给力");
                    }
                });
    }

    //退出
    @Override
    public void doLogout(INavigateView navigateView) {
        // navigateView is not used; logout only sends the broadcast, so whatever listens for
        // action_user_logout performs the actual sign-out.
        LocalBroadcastManager.getInstance(personalCenterView.getContext())
                .sendBroadcast(new Intent("action_user_logout"));
    }

    @Override
    public void destroy() {
        // Must match the registerReceiver call in initData, using the same view Context.
        LocalBroadcastManager.getInstance(personalCenterView.getContext()).unregisterReceiver(this);
    }
}
