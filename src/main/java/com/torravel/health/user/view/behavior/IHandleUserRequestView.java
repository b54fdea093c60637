/*
 * Adds no members of its own to INavigateView.
 */
package com.torravel.health.user.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface IHandleUserRequestView extends INavigateView {
}
