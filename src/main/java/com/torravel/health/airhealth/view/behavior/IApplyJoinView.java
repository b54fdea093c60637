/*
 * Adds no members of its own and only inherits navigation behavior.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface IApplyJoinView extends INavigateView {
}
