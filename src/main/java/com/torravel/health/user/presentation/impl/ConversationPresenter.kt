/*
 * Presenter bound to a ConversationView; it adds no behavior of its own.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.Presenter

class ConversationPresenter(view: ConversationView) : Presenter<ConversationView>(view) {

}
