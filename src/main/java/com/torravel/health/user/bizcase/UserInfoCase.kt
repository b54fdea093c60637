/*
 * Wraps user-account, relationship, permission, bean and task calls of a UserRepository as Rx
 * Observables. Most methods turn their arguments into AjaxParams or plain values, call the
 * repository, map the entity or JSON result into UserModel, ListPermissionModel or BeanTaskModel
 * objects, and finish with prepareThread. The repository instance is shared by all methods and
 * rebuilt whenever DbHelper.daoSession changes. getBeanName and getModel call the repository
 * directly and return their results without an Observable. Permission lists are positional, so
 * callers must keep entries in the order info, measuring, topic, notice, attention.
 */
package com.torravel.health.user.bizcase

import com.google.gson.JsonObject
import com.torravel.health.airhealth.model.ListPermissionModel
import com.torravel.health.base.prepareThread
import com.torravel.health.domain.base.bizcase.BizCase
import com.torravel.health.domain.base.http.AjaxParams
import com.torravel.health.domain.other.string.encrypt.RSAUtils
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.user.repository.UserRepository
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl
import com.torravel.health.user.mapper.BeanTaskMapper
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.BeanModel
import com.torravel.health.user.model.BeanTaskModel
import com.torravel.health.user.model.UserModel
import rx.Observable
import java.util.ArrayList
import java.util.Date

object UserInfoCase : BizCase() {
  internal val userModelMapper = UserModelMapper()
  internal val beanTaskMapper = BeanTaskMapper()
  // UserRepositoryImpl reads DbHelper.daoSession when built: made again when DbHelper.init opened a new session
  // (a new Application).
  private var userRepositorySession: Any? = null
  /**
   * Repository built for the session held in userRepositorySession; it is only replaced inside the
   * userRepository getter.
   */
  private var userRepositoryOfSession: UserRepository? = null
  internal val userRepository: UserRepository
    get() {
      // Reference comparison: any different session object causes a rebuild, even one equal by
      // value.
      if (userRepositorySession !== DbHelper.daoSession) {
        userRepositoryOfSession = UserRepositoryImpl()
        // The session is recorded after construction, so later calls reuse this repository until
        // DbHelper swaps the session again.
        userRepositorySession = DbHelper.daoSession
      }
      return userRepositoryOfSession!!
    }

  /**
   * 注册用户
   */
  fun registerFromUser(userModel: UserModel, password: String): Observable<UserModel> {

    // encryptAjaxParams is given params and its return value is ignored, so the request sends
    // params as RSAUtils leaves it.
    var params = userModelMapper.transformToAjaxParams(userModel)
    //密码RSA加密
    RSAUtils.encryptAjaxParams(params, password, null)
    return userRepository.registerRemoteUser(params).map {
      userModelMapper.transform(it)
    }.prepareThread()
  }


  /**
   * 新增或者更新用户
   *
   * @param userModel
   * *
   * @return
   */
  fun editUser(userModel: UserModel): Observable<UserModel> {
    // A serverId of 0 marks a user with no server record yet; that boolean is the repository's
    // first argument, which the doc comment describes as add versus update.
    return userRepository.editorUser(userModel.serverId == 0L, userModelMapper.mapperToAjaxParams(userModel), userModel.userType).map {
      userModelMapper.transform(it)
    }.prepareThread()
  }

  /**
   * Passed straight through; the Observable is only given prepareThread, with no mapping.
   */
  fun editNotice(userId: String, followId: String, remark: String): Observable<Any> {
    return userRepository.editNotice(userId, followId, remark).prepareThread()
  }

  fun editClassUserRemark(userId: Long, classId: Long, remark: String): Observable<Any> {
    return userRepository.editClassUserRemark(userId, classId, remark).prepareThread()
  }

  /**
   * 查看某个用户或好友信息
   *
   * @param severId
   * @param circleId
   * @return
   */
  fun lookStrangerInfo(severId: Long, circleId: Long): Observable<JsonObject> = userRepository.getByServerId(severId, circleId).prepareThread()



