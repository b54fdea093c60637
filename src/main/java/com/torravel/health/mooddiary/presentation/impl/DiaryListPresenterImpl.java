/*
 * Loads the current user's diary list once and keeps it in sync afterwards through local
 * broadcasts. initData fetches the list, renders it and caches it in models, then registers this
 * object for the add, delete and update actions that DiaryPresenterImpl sends. onReceive changes
 * the cached list in place and re-renders the whole list. setView must run before initData, and
 * destroy must run while the view can still supply a Context.
 */
package com.torravel.health.mooddiary.presentation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.mooddiary.bizcase.GetDiaryListCase;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.presentation.DiaryListPresenter;
import com.torravel.health.mooddiary.view.behaivor.IDiaryListView;
import com.torravel.health.user.model.CurUser;

import java.util.List;

/**
 * Extends BroadcastReceiver so the presenter itself can be registered with LocalBroadcastManager.
 */
public class DiaryListPresenterImpl extends BroadcastReceiver implements DiaryListPresenter {

    //用例
    GetDiaryListCase getDiaryListCase;
    /**
     * Shared singletons are taken once in the constructor.
     */
    CurUser curUser;

    //视图
    IDiaryListView diaryListView;

    /**
     * Null until the first load delivers data. It is the same list the view was given, and
     * broadcasts change it in place.
     */
    List<DiaryModel> models;

    public DiaryListPresenterImpl() {
        getDiaryListCase = GetDiaryListCase.INSTANCE;
        curUser = CurUser.INSTANCE;
    }

    @Override
    public void initData() {
        // With no logged-in user nothing is loaded and the receiver is never registered.
        if (curUser.getCurUser() == null) {
            return;
        }
        getDiaryListCase.getDiaryList(curUser.getCurUser().serverId)
                .subscribe(new DefaultSubscriber<List<DiaryModel>>(diaryListView) {

                    @Override
                    public void onNext(List<DiaryModel> diaryModels) {
                        // Renders before caching the list.
                        diaryListView.render(diaryModels);

                        models = diaryModels;
                    }
                });

        // Registered after the load is started. onReceive ignores broadcasts until models is set.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_diary_add");
        filter.addAction("action_diary_delete");
        filter.addAction("action_diary_update");
        // getContext() dereferences diaryListView, so setView must already have been called.
        LocalBroadcastManager.getInstance(diaryListView.getContext()).registerReceiver(this, filter);
    }

    @Override
    public void setView(IDiaryListView view) {
        diaryListView = view;

    }

    @Override
    public void destroy() {
        // Uses the view's Context again, so this must run before the view is torn down.
        LocalBroadcastManager.getInstance(diaryListView.getContext()).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops broadcasts that arrive before the first load completes, because there is no list
        // yet to change.
        if(models==null){
            return;
        }
        // Every action carries the entry under "key_diary". For deletes this is the model the
        // caller passed, and only its serverId is used.
        DiaryModel diaryModel = intent.getParcelableExtra("key_diary");

        switch (intent.getAction()) {
            case "action_diary_add":
                diaryModel.prepareImage();
                // New entries go to index 0, so the list stays newest first.
                models.add(0, diaryModel);
                break;
            case "action_diary_delete":
                // An entry that is not in the cached list yields -1 and is skipped silently.
                int deleteIndex = getIndex(diaryModel);
                if (deleteIndex > -1) {
                    models.remove(deleteIndex);
                }
                break;
            case "action_diary_update":
                diaryModel.prepareImage();
                // Matches by serverId and replaces the whole element. Unknown ids are ignored, so
                // an update never adds an entry.
                int updateIndex = getIndex(diaryModel);
                if (updateIndex > -1) {
                    models.set(updateIndex, diaryModel);
                }
                break;
        }

        // Re-renders the full list after every action, even when nothing matched.
        diaryListView.render(models);
    }

    /**
     * Linear search by serverId that returns the first match. For example, with cached ids [9, 7,
     * 5], id 7 returns 1 and id 4 returns -1.
     */
    int getIndex(DiaryModel diaryModel) {
        for (int i = 0; i < models.size(); i++) {
            if (diaryModel.serverId == models.get(i).serverId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


}
