/*
 * Base class for row view converters. createViewForAdapter stores the context before it calls
 * createView, so createView can already use context, and view is set as soon as it returns.
 */
package com.torravel.health.base.adapter

import android.content.Context
import android.view.View

/**
 * 对应Row生成Layout
 */
abstract class RowHolderConverter<Section, Row> : ViewCreator {
    lateinit var context: Context
        private set
    lateinit var view: View

    abstract fun initData(section: Section, sectionIndex: Int, row: Row, rowIndex: Int)

    open fun onClick(section: Section, sectionIndex: Int, row: Row, rowIndex: Int) {}

    fun createViewForAdapter(context: Context): View {
        this.context = context
        this.view = createView(context)
        return this.view
    }
}
