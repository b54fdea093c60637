/*
 * Gson model for a device link response: a result code with optional error text, plus a nullable
 * device id and QR ticket.
 */
package com.torravel.health.wristband.result

import com.google.gson.annotations.SerializedName

data class LinkInfoResult(
    @SerializedName(value = "resp_msg")
    val baseResp: Base,

    @SerializedName(value = "deviceid")
    val deviceid: String?,

    @SerializedName(value = "qrticket")
    val qrticket: String?) {

    data class Base(
        @SerializedName(value = "ret_code")
        val code: Int,
        @SerializedName(value = "error_info")
        val message: String? = null)
}
