/*
 * Handles a scanned QR code: it first requests circle details for the url, then on success either
 * opens that circle's detail screen or hands the scanned text to the system as a URI. Failures are
 * shown in a dialog whose dismissal asks the attached LoadingView to refresh.
 */
package com.torravel.health.airhealth.presenter.discovery;

import android.content.Intent;
import android.net.Uri;

import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.presenter.QrCodePresenter;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.view.presenter.LoadingView;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity;
import com.torravel.health.domain.core.exception.BusinessException;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.TextDialog;
import com.torravel.health.user.account.UserAccountService;

public class QrCodePresenterImpl implements QrCodePresenter {
    LoadingView view;
    CircleService clubModel = CircleService.INSTANCE;
    UserAccountService userModel = UserAccountService.instance;

    @Override
    public void attachView(LoadingView view) {
        this.view = view;
    }

    @Override
    public void scanQrCode(final String url, final String code) {
        clubModel.getScanCircleDetail(url)
                .subscribe(new SimpleSubscriber<CircleModel>() {
                    @Override
                    public void onNext(CircleModel clubModel) {

                        // The returned circle is not read; the branch depends only on whether the
                        // scanned text equals the url, and url must be non-null here.
                        if (url.equals(code))
                            CircleDetailActivity.Companion.start(view.getContext(), url);
                        else
                            openUrl(code);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showError(throwable);
                    }
                });
    }

    public void openUrl(String code) {

        Uri uri = Uri.parse(code);
        //如果该uri无法访问,将会报错
        try {
            // Any exception from startActivity, for instance when no app handles the URI, is
            // caught and dropped, so an unopenable code does nothing.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {

        }
    }


    public void showError(Throwable throwable) {
        String message = "二维码扫描失败";
        // BusinessException messages are shown as they are; any other error falls back to the
        // generic scan-failure text.
        if (throwable instanceof BusinessException)
            message = throwable.getMessage();
        new TextDialog.Builder()
                .setText(message)
                .setButtons("确定")
                .setContext(view.getContext())
                .setListener(new BaseDialog.ButtonClickAdapter() {
                    @Override
                    public void onCancel() {
                        // Dismissing the dialog calls refreshView on the attached view.
                        view.refreshView();
                    }
                })
                .build()
                .show();
    }
}
