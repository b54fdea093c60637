/*
 * View contract for address editing; it only needs to be finishable.
 */
package com.torravel.health.user.presentation.address2

import com.torravel.health.base.BasePresenter

interface AddressEditView : BasePresenter.FinishableView
