package com.torravel.health.base.adapter


/**
 * 实现多布局
 */
open class MultiViewAdapter<T : Any>(datas: List<T> = listOf(), holderConverterFactory: (viewType: Int) -> HolderConverter<out T>, viewTypeFactory: (section: T, sectionIndex: Int) -> Int) : AmazingAdapter<T, Any>(datas, holderConverterFactory, viewTypeFactory) {

}
