/*
 * Loads the current user's diaries into a DiaryListView and keeps them current by acting as its
 * own local broadcast receiver. start queries the list, caches it and registers for the add,
 * delete and update actions; stop unregisters. Each broadcast edits the cached list in place and
 * redraws the whole list. attachView must come before start, and start does nothing when no user
 * is logged in.
 */
package com.torravel.health.mooddiary.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.mooddiary.model.MoodDiary;
import com.torravel.health.mooddiary.presenter.DiaryListPresenter;
import com.torravel.health.mooddiary.service.MoodDiaryListService;
import com.torravel.health.mooddiary.view.contract.DiaryListView;
import com.torravel.health.user.model.UserManager;

import java.util.List;

public class DiaryListPresenterImpl extends BroadcastReceiver implements DiaryListPresenter {
    MoodDiaryListService diaryRepository = MoodDiaryListService.INSTANCE;
    UserManager userSession = UserManager.INSTANCE;
    DiaryListView view;
    /**
     * Null until the first query result arrives; broadcasts that come before then are ignored.
     */
    List<MoodDiary> diaries;


    @Override

    public void start() {
        if(userSession.getCurrentUser()!=null){
            diaryRepository.queryDiaries(userSession.getCurrentUser().userId).subscribe(new SimpleSubscriber<List<MoodDiary>>(view) {
                @Override
                public void onNext(List<MoodDiary> moodDiaries) {
                    view.showDiaries(moodDiaries);
                    diaries=moodDiaries;
                }
            });
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("action_diary_add");
            intentFilter.addAction("action_diary_delete");
            intentFilter.addAction("action_diary_update");
            // Registration follows the subscription, so a broadcast that lands before the query
            // result finds diaries null and is dropped.
            LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(this, intentFilter);
        }
    }
    @Override
    public void attachView(DiaryListView view) {
        this.view = view;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void stop() {
        // Undoes the registration made in start.
        LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(this);
    }

    // Keeps the cached diary list in sync with local diary broadcasts.
    @Override
    public void onReceive(Context context, Intent intent) {
        if(diaries!=null){
            MoodDiary diary=(MoodDiary)intent.getParcelableExtra("key_diary");
            switch (intent.getAction()){
                case "action_diary_add":
                    // Image URLs are prefixed for add and update, but not for delete, which only
                    // needs the id.
                    diary.prefixImageUrls();
                    // Inserted at index 0, ahead of all cached entries.
                    diaries.add(0,diary);
                    break;
                case "action_diary_delete":
                    // A delete for a diary that is not in the cache leaves the list unchanged.
                    int index=indexOf(diary);
                    if(index>-1){
                        diaries.remove(index);
                    }
                    break;
                case "action_diary_update":
                    diary.prefixImageUrls();
                    index=indexOf(diary);
                    if(index>-1){
                        diaries.set(index,diary);
                    }
                    break;
            }
            // Redraws after every broadcast, including an action the switch does not match.
            view.showDiaries(diaries);
        }
    }
    /**
     * Linear search by diaryId that returns the first match's position or -1; for ids [7, 3, 9]
     * and a diary with id 3 it returns 1.
     */
    int indexOf(MoodDiary diary){
        for(int i = 0; i< diaries.size(); i++){
            if(diary.diaryId== diaries.get(i).diaryId)
                return i;
        }
        return -1;
    }
}
