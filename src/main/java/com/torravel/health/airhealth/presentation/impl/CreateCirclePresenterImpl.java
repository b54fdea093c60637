/*
 * Creates a circle from a filled-in CircleModel through the CircleCase singleton, with a progress
 * subscriber during the call. On success it shows a toast and closes the create screen; on failure
 * it shows the error message and keeps the screen open. setView must be called before
 * createCircle.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.CreateCirclePresenter;
import com.torravel.health.airhealth.view.behavior.ICreateCircleView;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.other.toast.ToastMaker;

public class CreateCirclePresenterImpl implements CreateCirclePresenter {
    ICreateCircleView icreateCircleView;
    CircleCase circleCase= CircleCase.INSTANCE;

    @Override
    public void setView(ICreateCircleView icreateCircleView) {
        this.icreateCircleView=icreateCircleView;
    }

    @Override
    public void createCircle(CircleModel circleModel) {
        circleCase.doCreate(circleModel)
                .subscribe(new ProgressSubscriber(icreateCircleView.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        ToastMaker.show(icreateCircleView.getContext(),"圈子创建成功");
                        icreateCircleView.finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so ProgressSubscriber's own error handling
                        // still happens before the message toast.
                        super.onError(e);
                        ToastMaker.show(icreateCircleView.getContext(),e.getMessage());
                    }
                });
    }

}
