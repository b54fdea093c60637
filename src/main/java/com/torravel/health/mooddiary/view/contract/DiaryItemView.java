/*
 * Contract for a navigable screen that displays a single mood diary entry.
 */
package com.torravel.health.mooddiary.view.contract;

import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.mooddiary.model.MoodDiary;

public interface DiaryItemView extends NavigableView {
    void showDiary(MoodDiary diary);
}
