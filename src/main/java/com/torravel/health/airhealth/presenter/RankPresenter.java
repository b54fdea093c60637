/*
 * Presenter contract on the raw Presenter type, so its attachView takes an Object.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.base.presenter.Presenter;

public interface RankPresenter extends Presenter {
}
