/*
 * Adds no members and only combines navigation and title-bar behavior.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

public interface ICircleListView extends INavigateView ,  Presenter.TitleBarView {
}
