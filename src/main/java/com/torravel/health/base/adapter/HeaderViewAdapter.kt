package com.torravel.health.base.adapter

import com.torravel.health.base.adapter.AmazingAdapter.Companion.VIEW_TYPE_ROW
import com.torravel.health.base.adapter.AmazingAdapter.Companion.VIEW_TYPE_SECTION

/**
 * 实现添加头布局
 */
class HeaderViewAdapter<H : Any, T : Any>(headData: H, datas: List<T> = listOf(),
                                          headerHolderConverterFactory: () -> HolderConverter<H>, holderConverterFactory: () -> HolderConverter<T>)
    : AmazingAdapter<Any, Any>(datas = mutableListOf<Any>(headData).apply { addAll(datas) }, holderConverterFactory = { viewType ->
    if (viewType == VIEW_TYPE_SECTION) headerHolderConverterFactory() else holderConverterFactory()
}, sectionViewTypeFactory = { section, position -> if (position == 0) VIEW_TYPE_SECTION else VIEW_TYPE_SECTION + 1 }) {

}
