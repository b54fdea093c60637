/*
 * Pairs a UserGoalAndPower option with a description and a mutable selection flag, and all three
 * take part in equals and hashCode.
 */
package com.torravel.health.user.model

import com.torravel.health.user.consts.UserGoalAndPower

data class ChoseGoalBean(
        var item: UserGoalAndPower?,
        var des:String,
        var isSelected: Boolean = false
) {
    override fun toString(): String {
        return "ChoseGoalBean(item='$item', des='$des', isSelected=$isSelected)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ChoseGoalBean) {
            val same = (item == other.item
                    && des == other.des
                    && isSelected == other.isSelected)
            return same
        }
        return false
    }

    override fun hashCode(): Int {
        // A null item hashes to 0 through Kotlin's nullable hashCode extension. isSelected then
        // adds 1 or 0, so toggling it changes the hash.
        var result = item.hashCode()
        result = 31 * result + des.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }
}
