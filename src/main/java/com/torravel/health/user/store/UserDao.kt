/*
 * Keeps the contact list and its groups in the local database, and converts between the stored
 * User and UserGroup rows and the GroupUserModel, ManageGroupModel and GroupModel objects.
 * saveUserInfo is the sync path: it upserts groups, then users, then applies the group and user
 * deletions from the same ContactResult, in that order. Deleting a group first moves its members
 * into the group whose GroupFlag is 1, then removes the group row. Lookups match on serverId or
 * ServerId; mapperGroupUser and mapperUser convert in both directions, turning missing numeric
 * columns into 0 and a missing goal date into an empty string.
 */
package com.torravel.health.user.store

import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.user.User
import com.torravel.health.domain.user.UserGroup
import com.torravel.health.domain.user.dao.UserGroupDao
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.GroupUserModel
import com.torravel.health.user.model.ManageGroupModel
import com.torravel.health.user.result.ContactResult
import com.torravel.health.user.result.UserPermission

/**
 * Holds no state of its own, so every call reads and writes the database directly.
 */
object UserDao{
    // Read from DbHelper's session each time: DbHelper.init opens a new one with a new Application.
    internal val userDao get() = DbHelper.daoSession.userDao
    internal val userGroupDao get() = DbHelper.daoSession.userGroupDao


    /**
     * Returns every user whose userGroupId equals groupId, mapped through mapperGroupUser; no sort
     * order is applied, and no match gives an empty list.
     */
    fun getUsersByGroup(groupId:Long): List<GroupUserModel> {
        val query = userDao.queryBuilder().where(com.torravel.health.domain.user.dao.UserDao.Properties.userGroupId.eq(groupId)).build().forCurrentThread()
        val list = query.list()
        val data:MutableList<GroupUserModel> = mutableListOf()
        list.forEach {
            data.add(mapperGroupUser(it))
        }
        return data

    }

    /**
     * Matches on the group's ServerId rather than its row key, and returns null when no group has
     * that id.
     */
    fun getAllGroupModel(groupId:Long): ManageGroupModel? {
        val userGroup = userGroupDao.queryBuilder().where(UserGroupDao.Properties.ServerId.eq(groupId)).build().unique()
        return if(userGroup!=null){ getMapperGroup(userGroup) } else null
    }

    /**
     * Returns the stored User entity itself rather than a model, matched on serverId; null when
     * none matches.
     */
    fun getUserModel(userId:Long): User? {
        val query = userDao.queryBuilder().where(com.torravel.health.domain.user.dao.UserDao.Properties.serverId.eq(userId)).build().unique()
        return query
    }

    /*
    *插入GroupModel
    *
    * */
    fun insertGroup(group:ManageGroupModel){
        // Inserts without first checking for an existing row, unlike saveUserGroup, which updates
        // a group that is already stored.
        val mapperManageGroup = MapperManageGroup(group)
        userGroupDao.insert(mapperManageGroup)
    }
    /*
    * 更新用户账号
    * */
    fun updateAccount(userId:Long,phone:String){
        // Loads by row key, changes only the phone and writes the whole row back.
        val user = userDao.load(userId)
        user.phone = phone
        userDao.update(user)
    }


    /*
    *删除分组
    *
    * */
    fun deleteGroup(groupId:Long){

        // The group with GroupFlag 1 is where the members of the deleted group end up.
        val userGroup = userGroupDao.queryBuilder().where(UserGroupDao.Properties.GroupFlag.eq(1)).build().unique()
        val mapperGroup = getMapperGroup(userGroup)
        val users = userDao.queryBuilder().where(com.torravel.health.domain.user.dao.UserDao.Properties.userGroupId.eq(groupId)).build().forCurrentThread()
        // Every member is given the target group's serverId before the group row goes, so no
        // stored user is left pointing at the deleted id.
        users.list().forEach { user->
            user.userGroupId=mapperGroup.serverId
            userDao.update(user)
        }

        val query = userGroupDao.queryBuilder().where(UserGroupDao.Properties.ServerId.eq(groupId)).build().forCurrentThread()
        // The row is removed by key only when a group with this ServerId exists; otherwise nothing
        // is deleted.
        if(query.list().size>0){

            userGroupDao.deleteByKey(groupId)

        }



    }

    /*
    *删除用户
    *
    * */
    fun deleteUser(userId:Long){
        // Same guard as deleteGroup: the delete by key runs only when a user with this serverId
        // exists.
        val query = userDao.queryBuilder().where(com.torravel.health.domain.user.dao.UserDao.Properties.serverId.eq(userId)).build().forCurrentThread()
        if(query.list().size>0){
            userDao.deleteByKey(userId)
        }
    }

