/*
 * Holds the app-wide current user and master user, both read from the local user table and changed
 * only through this object. The master is the row whose userType is 0. initMasterUserAsCurUser
 * loads it and makes it current as well. initCurUser switches to another user, such as a family
 * member. dataRequestFlag tracks whether the current user's data has been fetched: needRequest
 * reports it, endRequest marks it done, and loading the master or switching to a different user
 * resets it. The dao is looked up on every access, not cached.
 */
package com.torravel.health.user.model

import android.content.Context
import android.content.Intent

import com.torravel.health.base.BaseApplication
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.domain.user.dao.UserDao
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.view.activity.EditUserActivity
import com.torravel.health.user.view.activity.PersonalCenterActivity
import com.torravel.health.user.view.activity.UserInfoActivity
import com.tencent.bugly.crashreport.CrashReport

/**
 * 当前操作用户模型，使用全局变量来持有当前用户和主用户
 */
object CurUser {

    /**
     * False means the current user's data still has to be requested; it is cleared whenever the
     * master is loaded or a different user becomes current.
     */
    private var dataRequestFlag: Boolean = false

    @JvmStatic
    var masterUser: UserModel? = null
        private set

    var curUser: UserModel? = null
        private set

    private val userModelMapper = UserModelMapper()

    // Read from the session each time: DbHelper.init may open a new session (a new Application).
    private val userDao: UserDao get() = DbHelper.daoSession.userDao

    fun initMasterUserAsCurUser() {
        initMasterUserAsCurUser(false)
    }

    /**
     * Unless force is true, this returns early when nobody is logged in or a current user already
     * exists, so repeated calls keep the chosen family member.
     */
    fun initMasterUserAsCurUser(force: Boolean) {
        //非强制时，未登录或者当前用户已经存在则不初始化
        if (!force
                && (!SpHelper.getInstance().hasLogin() || curUser != null)) {
            return
        }

        val userEntity = userDao.queryBuilder()
                .where(UserDao.Properties.userType.eq(0)).unique()

        curUser = userModelMapper.transform(userEntity)
        masterUser = curUser

        dataRequestFlag = false

        // The crash report user id is set only after the SDK is initialised and only if a master
        // row was found.
        if (BaseApplication.hasInitSDK && curUser != null) {
            CrashReport.setUserId(getMasterAccount())
        }
    }

    /**
     * Reloads only masterUser, leaving curUser and the request flag unchanged.
     */
    fun initMasterUser() {
        masterUser = userModelMapper.transform(userDao.queryBuilder()
                .where(UserDao.Properties.userType.eq(0)).unique())
    }

    /**
     * For example, with master serverId 5, passing user 5 replaces the master object and keeps the
     * flag, while passing user 7 resets the flag so user 7's data gets requested.
     */
    fun initCurUser(userModel: UserModel) {
        //切换身份
        if (masterUser != null && userModel.serverId == masterUser!!.serverId) {
            masterUser = userModel
        } else {//第一次初始化当前用户|切换到新的家庭用户
            dataRequestFlag = false
        }
        curUser = userModel
    }

    /**
     * Writes back only the two dress weight fields, matched by serverId; nothing happens if there
     * is no current user or no stored row.
     */
    fun saveDressToDb() {
        if (curUser != null) {
            val user = userDao.load(curUser!!.serverId)
            if (user != null) {
                user.setDressWeight(curUser!!.dressWeight)
                user.setDressWeightEnable(curUser!!.dressWeightEnable)
                userDao.update(user)
            }
        }
    }

    fun needRequest() = !dataRequestFlag

    fun endRequest() {
        dataRequestFlag = true
    }

    fun isMaster(): Boolean {
        if (curUser != null && curUser!!.serverId == masterUser!!.serverId) {
            return true
        }
        return false
    }

    fun isBaby(): Boolean {
        if (curUser != null) {
            if (curUser!!.isBaby) {
                return true
            }
        }
        return false
    }

    fun isLocal(): Boolean {
        if (curUser != null) {
            if (curUser!!.isLocalUser) {
                return true
            }
        }
        return false
    }

    /**
     * The master goes to the personal centre, a remote family member goes to the info screen for
     * its serverId, and any other user goes to the edit screen.
     */
    fun routeUserActivity(context: Context) {
        if (masterUser!!.serverId == curUser!!.serverId) {
            context.startActivity(Intent(context, PersonalCenterActivity::class.java))
        } else {
            if (curUser!!.isRemoteFamily) {
                context.startActivity(UserInfoActivity.getCallIntent(context, curUser!!.serverId))
            } else {
                context.startActivity(EditUserActivity.getCallIntent(context))
            }
        }
    }

    /**
     * After this, isInvalidate is true and the non-forced initMasterUserAsCurUser will reload
     * while the user is logged in.
     */
    fun logout() {
        masterUser = null
        curUser = null
    }

    fun isInvalidate(): Boolean {
        return curUser == null
    }

    /**
     * Returns the master's phone if it is not empty, otherwise the account saved in preferences,
     * which defaults to an empty string.
     */
    fun getMasterAccount(): String {
        if (StringUtils.isNotEmpty(masterUser?.phone)) {
            return masterUser!!.phone
        }
        //主用户没有手机号时，读取本地保存的账号
        return SpHelper.getInstance().getString("my_dravanex_story", "", true)
    }
}
