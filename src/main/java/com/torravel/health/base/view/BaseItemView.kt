package com.torravel.health.base.view

/**
 * The list item base of the older screens: the same class as base.adapter.BaseItemView.
 */
typealias BaseItemView<T> = com.torravel.health.base.adapter.BaseItemView<T>
