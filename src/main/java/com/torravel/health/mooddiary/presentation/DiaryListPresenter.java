/*
 * Presenter contract for the diary list screen, joining data loading, binding to an IDiaryListView
 * and lifecycle callbacks into one type.
 */
package com.torravel.health.mooddiary.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.mooddiary.view.behaivor.IDiaryListView;

public interface DiaryListPresenter extends InitDataPresenter, SetViewPresenter<IDiaryListView>, LifeCyclePresenter {
}
