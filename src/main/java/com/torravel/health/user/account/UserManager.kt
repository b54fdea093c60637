/*
 * A single shared object that turns User models into user-service requests and the replies back
 * into User models. Most methods build RequestParams with UserMapper, call the one UserServiceImpl
 * instance, map each UserProfile back to a User with the same mapper, and pass the Observable
 * through applySchedulers before returning it. getUser, isUserValid, getBeanName and getBeanTasks
 * return plain values instead. searchUsers parses its JSON reply field by field rather than
 * through a mapper.
 */
package com.torravel.health.user.account

import com.google.gson.JsonObject
import com.torravel.health.domain.config.RequestParams
import com.torravel.health.domain.presenter.ScheduledPresenter
import com.torravel.health.domain.user.UserProfile
import com.torravel.health.domain.user.service.UserService
import com.torravel.health.domain.user.service.impl.UserServiceImpl
import com.torravel.health.user.mapper.TaskMapper
import com.torravel.health.user.mapper.UserMapper
import com.torravel.health.user.model.TaskCompletion
import com.torravel.health.user.model.TaskItem
import com.torravel.health.user.model.User
import rx.Observable
import java.util.Date

object UserManager : ScheduledPresenter() {

    /**
     * Public, unlike the other two fields, so code outside this object can reach the same mapper
     * instance.
     */
    val userMapper = UserMapper()
    private val beanTaskMapper = TaskMapper()
    private val userRepository: UserService = UserServiceImpl()

    fun registerUser(userModel: User, password: String): Observable<User> {
        val params: RequestParams = userMapper.toUpdateParams(userModel)
        // The password is not part of the mapped model, so it is added to the params as its own
        // key after the model fields are mapped.
        params("password", password)
        val userProfileObservable: Observable<UserProfile> = userRepository.registerRequest(params)
        return userProfileObservable.map { user -> userMapper.transform(user) }.applySchedulers<User>()
    }

    fun editUser(userModel: User): Observable<User> {
        val params = userMapper.toCreateParams(userModel)
        // The first argument is true only when serverId is 0L, for example serverId 0 gives true
        // and serverId 42 gives false.
        return userRepository.editorUser(userModel.serverId == 0L, params, userModel.profileType).map { user -> userMapper.transform(user) }.applySchedulers()
    }

    fun editFollowRemark(userId: String, followId: String, remark: String): Observable<Any> {
        return userRepository.editNotice(userId, followId, remark)
                .applySchedulers()
    }

    fun modifyPassword(oldPwd: String, newPwd: String): Observable<Boolean> {
        // Any non-null JsonObject reply becomes true and a null reply becomes false.
        return userRepository.modifyPwd(oldPwd, newPwd).map { jsonObject -> jsonObject != null }.applySchedulers()
    }

    fun setGoal(userId: Long, weightGoal: Float, goalRate: Float): Observable<User> {
        return userRepository.setGoal(userId, weightGoal, goalRate).map { user -> userMapper.transform(user) }.applySchedulers<User>()
    }

    fun setGoalDate(userId: Long, date: Date): Observable<User> {
        return userRepository.setGoalDate(userId, date).map { user -> userMapper.transform(user) }.applySchedulers()
    }

    /**
     * Returns a value directly rather than an Observable, so nothing passes through
     * applySchedulers, and the result may be null.
     */
    fun getUser(userId: Long): User? {
        val user = userRepository.getUser(userId)
        return userMapper.transform(user)
    }

    fun isUserValid(userId: Long): Boolean {
        val userModel = getUser(userId)
        // Comparing with true makes a null user count as invalid, the same as one whose
        // isEditable() is false.
        return userModel?.isEditable() == true
    }

    fun deleteUser(userModel: User): Observable<JsonObject> {
        return userRepository.deleteUser(userModel.serverId).applySchedulers<JsonObject>()
    }

    fun fetchBeanInfo(): Observable<JsonObject> {
        return userRepository.bean.applySchedulers<JsonObject>()
    }

    fun doSign(type: Int, serverId: Int, associateId: Int, rand: Int): Observable<JsonObject> {
        return userRepository.doSign(type, serverId, associateId, rand).applySchedulers()
    }

    fun fetchTask(): Observable<JsonObject> {
        return userRepository.task.applySchedulers<JsonObject>()
    }

    fun getRecord(flag: Int, date: String?): Observable<JsonObject> {
        return userRepository.getRecord(flag, date).applySchedulers<JsonObject>()
    }

    fun shareApp(): Observable<JsonObject> {
        return userRepository.shareApp().applySchedulers<JsonObject>()
    }

    fun getBeanName(serverId: Long): String {
        return userRepository.getBeanName(serverId)
    }

    fun getBeanTasks(beanModel: TaskCompletion, type: String): List<TaskItem> {
        // Tasks of the given type are fetched first, then TaskMapper combines them with the
        // completion data in beanModel.
        val beanTasks = userRepository.getModel(type)
        return beanTaskMapper.transform(beanModel, beanTasks)
    }

    fun qqSignUp(phone: String, password: String, openId: String,
                 identifyCode: String, userId: Long): Observable<Any> {
        return userRepository.qqSignUp(phone, password, openId, identifyCode, userId).applySchedulers()
    }

    fun searchUsers(content: String, filter: String?): Observable<ArrayList<User>> {
        return userRepository.searchUser(content, filter)
                .map { response ->
                    val userList: ArrayList<User> = ArrayList()
                    // Every field is read with get(...).asX, so a missing key or a JSON null value
                    // throws inside map and reaches subscribers as onError, not as a partial list.
                    val array = response.get("users_ary").asJsonArray

                    // For an empty array the range is 0..-1, which has no elements, so an empty
                    // list is emitted.
                    for (i in 0..(array.size() - 1)) {
                        val user: User = User()
                        val jsonObject = array.get(i).asJsonObject
                        user.serverId = jsonObject.get("user_id").asLong             //用户id
                        user.remark = jsonObject.get("code").asString                // 识别码
                        user.avatarUrl = jsonObject.get("avatar").asString           // 头像
                        // Some keys go into fields with different names, for example email into
                        // deviceMac and phone into login.
                        user.deviceMac = jsonObject.get("email").asString
                        user.login = jsonObject.get("phone").asString
                        user.accountName = jsonObject.get("account_name").asString
                        user.sign = jsonObject.get("sign").asString
                        user.deviceName = jsonObject.get("username_im").asString     //用户名
                        user.extraCode3 = jsonObject.get("user_count").asInt         // 关注人数
                        user.extraCode2 = jsonObject.get("topic_count").asInt        //评论数
                        user.intervalCode = jsonObject.get("club_count").asInt       // 俱乐部数
                        user.gender = jsonObject.get("gender").asByte                // 性别
                        user.activeFlag = jsonObject.get("contact_flag").asInt       //关注标记
                        user.deviceId = jsonObject.get("created_at").asString       // 添加时间{时间戳}
                        userList.add(user)
                    }
                    userList
                }.applySchedulers<ArrayList<User>>()
    }
}
