package com.torravel.health.base

import com.google.gson.annotations.SerializedName

data class ApiResult<T> (
        @SerializedName("status") val status: Status,
        @SerializedName("data") val data: T
) {
    data class Status(
            @SerializedName("code") val code: Int,
            @SerializedName("message") val message: String? = null
    ) {
        /**
         * Only code 20000 counts as success; every other code, including 0, is a failure.
         */
        fun isSuccess(): Boolean = (code == 20000)
    }

    /**
     * The status as the newer api client hands it on: code and message, success at 20000.
     */
    data class Body(
            @SerializedName("code") val code: Int,
            @SerializedName("message") val message: String? = null
    ) {
        val isSuccess: Boolean
            get() = code == 20000
    }
}
