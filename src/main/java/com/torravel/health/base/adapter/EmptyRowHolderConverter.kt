/*
 * Wraps an optional HolderConverter so it can serve as a row converter, dropping the section and
 * section index; with no converter, rows get a blank View and binding and clicks do nothing.
 */
package com.torravel.health.base.adapter

import android.content.Context
import android.view.View

class EmptyRowHolderConverter<Section : Any, Row : Any>(val holderConverter: HolderConverter<Row>? = null) : RowHolderConverter<Section, Row>() {
    override fun initData(section: Section, sectionIndex: Int, row: Row, rowIndex: Int) {
        holderConverter?.initData(row, rowIndex)
    }

    override fun createView(context: Context): View {
        return holderConverter?.createView(context) ?: View(context)
    }

    override fun onClick(section: Section, sectionIndex: Int, row: Row, rowIndex: Int) {
        holderConverter?.onClick(row, rowIndex)
    }
}