    /*
    *得到全部的GroupModel
    *
    * */
    fun getAllGroupModel():List<ManageGroupModel>{
        // Groups come back in ascending GroupOrder, mapped to ManageGroupModel.
        val query = userGroupDao.queryBuilder().orderAsc(UserGroupDao.Properties.GroupOrder).build().forCurrentThread()
        val list = query.list()
        val result= mutableListOf<ManageGroupModel>()
        list.forEach {
            val mapperGroup = getMapperGroup(it)
            result.add(mapperGroup)
        }
        return result
    }


    /**
     * Same query and order as getAllGroupModel, but each row is mapped to GroupModel through
     * getMapperGroup1.
     */
    fun getAllGroupModel1():List<GroupModel>{
        val query = userGroupDao.queryBuilder().orderAsc(UserGroupDao.Properties.GroupOrder).build().forCurrentThread()
        val list = query.list()
        val result= mutableListOf<GroupModel>()
        list.forEach {
            val mapperGroup = getMapperGroup1(it)
            result.add(mapperGroup)
        }
        return result
    }




    /*
    *得到除当前主用户外全部的GroupUserModel
    *
    * */

    fun getAllUserModel(): List<GroupUserModel> {
        // Users are sorted by serverId, and the current master user is left out.
        val query = userDao.queryBuilder().orderAsc(com.torravel.health.domain.user.dao.UserDao.Properties.serverId).build().forCurrentThread()
        val list: List<User> = query.list()
        val result = mutableListOf<GroupUserModel>()
        list.forEach {
          // When CurUser.masterUser is null the comparison is against null, so every user that has
          // a serverId is kept.
          if(it.serverId!=CurUser.masterUser?.serverId){
              result.add(mapperGroupUser(it))
          }
        }
        return result
    }




    /**
     * Renames fields while copying: groupFlag becomes defaultFlag and groupNum becomes memberNum;
     * MapperManageGroup reverses this.
     */
    fun getMapperGroup(userGroup: UserGroup): ManageGroupModel {
        val group = ManageGroupModel()
        group.serverId = userGroup.serverId
        group.defaultFlag = userGroup.groupFlag
        group.groupName = userGroup.groupName
        group.groupOrder = userGroup.groupOrder
        group.memberNum = userGroup.groupNum
        return group
    }

    fun getMapperGroup1(userGroup: UserGroup): GroupModel {
        val group = GroupModel()
        group.groupId = userGroup.serverId
        group.defaultFlag = userGroup.groupFlag
        group.groupName = userGroup.groupName
        group.groupOrder = userGroup.groupOrder
        group.groupNum = userGroup.groupNum
        return group
    }

    /*
    *把数据库结构转换为GroupUserModel
    *
    * */

    fun  mapperGroupUser(user : User): GroupUserModel {
        // The arguments are positional, so their order must match GroupUserModel's constructor.
        // The group flag comes from getGroupFlag, and UserPermission is built from the same five
        // flag columns that are also passed separately.
        val groupUserModel = GroupUserModel(
                user.userGroupId ?: 0,
                user.avatar,
                user.serverId,
                user.phone,
                user.email,
                user.chatId,
                user.accountName,
                user.alias,
                // Rows kept by the user-list download and the family screens carry no category or
                // permission flags (only the contact sync stores them): those read as 0.
                user.categoryType ?: 0,
                getGroupFlag(user.userType),
                user.sign, user.gender,
                user.waistline,
                user.hip,
                user.height,
                DateUtils.dateToString(user.birthday),
                user.lookMeasureDataFlag ?: 0,
                user.measureFlag ?: 0,
                user.infoFlag ?: 0,
                user.noticeFlag ?: 0,
                user.attentionFlag ?: 0,
                user.topicFlag ?: 0,
                UserPermission(user.measureFlag ?: 0, user.infoFlag ?: 0, user.lookMeasureDataFlag ?: 0, user.attentionFlag ?: 0, user.topicFlag ?: 0),
                if (SpHelper.getInstance().isJin) 1 else 0,
                user.goal,
                if (user.goalDate != null) {
                    // A missing goal date becomes an empty string, which mapperUser turns back
                    // into null.
                    DateUtils.dateToString(user.goalDate)
                } else {
                    ""
                }, user.curGoalWeight,
                user.score ?: 0f,
                user.personType ?: 0,
                user.choseShape ?: 0,
                user.choseGoal ?: 0
        )

        return groupUserModel
    }


