/*
 * Holds one area name read from the JSON key name. hashCode uses that name alone, which keeps it
 * consistent with equals for sets and map keys.
 */
package com.torravel.health.user.model

import com.google.gson.annotations.SerializedName

data class Area(
        @SerializedName("name") val name: String
) {
    // Areas are compared by name only
    override fun equals(other: Any?): Boolean {
        if (other != null && other is Area) {
            return other.name == name
        }
        return false
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
