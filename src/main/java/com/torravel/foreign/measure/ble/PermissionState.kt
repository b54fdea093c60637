/*
 * Holds one permission name and optional explanation text, with grant and rationale flags that
 * rxPermission sets after requesting.
 */
package com.torravel.foreign.measure.ble

data class PermissionState(
        val name : String,
        val explain : String = "",
        var isGranted : Boolean = false,
        var needRationale : Boolean = false

){
    override fun toString(): String {
        return "PermissionState(name='$name', explain='$explain', isGranted=$isGranted, needRationale=$needRationale)"
    }

}
