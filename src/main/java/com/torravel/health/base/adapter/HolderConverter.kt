/*
 * Base class for section view converters. The adapter builds the view through
 * createViewForAdapter, which keeps it in view, and then binds data with initData. A state change
 * goes to initState unless a subclass overrides onStateChange.
 */
package com.torravel.health.base.adapter

import android.content.Context
import android.view.View

/**
 * 对应Section根据规则选择不同行的holder layout生成器
 */
abstract class HolderConverter<T : Any> : ViewCreator {
    lateinit var view: View

    lateinit var viewHolder : BaseSectionViewHolder

    open val expandable = false

    /**
     * Reading context before createViewForAdapter has set view throws, because view is lateinit.
     */
    open val context by lazy {
        view.context
    }

    abstract fun initData(data: T, index: Int = 0)

    //点击监听
    open fun onClick(data: T, index: Int){
        onClickListener?.invoke(data, index)
    }

    var onClickListener: ((data: T, index: Int) -> Unit)? = null

    open fun onViewAttached() {
    }

    open fun onViewDetached() {
    }

    fun createViewForAdapter(context: Context): View {
        this.view = createView(context)
        return this.view
    }

    open fun initState(state: Boolean) {
    }

    /**
     *	@Param state Group选择之后的状态
     */
    open fun onStateChange(state: Boolean) {
        initState(state)
    }
}
