/*
 * Gson model for a new-version response: status, version, download URL, message and update time,
 * each held as a string.
 */
package com.torravel.health.wristband.result

import com.google.gson.annotations.SerializedName

data class NewVersionResult(

    @SerializedName(value = "status")
    val code: String,

    @SerializedName(value = "model_version")
    val version: String,

    @SerializedName(value = "download_url")
    val downloadUrl: String,

    @SerializedName(value = "message")
    val message: String,

    @SerializedName(value = "updated_at")
    val time: String) {

    /**
     * This replaces the generated toString and quotes each value, for example version='12'.
     */
    override fun toString(): String {
        return "NewVersionResult(code='$code', version='$version', downloadUrl='$downloadUrl', message='$message', time='$time')"
    }
}
