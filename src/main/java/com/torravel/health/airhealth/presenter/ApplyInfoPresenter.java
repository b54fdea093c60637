/*
 * Contract for a presenter attached to a CircleDetailView that loads an application record by its
 * code.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.view.presenter.CircleDetailView;
import com.torravel.health.base.presenter.Presenter;

public interface ApplyInfoPresenter extends Presenter<CircleDetailView> {
    //加载申请信息
    void loadApplyInfo(String code);
}
