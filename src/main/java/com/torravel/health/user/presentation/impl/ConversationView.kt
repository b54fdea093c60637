/*
 * View type for ConversationPresenter; declares no callbacks beyond Presenter.View.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.Presenter

interface ConversationView : Presenter.View {
}
