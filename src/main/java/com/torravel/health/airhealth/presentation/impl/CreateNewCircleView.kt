/*
 * Callback contract for the circle-creation screen, told when creation succeeds.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.base.Presenter

interface CreateNewCircleView : Presenter.TitleBarView {

    fun createSus(): Unit
}
