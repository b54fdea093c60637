/*
 * Title-bar view that is told when an invitation has been sent.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.BasePresenter

interface InvitationView : BasePresenter.TitleBarView {
  fun onInvitationSent()
}
