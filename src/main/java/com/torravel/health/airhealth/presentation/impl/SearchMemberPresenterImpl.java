/*
 * Removes a member for the member search screen. It passes extraInfo and userId to the CircleCase
 * singleton's selfCircleDeleteMember and, on success, tells the view which list position to
 * remove.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.presentation.SearchMemberPresenter;
import com.torravel.health.airhealth.view.behavior.ISearchMemberView;
import com.torravel.health.base.DefaultSubscriber;

public class SearchMemberPresenterImpl implements SearchMemberPresenter {
    ISearchMemberView searchMemberView;
    CircleCase circleCase= CircleCase.INSTANCE;

    @Override
    public void setView(ISearchMemberView searchMemberView) {
        this.searchMemberView=searchMemberView;

    }

    @Override
    public void deleteMember(long extraInfo, long userId, final int position) {

        circleCase.selfCircleDeleteMember(extraInfo, userId)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // position is only echoed back, without any check against the list. Errors
                        // go to DefaultSubscriber with no view update.
                        searchMemberView.deleteMemberSuccessBack(position);
                    }
                });
    }
}
