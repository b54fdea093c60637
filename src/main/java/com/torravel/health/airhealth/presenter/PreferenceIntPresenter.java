/*
 * Contract for reading a stored integer setting by key, with a caller-supplied default value.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.view.presenter.ApplyJoinView;
import com.torravel.health.base.presenter.Presenter;

public interface PreferenceIntPresenter extends Presenter<ApplyJoinView> {
    //读取保存的整数配置项
    int readIntPreference(String key, int defaultValue);
}
