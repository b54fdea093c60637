/*
 * Wraps one app-wide EventBus instance, separate from EventBus.getDefault(), so registration and
 * posting go through it.
 */
package com.torravel.health.base

import org.greenrobot.eventbus.EventBus

object  EventBusHolder {
    private val eventBus: EventBus = EventBus()
    fun register(any: Any) {
        eventBus.register(any)
    }

    fun unregister(any: Any) {
        eventBus.unregister(any)
    }

    fun post(event: Any) {
        eventBus.post(event)
    }
}
