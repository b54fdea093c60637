/*
 * Runs single-entry diary operations through DiaryCase and reports each success to the rest of the
 * app. Add, edit and delete subscribe with a ProgressBarSubscriber built from the view's Context.
 * On success they send a local broadcast with the entry under "key_diary", which
 * DiaryListPresenterImpl consumes, and then close the view. Adding can instead chain into
 * shareToCircle, which reports back through shareCircleSuccessBack rather than finishing. setView
 * must be called before any operation, because each one reads diaryView when it subscribes.
 */
package com.torravel.health.mooddiary.presentation.impl;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.store.CircleDb;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.mooddiary.bizcase.DiaryCase;
import com.torravel.health.mooddiary.model.DiaryImageModel;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.presentation.DiaryPresenter;
import com.torravel.health.mooddiary.view.behaivor.IDiaryView;
import com.torravel.health.user.model.CurUser;

import java.util.List;

public class DiaryPresenterImpl implements DiaryPresenter {
    DiaryCase diaryCase;
    CircleCase circleCase;

    IDiaryView diaryView;

    public DiaryPresenterImpl() {
        diaryCase = DiaryCase.INSTANCE;
        circleCase = CircleCase.INSTANCE;
    }

    @Override
    public void doAdd(final DiaryModel diaryModel, final boolean isShare, final long circleId) {
        diaryCase.addDiary(diaryModel)
                .subscribe(new ProgressBarSubscriber<DiaryModel>(diaryView.getContext()) {
                    @Override
                    public void onNext(DiaryModel diaryModel) {
                        //发送添加本地广播
                        LocalBroadcastManager.getInstance(diaryView.getContext()).sendBroadcast(
                                new Intent("action_diary_add").putExtra("key_diary",diaryModel));

                        // When sharing, the view is not finished here. Only the share callback
                        // reports back to the view.
                        if (isShare) {
                            shareToCircle(circleId, diaryModel);
                        } else {
                            diaryView.finish();
                        }
                    }
                });
    }

    @Override
    public void doEdit(DiaryModel diaryModel, final List<String> newImages) {
        diaryCase.editDiary(diaryModel)
                .subscribe(new ProgressBarSubscriber<DiaryModel>(diaryView.getContext()) {
                    @Override
                    public void onNext(DiaryModel diaryModel) {
                        super.onNext(diaryModel);

                        //把新加入的图片添加到实体中
                        if (newImages.size() > 0) {
                            diaryModel.images.clear();
                            for (String bigPic : newImages) {
                                DiaryImageModel imageModel = new DiaryImageModel();
                                // Only the enlarge path is filled in on each new image model.
                                imageModel.enlarge = bigPic;
                                diaryModel.images.add(imageModel);
                            }
                        }

                        //发送更新广播
                        LocalBroadcastManager.getInstance(diaryView.getContext()).sendBroadcast(
                                new Intent("action_diary_update").putExtra("key_diary", diaryModel));
                        diaryView.finish();
                    }
                });

    }

    @Override
    public void doDelete(final DiaryModel diaryModel) {
        // deleteDiary's emitted value is ignored, so the broadcast carries the caller's model. The
        // list presenter matches it by serverId only.
        diaryCase.deleteDiary(diaryModel)
                .subscribe(new ProgressBarSubscriber(diaryView.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        //发送删除广播
                        LocalBroadcastManager.getInstance(diaryView.getContext()).sendBroadcast(
                                new Intent("action_diary_delete").putExtra("key_diary", diaryModel));
                        diaryView.finish();
                    }
                });
    }

    @Override
    public void setView(IDiaryView view) {
        diaryView = view;
    }

    @Override
    public MeasuredDataModel getLastMeasuredData(long diaryServerId) {
        // Looks up the latest measurement for the current user's serverId. It dereferences
        // getCurUser(), so a user must be logged in.
        return MeasuredDataStore.INSTANCE.lastMeasuredData(CurUser.INSTANCE.getCurUser().serverId);
    }

    @Override
    public List<CircleModel> getMyLocalCircles() {
        // Reads circles directly from the local CircleDb, synchronously on the calling thread.
        return CircleDb.INSTANCE.getCircleList();
    }

    @Override
    public void shareToCircle(long circleServerId, final DiaryModel diaryModel) {
        diaryCase.shareDiary(diaryModel, circleServerId)
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        diaryView.shareCircleSuccessBack(diaryModel);
                    }
                });
    }
}
