/*
 * Event carrying an action string and optional mutable data.
 */
package com.torravel.health.base

open class QNEvent<T>(val action: String, var data: T? = null) {
    /**
     * Empty action and null data; used by QNEventList.
     */
    constructor() : this("", null)
}
