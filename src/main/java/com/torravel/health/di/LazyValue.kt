/*
 * Read-only property delegate that runs its initializer with the owner and property on first read,
 * then returns the cached result; a private marker object tells "unset" apart from a cached null.
 */
package com.torravel.health.di

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LazyValue<T, V>(private val init: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object UninitializedValue

    private var value: Any? = UninitializedValue

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == UninitializedValue) {
            value = init(thisRef, property)
        }
        return value as V
    }
}
