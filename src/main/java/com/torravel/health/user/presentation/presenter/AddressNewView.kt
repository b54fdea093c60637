/*
 * Declares no members of its own; its callbacks come from Presenter.PostDataView.
 */
package com.torravel.health.user.presentation.presenter

import com.torravel.health.base.Presenter

interface AddressNewView : Presenter.PostDataView{
}
