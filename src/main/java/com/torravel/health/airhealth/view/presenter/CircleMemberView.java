/*
 * Title-bar view contract that declares no methods of its own.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.base.BasePresenter;

public interface CircleMemberView extends BasePresenter.TitleBarView {
}
