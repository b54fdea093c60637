/*
 * Presenter contract for the air-health home screen. It follows the host lifecycle, loads the home
 * data through initData and handles advertisement clicks in onClickAd.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.AdPhotoModel;
import com.torravel.health.airhealth.view.behavior.IAirhealthView;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface AirhealthPresenter extends LifeCyclePresenter, SetViewPresenter<IAirhealthView> {

    void initData(boolean showDialog);

    void onClickAd(AdPhotoModel adPhotoModel);
}
