/*
 * Apply-progress screen presenter. ApplyProgress queries the application status for the given imei
 * and renders it.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.view.behavior.IApplyProgressView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface ApplyProgressPresenter extends SetViewPresenter<IApplyProgressView>{

    void ApplyProgress(String imei);
}
