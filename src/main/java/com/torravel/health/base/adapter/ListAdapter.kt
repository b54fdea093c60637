package com.torravel.health.base.adapter


/**
 * 实现普通list列表
 */
class ListAdapter<T : Any>(datas: List<T> = listOf(), holderConverterFactory: () -> HolderConverter<T>)
    : AmazingAdapter<T, Any>(datas = datas, holderConverterFactory = { holderConverterFactory() })
