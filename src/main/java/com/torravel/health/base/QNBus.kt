/*
 * Wraps one private EventBus instance, separate from getDefault, forwarding register, unregister
 * and post.
 */
package com.torravel.health.base

import org.greenrobot.eventbus.EventBus

object QNBus {
    private val bus = EventBus()

    fun register(any: Any) {
        bus.register(any)
    }

    fun unregister(any: Any) {
        bus.unregister(any)
    }

    fun post(event: Any) {
        bus.post(event)
    }


}
