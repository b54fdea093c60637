/*
 * Join-application screen presenter. getFlag reads a stored integer by key and passes cardGuide as
 * the fallback.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.view.behavior.IApplyJoinView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface ApplyJoinPresenter extends SetViewPresenter<IApplyJoinView>{

    int getFlag(String key, int cardGuide);
}
