/*
 * Implements the member status update over the shared CircleService and then reports joinType back
 * to the attached CountView.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.presenter.ClubMemberPresenter;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.view.presenter.CountView;
import com.torravel.health.base.SimpleSubscriber;

public class ClubMemberPresenterImpl implements ClubMemberPresenter {


    CountView view;
    CircleService clubModel = CircleService.INSTANCE;


    @Override
    public void attachView(CountView view) {
        this.view = view;
    }

    @Override
    public void updateMemberStatus(long clubId, long userId, final int joinType) {

        // The request carries only clubId and userId, and the reply body is not read; once the
        // call succeeds the view just receives the joinType this method was given.
        clubModel.getSelfCircleRanking(clubId, userId)
                .subscribe(new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        view.showCount(joinType);
                    }
                });


    }


}
