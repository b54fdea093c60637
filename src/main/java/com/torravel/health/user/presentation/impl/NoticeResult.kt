/*
 * Holds one notice parsed by Gson from server JSON, where each SerializedName maps a snake_case
 * key onto a property. It works out from two flags whether the notice still needs handling, and it
 * builds a deep-link string from the host, path and relation id.
 */
package com.torravel.health.user.presentation.impl

import com.google.gson.annotations.SerializedName

data class NoticeResult(
        @SerializedName("id") val serverId: Long,
        @SerializedName("account_name") val accountName: String,
        @SerializedName("notice_type") val noticeType: Int,
        @SerializedName("notice_from_id") val noticeFromId: Long,
        @SerializedName("notice_to_id") val noticeToId: Long,
        @SerializedName("host_name") val hostName: String,
        @SerializedName("path_name") val pathName: String,
        /**
         * 已读的标记，0表示未读，1表示已读
         */
        @SerializedName("view_flag") val viewFlag: Int,
        /**
         * 这条提醒是否需要处理，1代表需要处理，0代表不需要
         */
        @SerializedName("operate_flag") val operateFlag: Int,
        @SerializedName("finish_operate_flag") var finishOpeFlag: Int,
        @SerializedName("relation_id") val relationId: Long,
        @SerializedName("content") val content: String,
        /**
         * 提醒生成的时间
         */
        @SerializedName("created_at") val date: String) {

    /**
     * 这条提醒是否需要处理并且本地还没有处理
     */
    fun getNeedOperate(): Boolean = operateFlag == 1 && finishOpeFlag == 0

    /**
     * 这条提醒是否需要处理并且本地还没有处理
     */
    fun showNotHandleDot(): Boolean = getNeedOperate()

    val uri get() = "dravanex://$hostName/$pathName?code=$relationId"
}
