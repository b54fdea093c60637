/*
 * Answers the join-application screen's flag queries from the SpHelper singleton. setView only
 * stores the view.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.torravel.health.airhealth.presentation.ApplyJoinPresenter;
import com.torravel.health.airhealth.view.behavior.IApplyJoinView;
import com.torravel.health.domain.other.sp.SpHelper;

public class ApplyJoinPresenterImpl implements ApplyJoinPresenter {
    SpHelper spHelper=SpHelper.getInstance();
    private IApplyJoinView iApplyJoinView;

    @Override
    public void setView(IApplyJoinView iApplyJoinView) {
        this.iApplyJoinView = iApplyJoinView;
    }

    @Override
    public int getFlag(String type, int defalut) {
        // Delegates to SpHelper.getInt, with the caller's value as the fallback for the key.
        return spHelper.getInt(type, defalut);
    }

}
