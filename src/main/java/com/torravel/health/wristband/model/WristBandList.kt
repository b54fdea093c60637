/*
 * Gson fills these classes from a response that lists wristband bindings, matching each JSON key
 * given in @SerializedName rather than the property name, so a property can be renamed freely but
 * changing a key string breaks parsing.
 */
package com.torravel.health.wristband.model

import com.google.gson.annotations.SerializedName

data class WristBandList (
        @SerializedName("status_code")
        val code: Int,
        @SerializedName("status_message")
        val message: String? = null,
        @SerializedName("wristband_binds_ary")
        val model: List<DeviceModel>
){
    /**
     * One binding entry in the list; every field except id is nullable.
     */
    data class DeviceModel(
            @SerializedName("id")
            val id: Int,
            @SerializedName("b_user_id")
            val userId: Long? = null,
            @SerializedName("mac")
            val mac: String? = null,
            @SerializedName("scale_name")
            val scaleName: String? = null,
            @SerializedName("demo")
            val demo: String? = null,
            @SerializedName("brand_name")
            val brandName: String? = null,
            @SerializedName("created_time_stamp")
            val createdTimeStamp: Long? = null,
            @SerializedName("updated_time_stamp")
            val updatedTimeStamp: Long? = null
    )
}
