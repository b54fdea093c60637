/*
 * An empty interface; the presenter needs only the title-bar view contract.
 */
package com.torravel.health.user.presenter

import com.torravel.health.base.Presenter

interface SetUserPermissionView: Presenter.TitleBarView {
}
