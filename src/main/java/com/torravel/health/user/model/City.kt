/*
 * Holds a city name and its optional areas from the JSON key sub. Only the name is compared and
 * hashed, so cities with the same name but different area lists count as equal.
 */
package com.torravel.health.user.model

import com.google.gson.annotations.SerializedName

data class City(
        @SerializedName("name") val name: String,
        @SerializedName("sub") val sub: List<Area>? = null
) {
    // Cities are compared by name only
    override fun equals(other: Any?): Boolean {
        if (other != null && other is City) {
            return other.name == name
        }
        return false
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
