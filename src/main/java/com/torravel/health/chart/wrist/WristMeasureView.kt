/*
 * Title bar view for the wrist measure screen, adding no callbacks of its own.
 */
package com.torravel.health.chart.wrist

import com.torravel.health.base.BasePresenter

interface WristMeasureView : BasePresenter.TitleBarView
