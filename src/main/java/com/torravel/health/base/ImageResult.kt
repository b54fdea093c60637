/*
 * Gson maps JSON fields thumb and enlarge onto these two strings.
 */
package com.torravel.health.base

import com.google.gson.annotations.SerializedName

data class ImageResult(
        @SerializedName("thumb")
        val thumb: String,
        @SerializedName("enlarge")
        val enlarge: String
)
