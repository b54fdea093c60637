/*
 * Carries out diary writes for a DiaryItemView through MoodDiaryService, each subscribed with a
 * ProgressSubscriber bound to the view's context. On success each write sends a local broadcast
 * carrying the diary under key_diary, which a list presenter listening for these actions uses to
 * update its cache. It then closes the view. attachView must be called first, since every method
 * reads the view field. Adding may chain into updateDiaryTime instead of closing.
 */
package com.torravel.health.mooddiary.presenter.impl;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.store.CircleStore;
import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.mooddiary.model.DiaryImage;
import com.torravel.health.mooddiary.model.MoodDiary;
import com.torravel.health.mooddiary.presenter.DiaryEditPresenter;
import com.torravel.health.mooddiary.service.MoodDiaryService;
import com.torravel.health.mooddiary.view.contract.DiaryItemView;
import com.torravel.health.user.model.UserManager;

import java.util.List;

public class DiaryEditPresenterImpl implements DiaryEditPresenter {
    MoodDiaryService diaryEditService = MoodDiaryService.INSTANCE;
    DiaryItemView view;
    CircleService airHealthRepository=CircleService.INSTANCE;



    @Override
    public void attachView(DiaryItemView view) {
        this.view = view;
    }

    @Override
    public void deleteDiary(final MoodDiary diary) {
        // Only the success path broadcasts and closes the view; onError is left to
        // ProgressSubscriber.
        diaryEditService.deleteDiary(diary).subscribe(new ProgressSubscriber<Object>(view.getContext()) {
            @Override
            public void onNext(Object obj) {
                // Broadcasts the diary passed in, because the delete result is only an untyped
                // object.
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_diary_delete").putExtra("key_diary", diary));
                view.finish();
            }
        });
    }
    @Override
    public void updateDiary(final MoodDiary diary, final List<String> imagePaths) {
        diaryEditService.editDiary(diary).subscribe(new ProgressSubscriber<MoodDiary>(view.getContext()){
            @Override
            public void onNext(MoodDiary moodDiary) {
                super.onNext(moodDiary);
                // Replace the returned images with the given file names.
                if(imagePaths.size()>0){
                    moodDiary.images.clear();
                    for (String prefixFileName: imagePaths){
                        DiaryImage diaryImage = new DiaryImage();
                        diaryImage.fileName = prefixFileName;
                        moodDiary.images.add(diaryImage);
                    }
                }
                // The broadcast comes after the image swap, so listeners receive the final image
                // list.
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_diary_update").putExtra("key_diary", moodDiary));
                view.finish();
            }
        });
    }

    @Override
    public void addDiary(final MoodDiary diary, final boolean updateTime, final long time) {
        diaryEditService.addDiary(diary).subscribe(new ProgressSubscriber<MoodDiary>(view.getContext()) {
            @Override
            public void onNext(MoodDiary md) {
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_diary_add").putExtra("key_diary", md));
                // With updateTime true the view stays open, and updateDiaryTime runs on md, the
                // diary the service returned, rather than on the input diary.
                if (updateTime) {
                    updateDiaryTime(time, md);
                } else {
                    view.finish();
                }
            }
        });
    }

    @Override
    public MeasuredDataModel getMeasuredData(long time) {
        // Reads the current user's id, so a user must be logged in.
        return MeasuredDataStore.INSTANCE.getLastMeasuredData(UserManager.INSTANCE.getCurrentUser().userId);
    }

    @Override
    public List<CircleModel> getAirHealthItems() {
        return CircleStore.instance.loadCircles();
    }

    @Override
    public void updateDiaryTime(long time, final MoodDiary diary) {
        // Uses SimpleSubscriber, so no progress dialog is shown; on success the view shows the
        // diary it was given, not anything from the query result.
        diaryEditService.queryClubDiaries(diary, time).subscribe(new SimpleSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                view.showDiary(diary);
            }
        });
    }
}
