/*
 * Pairs a UserShape option with its description and a mutable selection flag, and all three are
 * compared in equals and hashed in hashCode.
 */
package com.torravel.health.user.model

import com.torravel.health.user.consts.UserShape

data class ChoseShapeBean(
        var item: UserShape?,
        var des:String,
        var isSelected: Boolean=false
) {
    override fun toString(): String {
        return "ChoseShapeBean(item='$item', des='$des', isSelected=$isSelected)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ChoseShapeBean) {
            val same = (item == other.item)
                    && des == other.des
                    && isSelected == other.isSelected

            return same
        }
        return false
    }

    override fun hashCode(): Int {
        // A null item starts the hash at 0, and the last step adds 1 only when the item is
        // selected.
        var result = item.hashCode()
        result = 31 * result + des.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }
}
