/*
 * View contract for a screen that shows measurement results as a list of notes, with a title bar.
 */
package com.torravel.health.measure.view.contract;

import com.torravel.health.base.TitleBarView;
import com.torravel.health.base.ui.view.BaseView;
import com.torravel.health.measure.model.MeasureResult;

import java.util.List;

public interface AccountNoteView extends BaseView,TitleBarView {
    void renderNotes(List<MeasureResult> measNoteList);
}
