/*
 * Gson-mapped contact sync payload with groups, group members, ids of deleted entries and the
 * server's last-update stamp.
 */
package com.torravel.health.user.result

import com.google.gson.annotations.SerializedName
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.GroupUserModel

data class ContactResult(
        @SerializedName("group_name_ary") val groups: List<GroupModel>,
        @SerializedName("group_user_ary") val groupUsers: List<GroupUserModel>,
        @SerializedName("delete_group_name_ary") val deleteGroup: List<Long>,
        @SerializedName("delete_group_user_ary") val deleteGroupUser: List<Long>,
        @SerializedName("last_updated_at") var lastTime: String
) {
    /**是否无变化*/
    fun isNotChange(): Boolean {
        // True only when all four lists are empty. lastTime is ignored, so a payload carrying only
        // a new stamp still counts as unchanged.
        return (groups.size == 0) && (groupUsers.size == 0) && deleteGroup.size == 0 && deleteGroupUser.size == 0
    }
}
