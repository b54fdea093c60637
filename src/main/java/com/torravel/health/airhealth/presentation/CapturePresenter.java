/*
 * Capture screen presenter. It looks up stranger info, fetches circle detail by imei and password,
 * and finds measured data by server id.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.view.behavior.ICaptureView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface CapturePresenter extends SetViewPresenter<ICaptureView>{
    void lookStrangerInfo(long serverId, long circleId, String status);

    void getCircleDetail(String imei, String password);

    void findMeasuredDataWithServerId(long serverId, String result);
}
