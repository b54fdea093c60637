/*
 * Combines the base view with the common measurement callbacks and adds no members of its own.
 */
package com.torravel.health.measure.view.contract;

import com.torravel.health.base.ui.view.BaseView;

public interface MeasureDetailView extends BaseView, MeasureCommonView {


}