  /**
   * 查看一个用户相对其他用户的权限设置
   *
   * @param severId
   * @param request
   * @return
   */
  fun getPermissionSetToUser(severId: Long, request: String): Observable<ArrayList<ListPermissionModel>>
      = userRepository.getPermissionSetToUser(severId, request)
      .map {
        // Read inside map, so the relationship is judged from the local user record when the
        // server reply arrives, not when the method is called.
        var listPermissionModels = arrayListOf<ListPermissionModel>()
        var userModel = userModelMapper.transform(userRepository.getByServerIdFromLocal(severId))
        // Each purview element must carry name and value; a missing key or wrong JSON type throws
        // inside map and the stream ends with an error.
        var purview = it.get("purview").asJsonArray
        (0..purview.size() - 1).forEach {
          var listPermissionModel = ListPermissionModel()
          var asJsonObject = purview.get(it).asJsonObject
          listPermissionModel.name = asJsonObject.get("name").asString
          listPermissionModel.value = asJsonObject.get("value").asInt
          // Marks leading entries as must: for a family member indices 0 and 1, for a friend only
          // index 0, otherwise none; with five entries and isFamily, entries 0 and 1 get must =
          // true and 2 to 4 keep their default.
          if (userModel.isFamily) {
            if (it < 2) {
              listPermissionModel.must = true
            }
          } else if (userModel.isFriend) {
            if (it < 1) {
              listPermissionModel.must = true
            }
          }
          // Server order is kept, so index i here matches index i expected by
          // changePermissionToUser and addRemoteUser.
          listPermissionModels.add(listPermissionModel)
        }
        // The last expression of the lambda is what map emits.
        listPermissionModels
      }
  .prepareThread()

  /**
   * 修改用户权限
   *
   * @param requestFlag
   * @param severId
   * @param models
   * @return
   */
  fun changePermissionToUser(requestFlag: String, severId: Long, models: List<ListPermissionModel>): Observable<JsonObject> {
    var params = AjaxParams().apply {
      // Indices 0 to 4 are read inside apply, before any Observable exists, so a list with fewer
      // than five entries throws at call time rather than erroring the stream.
      put("my_info", models.get(0).value)
      put("my_measuring", models.get(1).value)
      put("my_topic", models.get(2).value)
      put("my_notice", models.get(3).value)
      put("my_attention", models.get(4).value)
      // requestFlag and severId are added after the five permission values and name the request
      // type and the target user.
      put("request_flag", requestFlag)
      put("follow_user_id", severId)
    }
    return userRepository.changePermissionToUser(params).prepareThread()
  }


  /**
   * 修改密码
   *
   * @param oldPwd
   * @param newPwd
   * @return
   */
  fun modifyPassword(oldPwd: String, newPwd: String): Observable<Boolean> = userRepository.modifyPwd(oldPwd, newPwd).map {
    // Emits true when the repository emits a non-null item and false for null; the result is not
    // checked any further.
    it != null
  }.prepareThread()

  /**
   * 加入家庭或观察员
   *
   * @param userType
   * @param username
   * @return
   */
  fun addRemoteUser(userType: Int, username: String, models: List<ListPermissionModel>): Observable<Any> {
    var params = AjaxParams().apply {
      put("role_type", userType)
      put("request_account_name", username)
      // group_flag is 1 only when userType is 1; any other type, for example 3, sends 2.
      put("group_flag", if (userType == 1) 1 else 2)
      // Same five positional entries as changePermissionToUser, so the list from getPermission or
      // getPermissionSetToUser can be passed unchanged.
      put("my_info", models.get(0).value)
      put("my_measuring", models.get(1).value)
      put("my_topic", models.get(2).value)
      put("my_notice", models.get(3).value)
      put("my_attention", models.get(4).value)
    }

    return userRepository.addRemoteUser(params).prepareThread()
  }

  /**
   * 查看默认权限集 查看一个用户相对其他用户的权限设置

   * @param requestFlag
   * @return
   */
  fun getPermission(requestFlag: Int): Observable<List<ListPermissionModel>> = userRepository.getPermission(requestFlag)
      .map<List<ListPermissionModel>> {
        val list = arrayListOf<ListPermissionModel>()
        var info = it.get("purview_list").asJsonArray
        // size is the last index; an empty purview_list gives the range 0..-1, which runs no
        // iterations and emits an empty list.
        var size = info.size() - 1
        (0..size).forEach {
          var model = ListPermissionModel()
          var mode = info.get(it).asJsonObject
          model.name = mode.get("name").asString
          model.value = mode.get("value").asInt
          // Unlike getPermissionSetToUser, must is never set here, so every entry keeps its
          // default.
          list.add(model)
        }
        list
      }.prepareThread()

  /**
   * 设置目标体重
   *
   * @param userId
   * @param goalWeight
   * @param currentWeight
   * @return
   */
  fun setGoal(userId: Long, goalWeight: Float, currentWeight: Float): Observable<UserModel>
      = userRepository.setGoal(userId, goalWeight, currentWeight).map {
    // The repository's updated user entity is mapped into a UserModel, so subscribers receive the
    // stored goal values, not the arguments.
    userModelMapper.transform(it)
  }.prepareThread()

  /**
   *设置目标体重日期

   * @param userId
   * @param date
   * @return
   */
  fun setGoalDate(userId: Long, date: Date): Observable<UserModel> = userRepository.setGoalDate(userId, date)
      .map {
        // Same mapping as setGoal; the date itself is only passed to the repository.
        userModelMapper.transform(it)
      }.prepareThread()

