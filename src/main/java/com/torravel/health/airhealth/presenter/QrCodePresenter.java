/*
 * Contract for a presenter attached to a LoadingView that handles the text read from a QR code
 * scan.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.view.presenter.LoadingView;
import com.torravel.health.base.presenter.Presenter;

public interface QrCodePresenter extends Presenter<LoadingView> {
    //扫描二维码
    void scanQrCode(String url, String qrCodeText);

}
