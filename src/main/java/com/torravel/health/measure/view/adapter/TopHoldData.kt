/*
 * Bundles a ReportData with an optional MeasuredData and a mutable inShare flag that defaults to
 * false.
 */
package com.torravel.health.measure.view.adapter

import com.torravel.health.domain.measure.MeasuredData
import com.torravel.health.measure.model.ReportData

data class TopHoldData(var inShare: Boolean = false, val reportData: ReportData, val vsData: MeasuredData?)
