/*
 * Marker view for TopicPraiseUserListPresenter; it adds nothing to Presenter.View.
 */
package com.torravel.health.airhealth.presentation

import com.torravel.health.base.Presenter

interface TopicPraiseUserListView : Presenter.View {

}
