/*
 * Joins the view context with the common measurement callbacks and adds no members.
 */
package com.torravel.health.measure.view.contract;

import com.torravel.health.base.ViewContext;

public interface MeasureScreenView extends ViewContext, MeasureCommonView {

}
