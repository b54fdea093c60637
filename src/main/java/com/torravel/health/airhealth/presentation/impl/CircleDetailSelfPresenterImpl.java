/*
 * Saves edits to a circle through CircleCase, with a progress indicator. On success it toasts,
 * marks the returned circle as managed, broadcasts it locally, and closes the screen. setView must
 * precede editCircle, because building the subscriber reads the view's context.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.CircleDetailSelfPresenter;
import com.torravel.health.airhealth.view.behavior.ICircleDetailSelfView;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.other.toast.ToastMaker;

public class CircleDetailSelfPresenterImpl implements CircleDetailSelfPresenter {
    ICircleDetailSelfView circleDetailSelfView;
    CircleCase circleCase = CircleCase.INSTANCE;

    @Override
    public void setView(ICircleDetailSelfView circleDetailSelfView) {
        this.circleDetailSelfView = circleDetailSelfView;
    }

    @Override
    public void editCircle(final CircleModel circleModel) {
        circleCase.editCircle(circleModel)
                .subscribe(new ProgressBarSubscriber<CircleModel>(circleDetailSelfView.getContext()) {
                    @Override
                    public void onNext(CircleModel savedCircle) {
                        ToastMaker.show(circleDetailSelfView.getContext(), "修改完成");
                        // The manage flag is set before the broadcast so that receivers get the
                        // circle already marked with flag 1.
                        savedCircle.setManageFlag(1);
                        Intent intent = new Intent("action_circle_update").putExtra("key_circle", savedCircle);
                        // Only receivers registered with LocalBroadcastManager for
                        // "action_circle_update" get the saved circle, under "key_circle".
                        LocalBroadcastManager.getInstance(circleDetailSelfView.getContext()).sendBroadcast(intent);
                        // The screen closes only after the broadcast is sent.
                        circleDetailSelfView.finish();
                    }
                });
    }


}
