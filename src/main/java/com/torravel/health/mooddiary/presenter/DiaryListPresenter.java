/*
 * Combines lifecycle, start/stop control and view attachment into one contract for the diary list
 * screen.
 */
package com.torravel.health.mooddiary.presenter;

import com.torravel.health.base.presenter.Controllable;
import com.torravel.health.base.presenter.Lifecycle;
import com.torravel.health.base.presenter.Presenter;
import com.torravel.health.mooddiary.view.contract.DiaryListView;

public interface DiaryListPresenter extends Lifecycle, Controllable, Presenter<DiaryListView> {
}
