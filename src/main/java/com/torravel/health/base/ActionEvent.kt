/*
 * Event pairing an action string with an optional payload; the no-argument form leaves the action
 * empty and the payload null.
 */
package com.torravel.health.base

open class ActionEvent<T>(val action: String, val data: T?) {

    constructor() : this("", null) {

    }
}
