/*
 * View for QQ Health sign-up. It adds nothing beyond navigation.
 */
package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface IQQSignUpView extends INavigateView {
}
