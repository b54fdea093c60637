/*
 * Holds the logged-in master user and the currently selected user as process-wide state, both
 * loaded from the database row whose userType is 0. loadUser fills both users from that row,
 * setCurrentUser switches the selected user, and saveCurrentUser writes two of its fields back to
 * the stored row. The getters and openUserPage read this shared state, so loadUser or
 * setCurrentUser must run before openUserPage.
 */
package com.torravel.health.user.model

import android.content.Context
import android.content.Intent

import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.domain.user.dao.UserDao
import com.torravel.health.user.mapper.UserMapper
import com.torravel.health.user.view.activity.EditUserActivity
import com.torravel.health.user.view.activity.PersonalCenterActivity
import com.torravel.health.user.view.activity.UserInfoActivity
import com.tencent.bugly.crashreport.CrashReport

object UserManager {
    private var masterUser: User? = null
    private var currentUser: User? = null
    private var dirty = false
    private val userConverter = UserMapper()
    private val userDao: UserDao by lazy {
        DbHelper.daoSession.userDao
    }


    fun loadUser(forceReload: Boolean) {
        // Parsed as forceReload || (logged in && no user held): a forced call always queries,
        // while an unforced one queries only when logged in and no user is loaded.
        if (forceReload || SpHelper.getInstance().hasLogin() && currentUser == null) {
            val user = userDao.queryBuilder()
                    .where(UserDao.Properties.userType.eq(0)).unique()
            // Both fields point to the same converted object, so the selected user starts out as
            // the master.
            currentUser = userConverter.toUser(user)
            masterUser = currentUser
            dirty = false
            if (currentUser != null) {
                CrashReport.setUserId(displayPhone)
            }
        }
    }

    /**
     * Falls back to a stored preference string, empty by default, when the master is missing or
     * has a blank login.
     */
    val displayPhone: String
        get() = if (StringUtils.isNotBlank(masterUser?.login)) {
            masterUser!!.login
        } else {
            SpHelper.getInstance().getString("my_dravanex_story", "", true)
        }

    fun setCurrentUser(rawUser: User) {
        // A user with the master's id also replaces the master object, so isCurrentUserMaster
        // stays true for it.
        if (masterUser != null && rawUser.userId == masterUser!!.userId) {
            masterUser = rawUser
        } else {
            dirty = false
        }
        currentUser = rawUser
    }

    fun saveCurrentUser() {
        currentUser?.let {
            // Does nothing when no user is selected or its row is missing; only goalRate and flag
            // are copied back.
            userDao.load(it.userId)?.let { profile->
                profile.goalRate = it.referenceWeight
                profile.flag = it.correctionEnabled
                userDao.update(profile)
            }
        }
    }

    val isCurrentUserMaster: Boolean
        get() = if (currentUser != null && currentUser!!.userId == masterUser!!.userId) true else false

    val isCurrentUserSpecial: Boolean
        get() = if (currentUser != null && currentUser!!.isBaby) true else false

    fun openUserPage(context: Context) {
        // Precondition: both users are loaded, or the !! throws.
        if (masterUser!!.userId == currentUser!!.userId) {
            context.startActivity(Intent(context, PersonalCenterActivity::class.java))
        } else {
            if (currentUser!!.isChild) {
                context.startActivity(UserInfoActivity.getCallIntent(context, currentUser!!.userId))
            } else
                context.startActivity(EditUserActivity.getCallIntent(context))
        }
    }

    fun clearUsers() {
        currentUser = null
        masterUser = null
    }

    // Loads the stored user only when none is loaded yet
    fun reload() {
        loadUser(false)
    }

    fun isNoUser(): Boolean {
        return currentUser == null
    }

    @JvmStatic
    fun getMasterUser(): User? {
        return masterUser
    }

    fun getCurrentUser(): User? {
        return currentUser
    }
}
