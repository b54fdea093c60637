/*
 * Read-only property delegate that runs its initializer once, on the first read, and then returns
 * the cached value.
 */
package com.torravel.health.extension

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// 懒加载
@Suppress("UNCHECKED_CAST")
private class Lazy<in T, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {

    /**
     * Sentinel for 'not yet computed', so a null result from the initializer still counts as
     * computed.
     */
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }

        return value as V
    }

}
