/*
 * Diary-list screen contract: the inherited navigation and load-state views plus one method of its
 * own, render, which takes the DiaryModel list to show.
 */
package com.torravel.health.mooddiary.view.behaivor;

import com.torravel.health.base.view.behavior.ILoadDataView;

import com.torravel.health.base.contract.NavigableView;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import com.torravel.health.R;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.base.view.activity.TabActivity;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.presentation.DiaryListPresenter;
import com.torravel.health.mooddiary.presentation.impl.DiaryListPresenterImpl;
import com.torravel.health.mooddiary.view.fragment.DiaryCalendarFragment;
import com.torravel.health.mooddiary.view.fragment.DiaryTimeAxisFragment;
import java.util.List;

/**
 * What the presenters call on the IDiaryListView screen.
 */
public interface IDiaryListView extends NavigableView, ILoadDataView {
    /**
     * Gets the full list each time; the contract sets no rule for a null or empty list, so each
     * implementation decides what that shows.
     */
    void render(List<DiaryModel> models);
}
