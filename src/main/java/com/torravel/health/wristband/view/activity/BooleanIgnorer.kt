/*
 * Singleton (Boolean) -> Unit callback that takes a flag and discards it.
 */
package com.torravel.health.wristband.view.activity

object BooleanIgnorer : Function1<Boolean,Unit>{
    private fun ignoreValue(value:Boolean){}

    override fun invoke(p1: Boolean) {
        ignoreValue(p1)
    }
}
