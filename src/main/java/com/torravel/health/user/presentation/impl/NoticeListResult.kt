/*
 * One page of notices, plus the last id the presenter uses as its next-page cursor.
 */
package com.torravel.health.user.presentation.impl

import com.google.gson.annotations.SerializedName

data class NoticeListResult(
        @SerializedName("last_id") val lastId: Long,
        @SerializedName("messages_ary") val noticeList: ArrayList<NoticeResult>)
