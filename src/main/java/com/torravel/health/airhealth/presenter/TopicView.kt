/*
 * Marker view for the topic presenter, adding nothing to ViewContext.
 */
package com.torravel.health.airhealth.presenter

import com.torravel.health.base.BasePresenter

interface TopicView : BasePresenter.ViewContext {

}
