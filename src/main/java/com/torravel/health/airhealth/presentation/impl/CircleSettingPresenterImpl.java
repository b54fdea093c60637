/*
 * Drives the circle settings screen: each action takes the circle's server id from the given
 * CircleModel, calls the shared CircleCase singleton, and reports back through the view set by
 * setView. The permission lookup renders the returned list. Dissolving, leaving and saving
 * permissions each show a toast and then move away from the screen in a different way. setView
 * must run before any other method, because every subscriber reads circleSettingView when it is
 * built or when results arrive.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.Intent;

import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.airhealth.presentation.CircleSettingPresenter;
import com.torravel.health.airhealth.view.behavior.ICircleSettingView;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.other.toast.ToastMaker;

import java.util.List;

public class CircleSettingPresenterImpl  implements CircleSettingPresenter{
    CircleCase circleCase=CircleCase.INSTANCE;
    ICircleSettingView circleSettingView;

    @Override
    public void lookPermission(CircleModel circleModel) {
        // The second argument is the fixed string "club". The returned list goes to the view
        // unchanged, and the TitleBarSubscriber is given the view itself rather than a context.
        circleCase.lookPermission(circleModel.getServerId(), "club")
                .subscribe(new TitleBarSubscriber<List<ListPermissionModel>>(circleSettingView) {
                    @Override
                    public void onNext(List<ListPermissionModel> listPermissionModels) {
                        circleSettingView.rend(listPermissionModels);
                    }
                });
    }

    @Override
    public void deleteCircle(CircleModel circleModel) {
        circleCase.deleteCircle(circleModel.getServerId())
                .subscribe(new ProgressBarSubscriber(circleSettingView.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        ToastMaker.show(circleSettingView.getContext(),"成功解散圈子");
                        // navigateAndFinish, rather than plain navigation, receives the
                        // MainActivity intent built with argument 2, so the settings screen is
                        // closed as well.
                        circleSettingView.navigateAndFinish(MainActivity.getCallIntent(circleSettingView.getContext(),2));
                    }
                });
    }

    @Override
    public void getCircleJoinOrExit(int i, CircleModel circleModel) {
        circleCase.getCircleJoinOrExit(i, circleModel.getServerId())
                .subscribe(new ProgressBarSubscriber(circleSettingView.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        ToastMaker.show(circleSettingView.getContext(),"退出成功");
                        //清除历史栈
                        Intent intent=MainActivity.getCallIntent(circleSettingView.getContext(),2);
                        // FLAG_ACTIVITY_CLEAR_TOP makes the system drop the activities above an
                        // existing MainActivity in the task, which is the history clearing the
                        // comment above refers to. The start goes through the view's context
                        // directly instead of a view navigation method.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        circleSettingView.getContext().startActivity(intent);
                    }

                });
    }

    @Override
    public void saveCirclePermission(CircleModel circleModel, List<ListPermissionModel> listPermissionModels) {
        circleCase.saveCirclePermission(circleModel.getServerId(), listPermissionModels)
                .subscribe(new ProgressBarSubscriber(circleSettingView.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        ToastMaker.show(circleSettingView.getContext(),"修改成功");
                        // Only a successful save closes the screen. The onError below replaces the
                        // subscriber's default handling with just a toast of the error message, so
                        // the user stays on the screen.
                        circleSettingView.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMaker.show(circleSettingView.getContext(),e.getMessage());
                    }
                });
    }

    @Override
    public CircleModel getLocalCircle(long circleId) {
        // Returns synchronously, unlike the other methods, which report their results through
        // subscribers.
        return circleCase.getLocalCircle(circleId);

    }

    @Override
    public void setView(ICircleSettingView circleSettingView) {
        this.circleSettingView=circleSettingView;
    }
}
