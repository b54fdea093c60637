/*
 * Reads an integer from the PrefsManager configuration, such as the circle_apply_code and
 * expert_apply_code flags that the application presenters set to 1.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.torravel.health.airhealth.presenter.PreferenceIntPresenter;
import com.torravel.health.airhealth.view.presenter.ApplyJoinView;
import com.torravel.health.domain.prefs.PrefsManager;

public class PreferenceIntPresenterImpl implements PreferenceIntPresenter {

    private ApplyJoinView view;
    PrefsManager preferences = PrefsManager.getInstanceOrNull();

    @Override
    public void attachView(ApplyJoinView view) {
        this.view = view;
    }



    @Override
    public int readIntPreference(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
