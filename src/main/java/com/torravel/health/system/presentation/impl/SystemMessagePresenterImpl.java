/*
 * Loads the locally stored notices, splits them into two lists for the view, and keeps the view
 * current by listening for the local "notice_update" broadcast. setView must run before initData,
 * because initData takes the view's context to register this receiver and then does the first
 * refreshData. destroy unregisters the receiver through the same view context. Deletions go
 * through NoticeCase and then send "notice_update", so every receiver registered for it reloads.
 * The operates and notices lists are replaced on each refresh and are read by the subscriber
 * callbacks.
 */
package com.torravel.health.system.presentation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.TopicCase;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.model.TopicPloy;
import com.torravel.health.airhealth.view.activity.TopicDetailActivity;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.NoticeModel;
import com.torravel.health.system.bizcase.NoticeCase;
import com.torravel.health.system.presentation.SystemMessagePresenter;
import com.torravel.health.system.view.behavior.ISystemMessageView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessagePresenterImpl extends BroadcastReceiver implements SystemMessagePresenter {

    /**
     * Assigned by setView; every method here that needs a Context reads it from this view, so it
     * must be set before any of them runs.
     */
    ISystemMessageView systemMessageView;
    NoticeCase noticeCase=new NoticeCase();
    TopicCase topicCase=new TopicCase();

    private List<NoticeModel> operates;
    private List<NoticeModel> notices;

    @Override
    public void initData() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("notice_update");
        LocalBroadcastManager.getInstance(systemMessageView.getContext()).registerReceiver(this, intentFilter);
        refreshData();
    }

    public void refreshData(){
        // The two checks below are independent, so one notice can go into both lists or into
        // neither; a notice where needOperate() and noticeMessage() are both true is shown in both
        // sections.
        List<NoticeModel> noticeModels=noticeCase.getLocalNotice();
        operates=new ArrayList<>();
        notices=new ArrayList<>();
        for(NoticeModel noticeModel:noticeModels){
            if(noticeModel.needOperate()){
                operates.add(noticeModel);
            }
            if(noticeModel.noticeMessage()){
                notices.add(noticeModel);
            }
        }
        systemMessageView.showOperateMessage(operates);
        systemMessageView.showNoticeMessage(notices);
    }

    @Override
    public void setView(ISystemMessageView v) {
        this.systemMessageView =v;
    }


    @Override
    public void clearAllNotice(final List<NoticeModel> noticeModels) {
        // Only the notices list is pruned here, and it must already exist, which means refreshData
        // has run. removeAll drops each element equal to one in noticeModels, then the view is
        // redrawn and the broadcast asks other registered receivers to reload.
        noticeCase.deleteOperateNotice(noticeModels).subscribe(new DefaultSubscriber<Object>() {
            @Override
            public void onCompleted() {
                notices.removeAll(noticeModels);
                systemMessageView.showNoticeMessage(notices);
                LocalBroadcastManager.getInstance(systemMessageView.getContext()).sendBroadcast(new Intent("notice_update"));
            }
        });
    }

    @Override
    public void updateReadNoticeList() {
        noticeCase.updateReadNoticeList();
    }

    @Override
    public void getTopicWithNotice(int topicId, String planId, long noticeId) {
        // The progress subscriber is built on the view's context; each emitted topic opens
        // TopicDetailActivity with a new TopicPloy.
        topicCase.getTopicWithNotice(topicId,planId,noticeId).subscribe(new ProgressBarSubscriber<TopicModel>(systemMessageView.getContext()) {
            @Override
            public void onNext(TopicModel topicModel) {
                systemMessageView.navigate(TopicDetailActivity.getCallIntent(systemMessageView.getContext(), topicModel, new TopicPloy()));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    @Override
    public void viewNotice(NoticeModel noticeModel) {


    }

    @Override
    public void deleteNotice(final String noticeUuid, long noticeId) {
        // The local copy is removed by uuid only in onNext, after the server delete by id has
        // succeeded; if the call errors, onNext does not run and local storage is unchanged.
        noticeCase.deleteNotice(noticeId).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                ToastMaker.show(systemMessageView.getContext(),"删除成功");
                noticeCase.deleteLocalNotice(noticeUuid);
                // While it is registered, this receiver also gets the broadcast, so onReceive
                // calls refreshData in addition to the direct call below.
                LocalBroadcastManager.getInstance(systemMessageView.getContext()).sendBroadcast(new Intent("notice_update"));
                refreshData();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected; initData registers only "notice_update", so any delivery
        // here means the stored notices changed.
        refreshData();
    }

    @Override
    public void destroy() {
        LocalBroadcastManager.getInstance(systemMessageView.getContext()).unregisterReceiver(this);
    }
}
