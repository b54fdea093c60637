/*
 * Connects a paging data controller to an AmazingAdapter by implementing IDataAdapter, reading and
 * rewriting the adapter's sections list.
 */
package com.torravel.health.base.adapter

import com.shizhefei.mvc.IDataAdapter

/**
 * 实现IDataAdapter
 */
class DefaultDataAdapter<T : Any>(val amazingAdapter: AmazingAdapter<T, *>) : IDataAdapter<List<T>> {
    override fun getData(): ArrayList<T> {
        return amazingAdapter.sections
    }

    override fun isEmpty(): Boolean {
        return amazingAdapter.sections.isEmpty()
    }

    override fun notifyDataChanged(data: List<T>, isRefresh: Boolean) {
        // A refresh replaces the whole list and resets the state before a full redraw; a load-more
        // page is appended through addSections using the adapter's own defaultState rule.
        if (isRefresh) {                    //刷新
            amazingAdapter.sections.clear()    //数据清空
            amazingAdapter.sections.addAll(data)   //添加所有
            amazingAdapter.initState()                  //初始化各项状态
            amazingAdapter.notifyDataSetChanged()
        } else {
            //加载更多
            amazingAdapter.addSections(data, defaultState = amazingAdapter.defaultState)
        }
    }
}
