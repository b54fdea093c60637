package com.torravel.health.twentyoneplan.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;


/**
 * What the presenters call on the IChooseDataView screen.
 */
public interface IChooseDataView extends INavigateView {
}
