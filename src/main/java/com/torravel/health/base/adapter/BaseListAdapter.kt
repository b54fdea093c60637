/*
 * Keeps items in dataList and maps each to a view type through viewType. onCreateViewHolder asks
 * createLayoutView for a BaseItemView of that type, which builds the view an ItemViewHolder wraps.
 * Binding and clicks go through that holder to the item view's bindData and onItemClick. setData
 * replaces the list with a full redraw, while bindData appends with an insert notice.
 */
package com.torravel.health.base.adapter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * A flat RecyclerView adapter: each item's view type comes from viewType, and each type's view
 * from the BaseItemView that createLayoutView makes for it.
 */
open class BaseListAdapter<T, R>(
        datas: List<T> = listOf(),
        val createLayoutView: (Int) -> BaseItemView<*>,
        val viewType: (T, Int) -> Int = { _, _ -> 0 })
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataList: MutableList<T> = ArrayList(datas)

    /** Replaces all items. */
    open fun setData(list: List<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /** Appends items. */
    open fun bindData(list: List<T>) {
        // The inserted range starts at the old size; e.g. 10 items plus 5 notify an insert of 5 at
        // position 10.
        val start = dataList.size
        dataList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun notifyDataChanged() {
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = viewType(dataList[position], position)

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        @Suppress("UNCHECKED_CAST")
        val item = createLayoutView(viewType) as BaseItemView<T>
        val view = item.createItemView(parent.context)
        // A view without params gets full width and wrapped height; other params become
        // RecyclerView.LayoutParams with the same width and height.
        val lp = view.layoutParams
        if (lp == null) {
            view.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        } else if (lp !is RecyclerView.LayoutParams) {
            view.layoutParams = RecyclerView.LayoutParams(lp.width, lp.height)
        }
        return ItemViewHolder(item, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder<*>) {
            @Suppress("UNCHECKED_CAST")
            (holder as ItemViewHolder<T>).bind(dataList[position], position)
        }
    }

    class ItemViewHolder<D>(val item: BaseItemView<D>?, itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Data from the last bind; a click before any bind, or on a null item, does nothing.
         */
        private var data: D? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(data: D, position: Int) {
            this.data = data
            item?.bindData(data, position)
        }

        override fun onClick(v: View?) {
            val d = data ?: return
            item?.onItemClick(d, adapterPosition)
        }
    }

    /** Space between items, below each one. */
    class SpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item, the last included, gets this space below it.
            outRect.bottom = space
        }
    }
}
