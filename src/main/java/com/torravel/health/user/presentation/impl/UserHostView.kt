/*
 * Host view contract that only supplies a context to its presenter.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.BasePresenter

interface UserHostView : BasePresenter.ViewContext
