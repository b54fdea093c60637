/*
 * Drives the air-health home screen and also acts as a local broadcast receiver for it. initData
 * registers for the action_airhealth_data and notice_update actions and loads the home data.
 * resume reloads the data, and destroy unsubscribes the data case and unregisters the receiver.
 * Each load passes the AirhealthMainDataModel to showData, which forwards only non-null sections
 * to the view. setView must run before initData, because registration and every callback use the
 * view and its context.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.bizcase.GetAirhealthMainDataCase;
import com.torravel.health.airhealth.model.AdPhotoModel;
import com.torravel.health.airhealth.model.AirhealthMainDataModel;
import com.torravel.health.airhealth.presentation.AirhealthPresenter;
import com.torravel.health.airhealth.view.behavior.IAirhealthView;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.system.bizcase.NoticeCase;

public class AirHealthPresenterImpl extends BroadcastReceiver implements AirhealthPresenter {
    IAirhealthView airhealthView;
    NoticeCase noticeCase = new NoticeCase();
    CircleCase circleCase = CircleCase.INSTANCE;
    GetAirhealthMainDataCase getAirhealthMainDataCase = new GetAirhealthMainDataCase();

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Every resume reloads with show false, so returning to the screen refreshes it.
        getAirhealthMainData(false);
    }

    @Override
    public void destroy() {
        getAirhealthMainDataCase.unsubscribe();
        // Unregistering looks up LocalBroadcastManager through the view's context, so the view
        // must still be set when destroy runs.
        LocalBroadcastManager.getInstance(airhealthView.getContext()).unregisterReceiver(this);
    }

    @Override
    public void initData(boolean show) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_airhealth_data");
        intentFilter.addAction("notice_update");
        LocalBroadcastManager.getInstance(airhealthView.getContext()).registerReceiver(AirHealthPresenterImpl.this, intentFilter);
        getAirhealthMainData(show);
    }

    @Override
    public void onClickAd(AdPhotoModel adPhotoModel) {
        adPhotoModel.navigate(airhealthView.getContext(), circleCase);
    }

    @Override
    public void setView(IAirhealthView iAirhealthView) {
        this.airhealthView = iAirhealthView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two registered actions arrive here, so getAction() is non-null. Anything other
        // than notice_update, which here means action_airhealth_data, reloads the home data.
        if (intent.getAction().equals("notice_update")) {
            // -2 marks a missing extra. For example, a broadcast without notice_flag yields -2,
            // and the flag is then read from NoticeCase instead.
            int noticeFlag = intent.getIntExtra("notice_flag", -2);
            if (noticeFlag == -2) {
                noticeFlag = noticeCase.getNoticeFlag();
            }
            airhealthView.showUnreadNotice(noticeFlag);
        } else {
            getAirhealthMainData(false);
        }
    }

    void showData(AirhealthMainDataModel dataModel) {
        if (dataModel.adPhotoModels != null) {
            airhealthView.showAdPhoto(dataModel.adPhotoModels);
        }
        if (dataModel.healthArticleModels != null) {
            airhealthView.showHealthArticle(dataModel.healthArticleModels);
        }
        if (dataModel.hotTopics != null) {
            airhealthView.showHotTopic(dataModel.hotTopics);
        }
        // If aloneExistFlag is 1, the case's alone circle models replace myCircles and the view
        // gets true. Otherwise myCircles is shown with false, and only when it is non-null.
        if (dataModel.aloneExistFlag == 1) {
            airhealthView.showMyCircles(getAirhealthMainDataCase.getAloneCircleModels(), true);
        } else {
            if (dataModel.myCircles != null) {
                airhealthView.showMyCircles(dataModel.myCircles, false);
            }
        }
        if (dataModel.communitys != null) {
            airhealthView.showCommunitys(dataModel.communitys);
        }
    }

    /**
     * This method is public and is shared by initData, resume and the receiver. The show flag goes
     * straight to the case. Only onNext is overridden, so error and completion handling come from
     * DefaultSubscriber.
     */
    public void getAirhealthMainData(final boolean show) {
        getAirhealthMainDataCase.getAirhealthMainData(show).subscribe(new DefaultSubscriber<AirhealthMainDataModel>() {
            @Override
            public void onNext(AirhealthMainDataModel airhealthMainDataModel) {
                showData(airhealthMainDataModel);
            }

        });
    }
}
