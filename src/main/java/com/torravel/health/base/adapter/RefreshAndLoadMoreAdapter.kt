/*
 * An AmazingAdapter that starts with no sections and also acts as the paging controller's
 * IDataAdapter, so page results reach it directly through notifyDataChanged. By default every
 * section gets one view type, every section starts in the true state, and sections have no rows,
 * which are drawn by EmptyRowHolderConverter.
 */
package com.torravel.health.base.adapter

import com.torravel.health.base.adapter.AmazingAdapter.Companion.VIEW_TYPE_ROW
import com.torravel.health.base.adapter.AmazingAdapter.Companion.VIEW_TYPE_SECTION

import com.shizhefei.mvc.IDataAdapter

class RefreshAndLoadMoreAdapter<Section : Any, Row : Any>(sectionHolderConverterFactory: (viewType: Int) -> HolderConverter<Section>,
                                                          sectionViewTypeFactory: (sectionData: Section, sectionIndex: Int) -> Int = { _, _ -> VIEW_TYPE_SECTION },
                                                          defaultState: (section: Section, sectionIndex: Int) -> Boolean = { _, _ -> true },
                                                          rows: (sectionData: Section, sectionIndex: Int) -> List<Row> = { _, _ -> listOf() },
                                                          rowHolderConverterFactory: (viewType: Int) -> RowHolderConverter<Section, Row> = { EmptyRowHolderConverter() },
                                                          rowViewTypeFactory: (section: Section, sectionIndex: Int, rowData: Row, rowIndex: Int) -> Int = { _, _, _, _ -> VIEW_TYPE_ROW }) : AmazingAdapter<Section, Row>(listOf(), sectionHolderConverterFactory, sectionViewTypeFactory, defaultState, rows, rowHolderConverterFactory, rowViewTypeFactory), IDataAdapter<List<Section>> {

    override fun isEmpty(): Boolean {
        return sections.isEmpty()
    }

    override fun getData(): ArrayList<Section> {
        return sections
    }

    // A refresh clears the sections, refills them, resets the state and redraws everything; a
    // load-more page is passed to addSections with the adapter's defaultState rule.
    override fun notifyDataChanged(data: List<Section>, isRefresh: Boolean) {
        if (isRefresh) {
            sections.clear()
            sections.addAll(data)
            // Runs before notifyDataSetChanged so that state is rebuilt for the new list before
            // any rows are rebound.
            initState()
            notifyDataSetChanged()
        } else {
            addSections(data, defaultState = defaultState)
        }
    }

}
