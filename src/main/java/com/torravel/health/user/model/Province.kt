/*
 * Holds a Gson-parsed province and its cities; equality and hashing use only the name, so the city
 * lists are ignored.
 */
package com.torravel.health.user.model

import com.google.gson.annotations.SerializedName

data class Province(@SerializedName("name") val name: String, @SerializedName("sub") val sub: List<City> = listOf()) {
    override fun equals(other: Any?): Boolean {
        if(other != null && other is Province) {
            return other.name == name
        }
        return false
    }

    override fun hashCode(): Int = name.hashCode()
}
