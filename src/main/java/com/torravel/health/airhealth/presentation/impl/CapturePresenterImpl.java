/*
 * Handles the text read from a scanned code by running one of three asynchronous lookups: circle
 * detail, measured data by server id, or a stranger's info. When a lookup succeeds, the presenter
 * opens either the in-app circle detail screen or whatever the scanned string parses to as a URI
 * through ACTION_VIEW. When a lookup fails, it shows a one-button dialog whose cancel callback
 * resets the capture view. setView must be called before any lookup, because every callback reads
 * captureView for its context.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.CapturePresenter;
import com.torravel.health.airhealth.view.behavior.ICaptureView;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity;
import com.torravel.health.domain.base.exception.BizErrorException;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.user.bizcase.UserInfoCase;

public class CapturePresenterImpl implements CapturePresenter {

    ICaptureView captureView;
    CircleCase circleCase = CircleCase.INSTANCE;
    UserInfoCase userInfoCase = UserInfoCase.INSTANCE;

    @Override
    public void setView(ICaptureView captureView) {
        this.captureView = captureView;
    }

    @Override
    public void getCircleDetail(final String code, final String resultString) {
        circleCase.getScanCircleDetail(code)
                .subscribe(new DefaultSubscriber<CircleModel>() {
                    @Override
                    public void onNext(CircleModel circleModel) {
                        // If the scanned text is exactly the code, it is treated as a bare circle
                        // code and opens the circle detail screen inside the app. Otherwise the
                        // full scanned string is opened as a link. A null code throws
                        // NullPointerException here.
                        if (code.equals(resultString)) {
                            CircleDetailActivity.Companion.navigate(captureView.getContext(), code);
                        } else {
                            turnTo(resultString);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toastPrompt(e);
                    }
                });
    }

    @Override
    public void findMeasuredDataWithServerId(long serverId, final String resultString) {
        MeasuredDataStore.INSTANCE.getDataByServerId(serverId)
                .subscribe(new DefaultSubscriber<MeasuredDataModel>(){
                    @Override
                    public void onNext(MeasuredDataModel measuredDataModel) {
                        // A null model does nothing: no navigation and no dialog, so the capture
                        // view is left as it is.
                        if(measuredDataModel!=null)
                            turnTo(resultString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toastPrompt(e);
                    }
                });
    }

    @Override
    public void lookStrangerInfo(long clubServerId, long userServerId, final String resultString) {
        userInfoCase.lookStrangerInfo(clubServerId, userServerId)
                .subscribe(new DefaultSubscriber<JsonObject>(){
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Same rule as the measured-data lookup: only a non-null response opens
                        // the scanned link.
                        if(jsonObject!=null)
                            turnTo(resultString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toastPrompt(e);
                    }
                });
    }

    public void turnTo(String resultString) {
        Uri uri = Uri.parse(resultString);
        // Any exception from startActivity, such as no activity handling the URI, is caught and
        // ignored. In that case the user sees no feedback.
        try {
            captureView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
        }
    }

    public void toastPrompt(Throwable e) {
        String message = "二维码扫描失败";
        // Only business errors show their own message. Any other throwable, such as a network
        // failure, shows the fixed default text set just above.
        if (e instanceof BizErrorException) {
            message = e.getMessage();
        }
        new MessageDialog.Builder()
                .setMessage(message)
                .setButtonTexts(new String[]{"确定"})
                .setContext(captureView.getContext())
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {

                    // The view is reset only from onCancelClick. Other button callbacks keep
                    // whatever DefaultDialogButtonClickListener does.
                    @Override
                    public void onCancelClick() {
                        captureView.reset();
                    }
                }).build().show();
    }
}
