/*
 * Describes a user group parsed by Gson, passed between screens as a Parcelable, and turned into a
 * UserGroup database entity by getEntity. The member list is kept in memory only, and the group's
 * expanded state is stored in preferences under its group id.
 */
package com.torravel.health.user.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.user.UserGroup

/**
 * 用户分组的model
 */
data class GroupModel(

        @SerializedName("id") var groupId: Long = 0,
        @SerializedName("name") var groupName: String = "",
        @SerializedName("num") var groupNum: Int = 0,
        @SerializedName("group_order") var groupOrder: Int = 0,
        @SerializedName("default_flag") var defaultFlag: Int = 0
) : Parcelable {

    var users: MutableList<GroupUserModel> = mutableListOf()

    /**
     * The key is the prefix plus groupId, so group 12 uses "key_group_extend_status_12". The
     * default is false, and writes are saved with apply.
     */
    var extendStatus: Boolean
        get() = SpHelper.getInstance().getBoolean(KEY_GROUP_EXTEND_STATUS + groupId, false)
        set(value) {
            SpHelper.getInstance().getConfigEditor().putBoolean(KEY_GROUP_EXTEND_STATUS + groupId, value).apply()
        }


    /**
     * Reads the fields in the same order that writeToParcel writes them, and users is not
     * parcelled, so it comes back as an empty list.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString() as String,
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeLong(groupId)
        dest?.writeString(groupName)
        dest?.writeInt(groupNum)
        dest?.writeInt(groupOrder)
        dest?.writeInt(defaultFlag)
    }

    /**
     * defaultFlag becomes groupFlag, and the users list is not copied into the entity.
     */
    fun getEntity(): UserGroup {
        val group = UserGroup()
        group.serverId = groupId
        group.groupName = groupName
        group.groupFlag = defaultFlag
        group.groupNum = groupNum
        group.groupOrder = groupOrder
        return group
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupModel> = object : Parcelable.Creator<GroupModel> {
            override fun createFromParcel(source: Parcel): GroupModel = GroupModel(source)
            override fun newArray(size: Int): Array<GroupModel?> = arrayOfNulls(size)
        }

        const val KEY_GROUP_EXTEND_STATUS = "key_group_extend_status_"
    }
}
