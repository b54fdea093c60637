/*
 * Supplies a new, empty mutable list of chart entries on each call.
 */
package com.torravel.health.chart.view.activity

import com.github.mikephil.charting.data.Entry

internal object NewChartEntryListFactory : () -> ArrayList<Entry>{
    override fun invoke(): ArrayList<Entry> {
        return ArrayList<Entry>()
    }
}