    /**
     * Inverse of mapperGroupUser. userType comes from setUserType(), noticeFlag is read from the
     * model itself, and the other permission columns come from userPermission.
     */
    fun mapperUser(userModel: GroupUserModel): User {
        val user = User()
        user.userGroupId = userModel.groupId
        user.avatar = userModel.userAvatar
        user.serverId = userModel.userId
        user.phone = userModel.userPhone
        user.email = userModel.userEmail
        user.chatId = userModel.usernameIm
        user.accountName = userModel.accountName
        user.alias = userModel.userRemark
        user.userType = userModel.setUserType()
        user.sign = userModel.userSign
        user.gender = userModel.userGender
        user.height = userModel.userHeight
        user.birthday = DateUtils.stringToDate(userModel.userBirthday)
        user.lookMeasureDataFlag = userModel.userPermission.lookMeasureData
        user.infoFlag = userModel.userPermission.lookInfoFlag
        user.noticeFlag = userModel.noticeFlag
        user.measureFlag = userModel.userPermission.measureFlag
        user.attentionFlag = userModel.userPermission.autoPublishMd
        user.topicFlag = userModel.userPermission.showMdTopic
        user.score = userModel.score
        user.categoryType = userModel.categoryType
        user.waistline = userModel.waistline
        user.hip = userModel.hip
        user.curGoalWeight = userModel.currentGoalWeight
        user.goal = userModel.weightGoal
        // An empty date string is stored as a null goalDate instead of being parsed.
        user.goalDate = if (userModel.weightGoalDate != "") {
            DateUtils.stringToDate(userModel.weightGoalDate)
        } else null

        user.personType = userModel.personType
        user.choseShape = userModel.choseShape
        user.choseGoal = userModel.choseGoal
        return user
    }
    /*
    *根据用户类型得到分组标志
    *
    * */
    fun getGroupFlag(userType: Int): Int {
        // For example, userType 1 gives 1, 2 or 3 gives 0, and any other value, such as 5, gives
        // 4.
        return when (userType) {
            1 -> 1
            2, 3 -> 0
            else ->  4
        }

    }

    /**
     * Inverse of getMapperGroup: defaultFlag is stored as groupFlag and memberNum as groupNum.
     */
    fun MapperManageGroup(groupModel: ManageGroupModel):UserGroup{
        val group = UserGroup()
        group.serverId = groupModel.serverId
        group.groupName = groupModel.groupName
        group.groupFlag = groupModel.defaultFlag
        group.groupNum = groupModel.memberNum
        group.groupOrder = groupModel.groupOrder
        return group
    }

    //保存用户分组
    fun saveUserGroup(t: ContactResult){
        // Upserts each group: it updates the group when a row with the same ServerId exists and
        // inserts it otherwise.
        t.groups.forEach {
            val entity = it.getEntity()
            val query = userGroupDao.queryBuilder().where(UserGroupDao.Properties.ServerId.eq(entity.serverId)).build().forCurrentThread()
            if(query.list().size>0){
                userGroupDao.update(entity)
            }else{
                userGroupDao.insert(entity)
            }
        }
    }

    fun saveUserInfo(t: ContactResult) {
        // Groups are saved before users, and deletions run last. A group deleted in the same
        // result therefore has its members, including users just saved into it, moved to the
        // GroupFlag 1 group before it is removed.
        saveUserGroup(t)
        t.groupUsers.forEach {
            val user = mapperUser(it)
            // Each user is upserted on serverId, the same way saveUserGroup upserts groups.
            val query = userDao.queryBuilder().where(com.torravel.health.domain.user.dao.UserDao.Properties.serverId.eq(user.serverId)).build().forCurrentThread()
            if(query.list().size>0){
                userDao.update(user)
            }else{
                userDao.insert(user)
            }
        }
        // Each id is converted with toLong() before it is passed to deleteGroup.
        t.deleteGroup.forEach {
            deleteGroup(it.toLong())
        }

        t.deleteGroupUser.forEach {
            deleteUser(it.toLong())
        }


    }

    /**
     * True when any stored user has this serverId.
     */
    fun isFriend(userId: Long) :Boolean{
        val query = userDao.queryBuilder().where(com.torravel.health.domain.user.dao.UserDao.Properties.serverId.eq(userId)).build().forCurrentThread()
        if(query.list().size>0){
            return true
        }else{
            return false
        }
    }

    /**
     * True when at least one stored user has this code; duplicate codes still give true.
     */
    fun isFriendFormCode(code: String):Boolean {
        val query = userDao.queryBuilder().where(com.torravel.health.domain.user.dao.UserDao.Properties.code.eq(code)).build().forCurrentThread()
        if(query.list().size>0){
            return true
        }else{
            return   false
        }
    }

}
