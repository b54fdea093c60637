/*
 * Flattens a list of sections into adapter positions: each section takes one position and, while
 * its entry in states is true, its rows from rowsFactory take the positions right after it.
 * getIndex and getItemCount derive positions from sections and states and cache what they find. So
 * every change to either must drop those caches, directly through clearCache or through initState,
 * before the RecyclerView is notified. View types carry the split: section types stay below
 * VIEW_TYPE_ROW and row types are offset above it, so onCreateViewHolder can pick the matching
 * converter factory. Holders bind, click and attach through their converters.
 */
package com.torravel.health.base.adapter

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * RecyclerView adapter of sections, each optionally followed by its rows (shown while the section
 * is expanded). Section views come from HolderConverters, row views from RowHolderConverters; the
 * RecyclerView counterpart of AmazingAdapterForListView.
 */
open class AmazingAdapter<Section : Any, Row : Any>(
        datas: List<Section>? = emptyList(),
        val holderConverterFactory: (Int) -> HolderConverter<out Section>,
        val sectionViewTypeFactory: (Section, Int) -> Int = { _, _ -> VIEW_TYPE_SECTION },
        val defaultState: (Section, Int) -> Boolean = { _, _ -> true },
        val rowsFactory: (Section, Int) -> List<Row> = { _, _ -> emptyList() },
        val rowHolderConverterFactory: (Int) -> RowHolderConverter<out Section, out Row> = { EmptyRowHolderConverter() },
        val rowViewTypeFactory: (Section, Int, Row, Int) -> Int = { _, _, _, _ -> VIEW_TYPE_ROW })
    : RecyclerView.Adapter<AmazingAdapter.ViewHolder>() {

    companion object {
        /** Section view types are below this value; row view types are shifted above it. */
        const val VIEW_TYPE_ROW = 10000
        /**
         * Type used for every section unless sectionViewTypeFactory says otherwise, and passed as
         * is to holderConverterFactory.
         */
        const val VIEW_TYPE_SECTION = 0

        /** No divider: no space, nothing drawn. */
        @JvmField
        val EMPTY_DIVIDER = Divider(0)
    }

    /** A divider below an item: its thickness, its start and end insets and its colour. */
    class Divider(val size: Int, val marginStart: Int = 0, val marginEnd: Int = 0, val color: Int = 0xffe6e6e6.toInt(), val bgColor: Int = 0)

    /** The section, or the row, shown at an adapter position. */
    fun itemAt(position: Int): Any {
        val (section, row) = getIndex(position)
        /**
         * rows(section) calls rowsFactory again, so the row list is fetched anew on each lookup
         * rather than stored.
         */
        return if (row == -1) sections[section] else rows(section)[row]
    }

    /**
     * Draws below each item the Divider that dividerFactory picks from (item, position, view,
     * parent).
     */
    inner class LinearDivider(val dividerFactory: (Any, Int, View, RecyclerView) -> Divider?) : RecyclerView.ItemDecoration() {
        /**
         * One Paint serves every rectangle; its colour is set right before each draw, so no
         * divider inherits another's colour.
         */
        private val paint = android.graphics.Paint()

        /**
         * Children without a valid adapter position, such as NO_POSITION (-1), get no divider, and
         * the range check keeps itemAt within the current items.
         */
        private fun dividerOf(view: View, parent: RecyclerView): Divider? {
            val pos = parent.getChildAdapterPosition(view)
            if (pos < 0 || pos >= itemCount) return null
            return dividerFactory(itemAt(pos), pos, view, parent)
        }

        override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the bottom is offset, by the divider's size, so RecyclerView leaves a gap below
            // the child for onDraw to fill; a null divider reserves nothing.
            outRect.set(0, 0, 0, dividerOf(view, parent)?.size ?: 0)
        }

        override fun onDraw(c: android.graphics.Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val d = dividerOf(child, parent) ?: continue
                // A zero-size divider such as EMPTY_DIVIDER reserved no space, so nothing is drawn
                // for it.
                if (d.size <= 0) continue
                // The band starts at the child's bottom edge, inside the gap that getItemOffsets
                // reserved.
                val top = child.bottom.toFloat()
                // A bgColor of 0 means no background band; otherwise it spans the full width
                // between the parent's paddings.
                if (d.bgColor != 0) {
                    // bgColor fills the insets beside the line
                    paint.color = d.bgColor
                    c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + d.size, paint)
                }
                paint.color = d.color
                // The line is inset by marginStart on the left and marginEnd on the right; e.g.
                // width 400, no padding, margins 16 and 0 give a line from x 16 to 400.
                c.drawRect((parent.paddingLeft + d.marginStart).toFloat(), top,
                        (parent.width - parent.paddingRight - d.marginEnd).toFloat(), top + d.size, paint)
            }
        }
    }

    // Expanded flag per section index; an index with no entry reads as false (collapsed). Indices
    // follow the sections list, so the states are rebuilt whenever sections shift.
    val states: SparseBooleanArray = SparseBooleanArray()
    val sections: ArrayList<Section> = ArrayList(datas ?: emptyList())

    // Cached position-to-(section, row) lookups and item count, where -1 means not yet computed;
    // both go stale when sections, states or rows change.
    private val indexCache: SparseArray<Pair<Int, Int>> = SparseArray()
    private var itemCountCache = -1

    init {
        // States are filled before the RecyclerView first asks for counts or positions.
        initState()
    }

    fun rows(sectionIndex: Int) = rowsFactory(sections[sectionIndex], sectionIndex)

    // Sets every section's state to defaultState, discarding toggled states, and drops the caches.
    fun initState() {
        states.clear()
        sections.forEachIndexed { i, section ->
            states.put(i, defaultState(section, i))
        }
        clearCache()
    }

    private fun clearCache() {
        indexCache.clear()
        itemCountCache = -1
    }

    /** Drops cached positions, resets the expand states and redraws. */
    fun clearIndexCache() {
        initState()
        notifyDataSetChanged()
    }

    fun addSection(section: Section, position: Int = -1) {
        addSections(listOf(section), position)
    }

    // Inserts at position, or appends when position is negative or past the end. Inserted sections
    // get states from the given defaultState with their index within the inserted list, and all
    // others are reset with this.defaultState and their new absolute index. E.g. 3 sections with 2
    // added at 1: the new ones at 1 and 2 get defaultState(s, 0) and (s, 1), and the old ones, now
    // at 0, 3 and 4, get the defaults for those indices.
    fun addSections(sections: List<Section>, position: Int = -1, defaultState: (Section, Int) -> Boolean = this.defaultState) {
        val pos = if (position < 0 || position >= this.sections.size) this.sections.size else position
        this.sections.addAll(pos, sections)
        states.clear()
        this.sections.forEachIndexed { i, section -> states.put(i, if (i >= pos && i < pos + sections.size) defaultState(section, i - pos) else this.defaultState(section, i)) }
        clearCache()
        notifyDataSetChanged()
    }

    /** Replaces all sections (expand states back to their defaults) and redraws. */
    fun reset(datas: List<Section>) {
        sections.clear()
        sections.addAll(datas)
        initState()
        notifyDataSetChanged()
    }

    fun removeSectionWithIndex(index: Int) {
        // An index of -1 (indexOf of an absent section) or one past the end changes nothing.
        if (index < 0 || index >= sections.size) return
        sections.removeAt(index)
        initState()
        notifyDataSetChanged()
    }

    fun removeSection(section: Section) {
        removeSectionWithIndex(sections.indexOf(section))
    }

    /** Redraws the section at sectionIndex (its rows may have changed). */
    fun updateSection(sectionIndex: Int) {
        // States are kept; only cached positions and the count are dropped, because a changed row
        // count shifts every later position.
        clearCache()
        notifyDataSetChanged()
    }

    /** Redraws the given section. */
    fun updateSection(section: Section) {
        updateSection(sections.indexOf(section))
    }

    /** Keeps the first index sections, puts list after them, resets the states and redraws. */
    fun resetSection(index: Int, list: List<Section>) {
        // Removes from the end until index sections remain; e.g. index 2 with 5 sections keeps
        // sections 0 and 1. An index at or above the size removes nothing, so list is just
        // appended.
        while (sections.size > index) sections.removeAt(sections.size - 1)
        sections.addAll(list)
        initState()
        notifyDataSetChanged()
    }

    /** Maps an adapter position to (section index, row index); the row index is -1 for a section. */
    fun getIndex(position: Int): Pair<Int, Int> {
        // A cached answer holds only until the next clearCache.
        indexCache.get(position)?.let { return it }
        var pos = 0
        var rowIndex = -1
        var section = 0
        // pos tracks the position of section i. An expanded section covers pos through pos plus
        // its row count, and a collapsed one covers pos alone. E.g. A expanded with 2 rows, then
        // collapsed B, then C: position 2 gives next 3 at A, so (0, 1). Position 3 moves pos to 3
        // and matches B as (1, -1), and C sits at 4.
        for (i in 0 until sections.size) {
            if (pos == position) {
                section = i
                break
            }
            if (states[i]) {
                val next = rows(i).size + pos + 1
                if (position < next) {
                    section = i
                    rowIndex = position - pos - 1
                    break
                }
                pos = next
            } else {
                pos++
            }
        }
        val pair = section to rowIndex
        indexCache.put(position, pair)
        return pair
    }

    override fun getItemViewType(position: Int): Int {
        val (section, row) = getIndex(position)
        return if (row == -1) {
            val type = sectionViewTypeFactory(sections[section], section)
            // A section type at or above VIEW_TYPE_ROW would be read as a row type by
            // onCreateViewHolder, so it is rejected here.
            if (type >= VIEW_TYPE_ROW) throw IllegalArgumentException("section view type must < $VIEW_TYPE_ROW")
            type
        } else {
            // Row types are shifted up by VIEW_TYPE_ROW; e.g. a row type of 2 becomes 10002, which
            // onCreateViewHolder maps back to 2.
            VIEW_TYPE_ROW + rowViewTypeFactory(sections[section], section, rows(section)[row], row)
        }
    }

    override fun getItemCount(): Int {
        // Counted once per cache lifetime: one per section, plus its row count while the section
        // is expanded.
        if (itemCountCache >= 0) return itemCountCache
        var count = sections.size
        sections.forEachIndexed { i, _ ->
            if (states[i]) count += rows(i).size
        }
        itemCountCache = count
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Types below VIEW_TYPE_ROW are sections; the others have the offset removed before
        // rowHolderConverterFactory is asked.
        return if (viewType < VIEW_TYPE_ROW) {
            @Suppress("UNCHECKED_CAST")
            val converter = holderConverterFactory(viewType) as HolderConverter<Section>
            // The converter builds its view first, and the holder then wraps converter.view.
            converter.createViewForAdapter(parent.context)
            initLayoutParams(converter.view)
            SectionViewHolder(converter, converter.view)
        } else {
            @Suppress("UNCHECKED_CAST")
            val converter = rowHolderConverterFactory(viewType - VIEW_TYPE_ROW) as RowHolderConverter<Section, Row>
            converter.createViewForAdapter(parent.context)
            initLayoutParams(converter.view)
            RowViewHolder(converter, converter.view)
        }
    }

    private fun initLayoutParams(view: View) {
        val lp = view.layoutParams
        // A view without params gets full width and wrapped height. Any other kind of params is
        // replaced by RecyclerView.LayoutParams with the same width and height only, so margins
        // are dropped.
        if (lp == null) {
            view.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        } else if (lp !is RecyclerView.LayoutParams) {
            view.layoutParams = RecyclerView.LayoutParams(lp.width, lp.height)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders get indices, not items, and read sections and rows themselves.
        val (section, row) = getIndex(position)
        holder.bind(section, row)
    }

    // Section holders pass attach and detach on to their converter; row holders keep the empty
    // defaults.
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.attached()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.detached()
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(sectionIndex: Int, rowIndex: Int) {}
        open fun attached() {}
        open fun detached() {}
    }

    inner class SectionViewHolder(val converter: HolderConverter<Section>, itemView: View)
        : ViewHolder(itemView), View.OnClickListener, BaseSectionViewHolder {
        /**
         * Index from the last bind; onClick uses it to pick the section whose state it toggles.
         */
        var sectionIndex = 0

        init {
            itemView.setOnClickListener(this)
            // Gives the converter a reference back to this holder.
            converter.viewHolder = this
        }

        override fun bind(sectionIndex: Int, rowIndex: Int) {
            this.sectionIndex = sectionIndex
            converter.initData(sections[sectionIndex], sectionIndex)
            // Only expandable converters are told the current expanded state.
            if (converter.expandable) converter.initState(states[sectionIndex])
        }

        override fun attached() = converter.onViewAttached()

        override fun detached() = converter.onViewDetached()

        override fun onClick(v: View?) {
            if (converter.expandable) {
                // Toggling changes which rows are shown, so cached positions and the count are
                // dropped before the full redraw. The converter then receives the new state.
                states.put(sectionIndex, !states[sectionIndex])
                clearCache()
                notifyDataSetChanged()
                converter.onStateChange(states[sectionIndex])
            } else {
                // A non-expandable section keeps its state and hands the click to its converter.
                converter.onClick(sections[sectionIndex], sectionIndex)
            }
        }
    }

    inner class RowViewHolder(val converter: RowHolderConverter<Section, Row>, itemView: View)
        : ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun bind(sectionIndex: Int, rowIndex: Int) {
            // The row is fetched through rowsFactory at bind time, not kept from an earlier
            // lookup.
            converter.initData(sections[sectionIndex], sectionIndex, rows(sectionIndex)[rowIndex], rowIndex)
        }

        override fun onClick(v: View?) {
            // The position is looked up at click time rather than stored, since rows shift as
            // sections toggle; -1 means the holder has no current position and the click is
            // ignored.
            val pos = adapterPosition
            if (pos < 0) return
            val (section, row) = getIndex(pos)
            converter.onClick(sections[section], section, rows(section)[row], row)
        }
    }
}
