/*
 * Combines the lifecycle and controllable contracts without adding methods of its own.
 */
package com.torravel.health.measure.presenter;

import com.torravel.health.base.mvp.Controllable;
import com.torravel.health.base.mvp.Lifecycle;

public interface BaseMeasureView extends Lifecycle, Controllable {

}
