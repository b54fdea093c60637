/*
 * View for choosing the home tab. It adds nothing beyond navigation.
 */
package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface IAppHomePageView extends INavigateView {
}
