/*
 * Holds one toggle row's icon and label resources, switch state and group-edge flags.
 */
package com.torravel.health.wristband.view.widget

data class WristItemData(
        val imageRes: Int,
        val nameRes: Int,
        var checked: Boolean,
        val isGroupFirst: Boolean=false,
        val isGroupEnd: Boolean=false
)
