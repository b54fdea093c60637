package com.torravel.health.base.adapter

import android.content.Context
import android.view.View

/**
 * One kind of list item for BaseListAdapter: builds its view once (createView) and shows an item
 * in it (bindData, or one of the bind/bindView/setData forms), answering clicks with onItemClick.
 */
abstract class BaseItemView<T> {

    lateinit var containerView: View

    val context: Context
        get() = containerView.context

    abstract fun createView(context: Context): View

    fun createItemView(context: Context): View {
        containerView = createView(context)
        return containerView
    }

    /** Shows data; by default hands it to bind, bindView and setData (each empty unless overridden). */
    open fun bindData(data: T, position: Int) {
        bind(data, position)
        bindView(data, position)
        setData(data, position)
    }

    open fun bind(data: T, position: Int) {}

    open fun bindView(data: T, position: Int) {}

    open fun setData(data: T, position: Int) {}

    open fun onItemClick(data: T, position: Int) {}

    open fun registerReceiver() {}

    open fun unregisterReceiver() {}
}
