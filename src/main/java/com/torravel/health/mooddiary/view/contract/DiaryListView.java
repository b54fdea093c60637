/*
 * Contract for a navigable screen with a loading state that displays a list of mood diary entries.
 */
package com.torravel.health.mooddiary.view.contract;

import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.mooddiary.model.MoodDiary;

import java.util.List;

public interface DiaryListView extends LoadingView, NavigableView {
    void showDiaries(List<MoodDiary> diaries);
}
