/*
 * Adapts a list of sections, each shown as a header followed by its rows when expanded, into the
 * flat positions a ListView asks for. The `sections` list and the per-section expanded flags in
 * `states` drive `getCount` and `getIndex`. `getIndex` turns a position into a (section, row)
 * pair, which `getItemViewType`, `getView` and both click handlers use to reach the data. Both
 * results are memoized, so any change to sections or rows made outside `addSections` or a header
 * click needs `clearIndexCache` before the list redraws. Clicking an expandable header flips its
 * flag, drops the cached positions after it and notifies the list.
 */
package com.torravel.health.base.adapter

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import com.torravel.health.base.adapter.AmazingAdapter.Companion.VIEW_TYPE_ROW
import com.torravel.health.base.adapter.AmazingAdapter.Companion.VIEW_TYPE_SECTION
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

open class AmazingAdapterForListView<Section : Any, Row : Any>(
        sections: List<Section> = emptyList(),
        val sectionHolderConverterFactory: (Int) -> HolderConverter<out Section>,
        val sectionViewTypeFactory: (Section, Int) -> Int = { _, _ -> VIEW_TYPE_SECTION },
        val defaultState: (Section, Int) -> Boolean = { _, _ -> true },
        val rowsFactory: (Section, Int) -> List<Row> = { _, _ -> emptyList() },
        val rowHolderConverterFactory: (Int) -> RowHolderConverter<out Section, out Row> = { EmptyRowHolderConverter() },
        val rowViewTypeFactory: (Section, Int, Row, Int) -> Int = { _, _, _, _ -> VIEW_TYPE_ROW })
    : BaseAdapter() {

    // Expanded flag per section index; its keys must stay aligned with `sections`, so inserting
    // sections shifts the flags after the insertion point.
    val states: SparseBooleanArray = SparseBooleanArray()
    val sections = ArrayList(sections)

    // Memo of position to (section, row); an `itemCountCache` of -1 means the count must be
    // recomputed.
    val indexCache: SparseArray<Pair<Int, Int>> = SparseArray()
    var itemCountCache = -1

    init {
        initState()
    }

    fun rows(sectionIndex: Int) = rowsFactory(sections[sectionIndex], sectionIndex)

    // Resets every section to `defaultState`, so any expand or collapse done by clicks is lost.
    fun initState() {
        states.clear()
        sections.forEachIndexed { i, section ->
            states.put(i, defaultState(section, i))
        }
    }

    // Drops both caches and the click-set states, then redraws; call it after changing sections or
    // rows by any means other than `addSections`.
    fun clearIndexCache() {
        indexCache.clear()
        itemCountCache = -1
        initState()
        notifyDataSetChanged()
    }

    fun addSection(section: Section, position: Int = -1) {
       addSections(listOf(section),position, defaultState)
    }

    fun addSections(sections: List<Section>, position: Int = -1, defaultState: (Section, Int) -> Boolean = { _, _ -> true }) {
        // An out-of-range or negative position appends; with 3 sections, position 5 or -1 gives
        // pos 3.
        var pos = if (position < 0 || position >= this.sections.size) this.sections.size else position
        // Walks from the end so no flag is overwritten before it moves; inserting 2 sections at
        // pos 1 of 3 moves flag 2 to 4, then flag 1 to 3.
        for (j in this.sections.size - 1 downTo pos) {
            this.states.put(j + sections.size, this.states[j])
        }
        // `defaultState` receives the index within the inserted list, not the final section index.
        sections.forEachIndexed { i, section ->
            this.states.put(pos + i , defaultState(section, i))
        }
        this.sections.addAll(pos, sections)
        indexCache.clear()
        itemCountCache = -1
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val type = getItemViewType(position)
        if (type < VIEW_TYPE_ROW) {
            val holder = if (convertView == null) {
                // The holder is stored in the view's tag so a recycled `convertView` reuses it;
                // the cast relies on ListView passing back only views of the same view type.
                val converter = sectionHolderConverterFactory(type) as HolderConverter<Section>
                converter.createViewForAdapter(parent.context)
                initLayoutParams(converter.view)
                SectionViewHolder(converter, converter.view).apply {
                    converter.view.tag = this
                }
            } else {
                convertView.tag as AmazingAdapterForListView<Section, Row>.SectionViewHolder
            }

            holder.adapterPosition = position

            val (section, _) = getIndex(position)

            holder.sectionIndex = section

            holder.sectionHolderConverter.initData(sections[section], section)

            // Only expandable converters receive the expanded flag.
            if (holder.sectionHolderConverter.expandable) {
                holder.sectionHolderConverter.initState(states[section])
            }
            return holder.sectionHolderConverter.view
        } else {
            val holder = if (convertView == null) {
                // The converter factory receives the value `rowViewTypeFactory` returned, with the
                // `VIEW_TYPE_ROW` offset removed.
                val converter = rowHolderConverterFactory(type - VIEW_TYPE_ROW) as RowHolderConverter<Section, Row>
                converter.createViewForAdapter(parent.context)
                initLayoutParams(converter.view)
                RowViewHolder(converter, converter.view).apply {
                    converter.view.tag = this
                }
            } else {
                convertView.tag as AmazingAdapterForListView<Section, Row>.RowViewHolder
            }
            holder.adapterPosition = position
            val (section, row) = getIndex(position)
            holder.rowHolder.initData(sections[section], section, rows(section)[row], row)
            return holder.rowHolder.view
        }
    }

    // ListView children need `AbsListView.LayoutParams`; other params are replaced, keeping their
    // width and height.
    fun initLayoutParams(view: View) {
        if (view.layoutParams == null) {
            view.layoutParams = AbsListView.LayoutParams(matchParent, wrapContent)
        } else if (view.layoutParams !is AbsListView.LayoutParams) {
            view.layoutParams = AbsListView.LayoutParams(view.layoutParams.width, view.layoutParams.height)
        }
    }

    private fun removeCacheAtRange(index: Int, size: Int) {
        val end = index + size
        // Iterates backwards so `removeAt` cannot shift entries that have not been visited yet;
        // this removes keys in [index, index + size).
        for (i in indexCache.size() - 1 downTo 0) {
            val key = indexCache.keyAt(i)
            if (key >= index && key < end) {
                indexCache.removeAt(i)
            }
        }
    }


    /**
     * Maps a list position to (section index, row index); the row index is -1 for a section header.
     */
    fun getIndex(position: Int): Pair<Int, Int> {
        val indexCache = indexCache.get(position)

        if (indexCache != null) {
            return indexCache
        }

        // `pos` holds the header position of section `i`. With A expanded with 2 rows, B collapsed
        // and C: position 2 gives nextItemPos 3, so (0, 1); position 3 is B's header, (1, -1);
        // position 4 is C's header, (2, -1).
        var pos = 0
        var rowCount = -1
        var section = 0

        val lastIndex = sections.size - 1
        if (lastIndex >= 0) {
            for (i in 0..lastIndex) {
                if (pos == position) {
                    section = i
                    break
                }
                if (states[i]) {
                    val nextItemPos = rows(i).size + pos + 1
                    if (position < nextItemPos) {
                        section = i
                        rowCount = position - pos - 1
                        break
                    }
                    pos = nextItemPos
                } else {
                    pos++
                }
            }
        }

        val sectionPair = section to rowCount

        this.indexCache.put(position, sectionPair)

        return sectionPair
    }

    // Header types are returned as-is and row types are offset by `VIEW_TYPE_ROW`, so the two
    // ranges never overlap.
    override fun getItemViewType(position: Int): Int {
        val (section, row) = getIndex(position)
        if (row == -1) {
            val sectionViewType = sectionViewTypeFactory(sections[section], section)
            if (sectionViewType < VIEW_TYPE_ROW) {
                return sectionViewType
            } else {
                throw IllegalArgumentException("section view type must < $VIEW_TYPE_ROW")
            }
        } else {
            val rowViewType = rowViewTypeFactory(sections[section], section, rows(section)[row], row)
            return VIEW_TYPE_ROW + rowViewType
        }
    }

    // ListView expects every type below this count, so row type values must lie in [0,
    // `VIEW_TYPE_ROW`).
    override fun getViewTypeCount(): Int {
        return VIEW_TYPE_ROW * 2
    }

    override fun getItem(position: Int): Any? {
        return 0

    }

    // A cached 0 is not trusted and is recomputed. With 3 sections and only A expanded with 2
    // rows, the count is 3 + 2 = 5.
    override fun getCount(): Int {
        val existCount = itemCountCache

        if (existCount > 0) {
            return existCount
        }
        var count = sections.size
        sections.forEachIndexed { i, section ->
            if (states[i]) {
                count += rows(i).size
            }
        }

        itemCountCache = count
        return count
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    // Registers itself as the header's click listener and as the converter's `viewHolder`;
    // `sectionIndex` and `adapterPosition` are refreshed on every `getView`.
    inner class SectionViewHolder(val sectionHolderConverter: HolderConverter<Section>, val itemView: View)
        : View.OnClickListener, BaseSectionViewHolder {
        var sectionIndex: Int = 0
        var adapterPosition = 0

        /**
         * Positions after this header shift when its rows appear or disappear, so their cached
         * mappings are dropped while earlier ones stay valid; both branches then flip the flag and
         * force a recount.
         */
        fun toggleState() {
            if (states[sectionIndex]) {
                removeCacheAtRange(adapterPosition + 1, count - adapterPosition + 1)
                states.put(sectionIndex, false)
                itemCountCache = -1
                notifyDataSetChanged()
            } else {
                removeCacheAtRange(adapterPosition + 1, count - adapterPosition + 1)
                states.put(sectionIndex, true)
                itemCountCache = -1
                notifyDataSetChanged()
            }
            itemCountCache = -1
        }

        init {
            itemView.setOnClickListener(this)
            sectionHolderConverter.viewHolder = this
        }

        /**
         * Expandable headers toggle and then report the new flag; other headers forward the click
         * with their section.
         */
        override fun onClick(v: View?) {
            if (this.sectionHolderConverter.expandable) {
                toggleState()
                this.sectionHolderConverter.onStateChange(states[sectionIndex])
            } else {
                this.sectionHolderConverter.onClick(sections[sectionIndex], sectionIndex)
            }
        }
    }

    inner class RowViewHolder(val rowHolder: RowHolderConverter<Section, Row>, val itemView: View)
        : View.OnClickListener {
        var adapterPosition = 0

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Resolves the section and row at click time from the position set by the last `getView`,
         * so the lookup reflects the current expanded states.
         */
        override fun onClick(v: View?) {
            val (section, row) = getIndex(adapterPosition)
            rowHolder.onClick(sections[section], section, rows(section)[row], row)
        }
    }
}
