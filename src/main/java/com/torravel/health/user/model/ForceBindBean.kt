/*
 * Gson model of whether the user must bind a phone number, with coercive_flag mapped to
 * coerciveFlag and msg to msg.
 */
package com.torravel.health.user.model

import com.google.gson.annotations.SerializedName

/**
 *@desc:查询用户是否强制绑定手机的实体
 */

data class ForceBindBean(
        /**
         * coercive_flag 强制绑定手机标志
         */
        @SerializedName("coercive_flag")
        var coerciveFlag: Int,
        @SerializedName("msg")
        var msg: String
) {
    override fun toString(): String {
        return "ForceBindBean(coerciveFlag=$coerciveFlag, msg='$msg')"
    }
}
