package com.torravel.health.user.model

/**
 * A user group for the drag-to-sort group list (GroupDragAdapter): id, name, member count, order
 * and default flag (1 = the default group, which cannot be deleted).
 */
class GroupModel2 {
    var groupId: Long = 0
    var groupName: String = ""
    var groupNum: Int = 0
    var groupOrder: Int = 0
    var defaultFlag: Int = 0

    val name: String
        get() = groupName

    fun isDefault(): Boolean = defaultFlag == 1
}
