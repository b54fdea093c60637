/*
 * Circle comparison presenter. initData loads data for one circle server id, a time string and a
 * type code.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.view.behavior.CircleCompareView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface CircleComparePresenter extends SetViewPresenter<CircleCompareView>{

    void initData(long circleServerId, String time, int type);
}