  /**
   * 同意或拒绝好友/家庭/观察者

   * @param accept
   * *
   * @param noticeId
   * *
   * @param operateType
   * *
   * @return
   */
  fun acceptUserRequest(accept: Boolean, noticeId: Long, operateType: String): Observable<JsonObject> =
      userRepository.acceptUserRequest(accept, noticeId, operateType).prepareThread()

  /**
   * 加入圈子，同数据同步，同意/拒绝加入圈子

   * @param accept
   * *
   * @param noticeId
   * *
   * @param requestFlag
   * *
   * @return
   */
  fun acceptCircleRequest(accept: Boolean, noticeId: Long, requestFlag: Int?)
      = userRepository.acceptCircleRequest(accept, noticeId, requestFlag).prepareThread()

  /**
   * 根据serverId获取用户
   *
   * @param serverId
   * @return
   */
  fun getUserByServerId(serverId: Long): UserModel? = userModelMapper.transform(userRepository.getByServerIdFromLocal(serverId))


  /**
   * 查看用户是否是本地用户
   *
   * @param serverId
   * @return
   */
  fun isLocalFamily(serverId: Long): Boolean = getUserByServerId(serverId)?.isLocalUser ?: false


  /**
   * 解除远程与自己的好友/家人/观察员关系
   *
   * @param userModel
   * @return
   */
  fun deleteUser(userModel: UserModel) = userRepository.deleteUser(userModel.serverId).prepareThread()

  /**
   * 建立家庭/好友/观察者请求

   * @param userModel
   * *
   * @param flag
   * *
   * @return
   */
  fun changeRelation(userModel: UserModel, flag: Int) = userRepository.changeRelation(userModel.serverId, flag).prepareThread()

  /**
   * 获取云豆信息
   * @return
   */
  fun getBean() = userRepository.getBean().prepareThread()


  /**
   * 签到
   * @param type
   * @param serverId
   * @param associateId
   * @param rand
   * @return
   */
  fun doSign(type: Int, serverId: Int, associateId: Int, rand: Int) = userRepository.doSign(type, serverId, associateId, rand).prepareThread()

  /**
   * 任务中心
   * @return
   */
  fun getTask() = userRepository.getTask().prepareThread()

  /**
   * 云豆记录
   * @param flag
   * @return
   */
  fun getRecord(flag: Int, date: String?) = userRepository.getRecord(flag, date).prepareThread()

  /**
   * 分享APP
   * @return
   */
  fun shareApp() = userRepository.shareApp().prepareThread()

  /**
   * Synchronous and without prepareThread, so it runs on the caller's thread; getModel below
   * behaves the same way.
   */
  fun getBeanName(serverId: Long): String = userRepository.getBeanName(serverId)

  //获取任务列表

  fun getModel(beanModel: BeanModel, type: String): List<BeanTaskModel> = beanTaskMapper.transform(beanModel, userRepository.getModel(type))

  /**
   * qq登录
   */
  fun qqSignUp(phone: String, password: String, openId: String, identifyCode: String, userId: Long): Observable<Any> = userRepository.qqSignUp(phone, password, openId, identifyCode, userId).prepareThread()

  /**
   * 查找好友
   */
  fun searchUser(content: String, time: String?) = userRepository.searchUser(content, time)
      .map {
        var listModel = ArrayList<UserModel>()
        var userList = it.get("users_ary").asJsonArray
        // As in getPermission, an empty users_ary makes the range empty and emits an empty list.
        var size = userList.size() - 1
        (0..size).forEach {
          var model = UserModel()
          var userModel = userList.get(it).asJsonObject
          // Every listed key must be present and non-null; a missing or JSON-null field throws in
          // map and fails the whole search, not just that user.
          model.serverId = userModel.get("user_id").asLong
          model.cattleCode = userModel.get("code").asString
          model.avatar = userModel.get("avatar").asString
          model.email = userModel.get("email").asString
          model.phone = userModel.get("phone").asString
          model.accountName = userModel.get("account_name").asString
          model.sign = userModel.get("sign").asString
          model.chatId = userModel.get("username_im").asString
          model.userCount = userModel.get("user_count").asInt
          model.topicCount = userModel.get("topic_count").asInt
          model.clubCount = userModel.get("club_count").asInt
          // gender is read as a byte and contact_flag is stored in flag.
          model.gender = userModel.get("gender").asByte
          model.flag = userModel.get("contact_flag").asInt
          model.createdTime = userModel.get("created_at").asString
          listModel.add(model)
        }
        // Only these fields are filled; all other UserModel properties keep their constructor
        // defaults.
        listModel
      }.prepareThread()

  /**
   * 删除账号
   */
  fun deleteUser(reasonType: String, otherReason: String): Observable<JsonObject> = userRepository.deleteUser(reasonType, otherReason).prepareThread()

}
