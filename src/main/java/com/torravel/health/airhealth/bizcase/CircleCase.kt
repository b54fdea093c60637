/*
 * A singleton business layer for circles. Each method builds request parameters or ids, calls
 * CircleRepository, converts the raw JSON or entities into UI models through one of the mappers,
 * and passes the Observable through prepareThread inherited from BizCase. The repository, mappers,
 * current user and preference helper are shared mutable fields, and every method reads them at
 * call time. Methods that use curUser.masterUser with !! need a logged-in master user before they
 * are called. Permission lists are read by position, so callers must keep the element order each
 * method expects.
 */
package com.torravel.health.airhealth.bizcase

import com.google.gson.JsonObject
import com.torravel.health.airhealth.mapper.CircleCompareModelMapper
import com.torravel.health.airhealth.mapper.CircleMemberGroupModelMapper
import com.torravel.health.airhealth.mapper.CircleModelMapper
import com.torravel.health.airhealth.mapper.SelfCircleModelMapper
import com.torravel.health.airhealth.mapper.TopicModelMapper
import com.torravel.health.airhealth.model.CircleCompareUserDataModel
import com.torravel.health.airhealth.model.CircleMemberGroupModel
import com.torravel.health.airhealth.model.CircleMemberModel
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.ListPermissionModel
import com.torravel.health.airhealth.model.SelfCircleMemberModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.domain.airhealth.repository.CircleRepository
import com.torravel.health.domain.airhealth.repository.impl.CircleRepositoryImpl
import com.torravel.health.domain.base.bizcase.BizCase
import com.torravel.health.domain.base.exception.BizErrorException
import com.torravel.health.domain.base.http.AjaxParams
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.UserModel
import com.shizhefei.mvc.data.Data4
import rx.Observable

/**
 * 圈子业务层
 */
object CircleCase : BizCase() {

    /**
     * internal var, so code in the same module can swap the repository; the two getLocalCircle
     * overloads and editCircle also use it for synchronous lookups.
     */
    internal var circleRepository: CircleRepository = CircleRepositoryImpl()

    internal var userModelMapper = UserModelMapper()

    internal var topicModelMapper = TopicModelMapper()

    internal var circleModelMapper = CircleModelMapper()

    internal var circleCompareModelMapper = CircleCompareModelMapper()

    internal var selfCircleModelMapper = SelfCircleModelMapper()

    internal var circleMemberGroupModelMapper = CircleMemberGroupModelMapper()

    /**
     * Refers to the CurUser object itself; the masterUser!! reads below throw NullPointerException
     * synchronously, before any Observable exists, when no master user is set.
     */
    internal var curUser = CurUser

    /**
     * Used only by getCircleCompareData, which keeps the previous ranking per circle and flag in
     * preferences.
     */
    internal var spHelper = SpHelper.getInstance()

    /**
     * The mapper's parameters are extended with the master user's server id as user_id; the
     * repository result is returned untyped.
     */
    fun doCreate(circleModel: CircleModel): Observable<Any> {
        val params = circleModelMapper.transformToAjaxParams(circleModel)
        params.put("user_id", curUser.masterUser!!.serverId)
        val observable = circleRepository.createCircle(params)

        return prepareThread(observable)
    }

    /**
     * The edit response itself is discarded. Once it emits, the circle is re-read by serverId
     * through circleRepository.get and mapped again, so the emitted model may be null. The map is
     * attached before prepareThread wraps the Observable.
     */
    fun editCircle(circleModel: CircleModel): Observable<CircleModel?> {
        val params = circleModelMapper.transformToAjaxParams(circleModel)
        params.put("club_id", circleModel.serverId)
        val observable = circleRepository.editCircle(params).map { aVoid ->
            val circle = circleRepository.get(circleModel.serverId)
            val editedCircle = circleModelMapper.transform(circle)
            editedCircle
        }
        return prepareThread(observable)
    }

    /**
     * Returns the repository JSON unchanged; the master user id is taken when the method is
     * called, not when the Observable is subscribed.
     */
    fun shake(circleModel: CircleModel): Observable<JsonObject> {
        val observable = circleRepository.shake(circleModel.serverId, curUser.masterUser!!.serverId)
        return prepareThread(observable)
    }

    /**
     * 甩一甩摇我附近，点头像
     * @param circleModel
     * *
     * @param user
     * *
     * @return
     */
    fun shakeTouch(circleModel: CircleModel, user: UserModel): Observable<Any> {
        // Sends the touched user's server id together with the circle's, not the master user's.
        val observable = circleRepository.shakeTouch(circleModel.serverId, user.serverId)
        return prepareThread(observable)
    }

    /**
     * The user list is mapped with airTransform after prepareThread, so the conversion is chained
     * onto the wrapped Observable.
     */
    fun shakeStart(model: CircleModel): Observable<List<UserModel>> {
        val observable = circleRepository.shakeStart(model.serverId)
        return prepareThread(observable).map { list -> userModelMapper.airTransform(list) }
    }

    //获取首页数据
    fun getFirstDataFromServer(model: CircleModel, type: String): Observable<List<TopicModel>> {
        // The repository takes the circle id as a String here, so the Long serverId is converted
        // with toString.
        val observable = circleRepository.getFirstDataFromServer(model.serverId.toString(), type)
        return prepareThread(observable).map { list -> topicModelMapper.transform(list) }
    }

    //获取普遍列表页数据
    fun getTopicNormalPage(model: CircleModel, type: String, time: String): Observable<List<TopicModel>> {
        // type and time are passed through unchanged; topic conversion is the same as on the first
        // page.
        val observable = circleRepository.getTopicNormalPage(model.serverId.toString(), type, time)
        return prepareThread(observable).map { list -> topicModelMapper.transform(list) }
    }

    //获取圈子顶部数据
    fun getAttentionList(userId: Long): Observable<JsonObject> {
        // No mapping: callers parse the returned JSON themselves.
        val observable = circleRepository.getAttentionList(userId)
        return prepareThread(observable)
    }

    /**
     * 获取圈子的权限列表
     * @param circleId 圈子id
     * *
     * @param flag 权限的标识
     * *
     * @return Obserable<List<ListPermissionModel>></>
     */
    fun lookPermission(circleId: Long, flag: String): Observable<List<ListPermissionModel>> {
        // Each element of the "purview" array must have "name" and "value"; a missing key fails
        // inside map and reaches the subscriber as an error. Only the entry at index 2 gets must =
        // true. For example, a five-element array yields five models and only the third is
        // required. An empty array gives the empty range 0..-1 and an empty list.
        val observable = circleRepository.lookPermission(circleId, flag)
        return prepareThread(observable).map { jsonObject ->
            val listPermissionModelList = ArrayList<ListPermissionModel>()//circlePermissionModel权限列表
            val purArray = jsonObject.get("purview").asJsonArray//解析权限列表
            for (i in 0..purArray.size() - 1) {
                val purObj = ListPermissionModel()
                val purView = purArray[i].asJsonObject
                purObj.name = purView["name"].asString
                purObj.value = purView["value"].asInt
                if (i == 2) {
                    purObj.must = true
                }
                listPermissionModelList.add(purObj)
            }
            listPermissionModelList
        }
    }

    /**
     * 删除圈子
     */
    fun deleteCircle(circleId: Long): Observable<Any> {
        // Passes only the id; the result is untyped.
        val observable = circleRepository.deleteCircle(circleId)
        return prepareThread(observable)
    }

    /**
     * 根据圈子获取创建圈子时验证码信息
     * @param circleId 圈子id
     * *
     * @return Obserable<CircleModel>
     */
    fun getAddCircleCondition(circleId: Long): Observable<CircleModel> {
        // The returned CircleModel is new, and only premiseContent and purViewList are filled;
        // every other field keeps its default. A missing "premise_content" or "user_purview" key
        // fails inside map.
        val observable = circleRepository.getAddCircleCondition(circleId)
        return prepareThread(observable).map { jsonObject ->
            val userCircleModel = CircleModel()
            val purViewList = ArrayList<PurViewModel>()//circlePermissionModel权限列表
            val premiseContent = jsonObject.get("premise_content").asString
            userCircleModel.premiseContent = premiseContent
            val purArray = jsonObject.get("user_purview").asJsonArray//解析权限列表
            for (i in 0..purArray.size() - 1) {
                val purObj = PurViewModel()
                val purView = purArray[i].asJsonObject
                purObj.name = purView["name"].asString
                purObj.value = purView["value"].asInt
                purViewList.add(purObj)
            }
            userCircleModel.purViewList = purViewList
            userCircleModel
        }
    }

    /**
     * 根据圈子获取创建圈子时验证码信息
     * @param circleId 圈子id
     * *
     * @return Obserable<JsonObject>
     */
    fun getPermission(circleId: Long): Observable<JsonObject> {
        // Same repository call as getAddCircleCondition, but the JSON is returned raw for callers
        // that parse it themselves.
        val observable = circleRepository.getAddCircleCondition(circleId)
        return prepareThread(observable)
    }

    /**
     * 获取圈子的排行
     * @param circleId 圈子id
     * *
     * @param requestFlag 请求标志
     * *
     * @param gender 性别
     * *
     * @return Obserable<Data4<List<CircleCompareUserDataModel>,  Integer, Integer, Float></></>
     */
    fun getCircleCompareData(circleId: Long, requestFlag: String, gender: Int): Observable<Data4<List<CircleCompareUserDataModel>, Int, Int, Float>> {
        // Gender and user id are read up front; the gender is compared with the requested one to
        // decide whether the score ranking is remembered.
        val masterUser = curUser.masterUser!!
        val masterUserGender = masterUser.gender.toInt()
        val observable = circleRepository.getCircleCompareData(circleId, requestFlag, masterUser.serverId, gender).map { jsonObject ->
            val configEditor = spHelper.configEditor
            // my.ranking is the user's current rank; it is read again below for value2.
            val ranking = jsonObject["my"].asJsonObject["ranking"].asInt
            var lastSumCompare = 0
            // With "score", the previous value is read and the new ranking is stored only when the
            // requested gender matches the master user's; otherwise value3 stays 0. "measurement"
            // always swaps. Any other flag uses the got_kicked key. Keys append the circle id,
            // e.g. circle 42 gives "self_circle_compare_score42". Example: the first call finds
            // nothing and returns 0 while saving 3; a later call with ranking 5 returns 3 and
            // saves 5.
            if (requestFlag == "score") {
                if (masterUserGender == gender) {
                    lastSumCompare = spHelper.getInt("self_circle_compare_score" + circleId, 0)
                    configEditor.putInt("self_circle_compare_score" + circleId, ranking)
                    configEditor.apply()
                }
            } else if (requestFlag == "measurement") {
                lastSumCompare = spHelper.getInt("self_circle_compare_measure" + circleId, 0)
                configEditor.putInt("self_circle_compare_measure" + circleId, ranking)
                configEditor.apply()
            } else {
                lastSumCompare = spHelper.getInt("self_circle_compare_got_kicked" + circleId, 0)
                configEditor.putInt("self_circle_compare_got_kicked" + circleId, ranking)
                configEditor.apply()
            }
            // The repository extracts the user rows from the same JSON, and the mapper turns them
            // into display models.
            val modelList = circleCompareModelMapper.transform(circleRepository.transformJsonToCircleCompare(jsonObject))
            // value1 is the list, value2 the current ranking, value3 the previously stored ranking
            // (or 0), and value4 the user's own "value" field as a Float.
            val data = Data4<List<CircleCompareUserDataModel>, Int, Int, Float>()
            data.value1 = modelList
            data.value2 = jsonObject["my"].asJsonObject["ranking"].asInt
            data.value3 = lastSumCompare
            data.value4 = jsonObject["my"].asJsonObject["value"].asFloat
            data
        }
        return prepareThread(observable)
    }

    /**
     * 获取圈子列表
     * @param request 请求标识，A创建圈子，B我的圈子，C推荐圈子
     * *
     * @param page 页码
     * *
     * @return Obserable<>
     */
    fun getCircleList(request: String, page: Int, key: String? = null): Observable<List<CircleModel>> {
        // key defaults to null and is handed to the repository unchanged; pagination is left
        // entirely to the repository.
        val observable = circleRepository.getCircleList(request, page, key)
        return prepareThread(observable).map { circleList -> circleModelMapper.transform(circleList) }
    }

    /**
     * 获取圈子的详细信息
     * @param serverId 圈子id
     * *
     * @return
     */
    fun getCircleDetail(serverId: Long): Observable<CircleModel> {
        val observable = circleRepository.getCircleDetail(serverId)
        // Detail JSON goes through transformJson, the same path used for scanned codes.
        return prepareThread(observable).map { json -> circleModelMapper.transformJson(json) }
    }

    /**
     * 通过扫描圈子的二维码获取某个圈子的详细信息
     * @param code 圈子的id
     */
    fun getScanCircleDetail(code: String): Observable<CircleModel> {
        val observable = circleRepository.getScanCircleDetail(code)
        return prepareThread(observable).map { json ->
            if (!json.has("club_id")) {
                throw BizErrorException(50000, "无效的二维码")
            }
            circleModelMapper.transformJson(json)
        }
    }

    /**
     * 关注和取消关注
     * @param request 请求标识码
     * *
     * @param id 圈子id
     * *
     * @return
     */
    fun getCircleJoinOrExit(request: Int, id: Long): Observable<Any> {
        // request selects join or exit on the server side; the value is not checked here.
        val observable = circleRepository.getCircleJoinOrExit(request, id)
        return prepareThread(observable)
    }

    /**
     * 保存个人设置
     * @param circleId 圈子id
     * @param models 权限列表，value 0代表不展示 1代表展示
     */
    fun saveCirclePermission(circleId: Long, models: List<ListPermissionModel>): Observable<Any> {
        // Exactly seven models are read by position into fixed keys; fewer than seven throws
        // IndexOutOfBoundsException before any request, and extra ones are ignored. request_flag
        // is always "club".
        val params = AjaxParams()
        params.put("my_info", models[0].value)
        params.put("my_measuring", models[1].value)
        params.put("my_topic", models[2].value)
        params.put("my_attention", models[3].value)
        params.put("topic_measuring", models[4].value)
        params.put("measurement_show_flag", models[5].value)
        params.put("diary_show_flag", models[6].value)
        params.put("request_flag", "club")
        params.put("club_id", circleId)

        val observable = circleRepository.saveCirclePermission(params)
        return prepareThread(observable)
    }

    /**
     * 圈子设置
     * @param request 请求标识码
     * *
     * @param serverId 圈子id
     * *
     * @param models 权限列表
     * *
     * @return
     */
    fun getCircleJoin(request: Int, serverId: Long, models: List<ListPermissionModel>): Observable<Any> {
        // Reads five positions with a different key layout from saveCirclePermission (index 3 is
        // my_notice, index 4 my_attention), so the same list cannot serve both. role_type is
        // always 0.
        val params = AjaxParams()
        params.put("my_info", models[0].value)
        params.put("my_measuring", models[1].value)
        params.put("my_topic", models[2].value)
        params.put("my_notice", models[3].value)
        params.put("my_attention", models[4].value)
        params.put("request_flag", request)
        params.put("club_id", serverId)
        params.put("role_type", 0)

        val observable = circleRepository.getCircleJoin(params)
        return prepareThread(observable)
    }

    /**
     * 自己的成员数据
     * @param circleId
     * *
     * @return
     */
    fun getSelfMemberData(circleId: Long): Observable<List<SelfCircleMemberModel>> {
        // Conversion is applied before prepareThread, unlike the list methods that map after it.
        val observable = circleRepository.getSelfMemberData(circleId).map{ selfCircleModelMapper.transform(it) }
        return prepareThread(observable)
    }

    /**
     * 自己的圈子邀请好友列表
     * @param circleId 圈子id
     * *
     * @param userId 用户id
     * *
     * @return obserable
     */
    fun getSelfCircleInviteList(circleId: Long, userId: Long): Observable<List<CircleMemberGroupModel>> {
        // Groups come from the repository for the given user and circle and are mapped into group
        // models.
        val observable = circleRepository.getSelfCircleInviteList(circleId,
                userId).map { list -> circleMemberGroupModelMapper.transform(list) }
        return prepareThread(observable)
    }

    /**
     * 发送邀请
     * @param circleMemberModels 成员列表
     */
    fun sendInviteFriend(circleMemberModels: List<CircleMemberModel>?, circleModel: CircleModel): Observable<JsonObject> {

        // club_id, club_name and the master user's id are always sent.
        val params = AjaxParams()
        params.put("club_id", circleModel.serverId)
        params.put("club_name", circleModel.name)
        params.put("user_id", curUser.masterUser!!.serverId)
        // A null or empty list leaves out user_list entirely. Otherwise member ids are joined with
        // commas and no trailing comma, e.g. ids 7, 9 and 12 give "7,9,12".
        if (circleMemberModels != null && circleMemberModels.size != 0) {
            val sb = StringBuilder()
            for (i in 0..circleMemberModels.size - 1) {
                sb.append(circleMemberModels[i].memberId)
                if (i < circleMemberModels.size - 1) {
                    sb.append(",")
                }
            }
            params.put("user_list", sb.toString())
        }
        val observable = circleRepository.sendInviteFriend(params)
        return prepareThread(observable)
    }

    /**
     * 自己的圈子删除成员
     * @param circleId 圈子id
     * *
     * @param viewId 成员id
     * *
     * @return
     */
    fun selfCircleDeleteMember(circleId: Long, viewId: Long): Observable<JsonObject> {
        // The master user's id is sent as the third argument alongside the circle and member ids.
        val observable = circleRepository.selfCircleDeleteMember(circleId, viewId, curUser.masterUser!!.serverId)
        return prepareThread(observable)
    }

    /**
     * 成员接受或拒绝圈子邀请
     * @param messageId 消息id
     * *
     * @param flag 请求标志
     * *
     * @param roleType 角色类型
     * *
     * @param models 权限
     * *
     * @return
     */
    fun memberAcceptOrRefuseCircleInvitation(messageId: Long, flag: Int, roleType: Int, models: List<ListPermissionModel>): Observable<JsonObject> {
        val params = AjaxParams()
        params.put("id", messageId)
        params.put("request_flag", flag)
        params.put("role_type", roleType)
        // Permissions are added only when flag is 1. Each entry is keyed by its own nameFlag, not
        // by position, so this list's order does not matter.
        if (flag == 1) {
            for (i in models.indices) {
                params.put(models[i].nameFlag, models[i].value)
            }
        }
        val observable = circleRepository.memberAcceptOrRefuseCircleInvitation(params)
        return prepareThread(observable)
    }

    /**
     * 圈子申请的通知

     * @param messageId 消息id
     * *
     * @param flag 请求标志
     * *
     * @param roleType 角色类型
     * *
     * @param permissions 权限数组
     * *
     * @return
     */
    fun memberAcceptOrRefuseCircle(messageId: Long, flag: Int, roleType: Int, permissions: IntArray?): Observable<JsonObject> {
        // Uses the same repository call as memberAcceptOrRefuseCircleInvitation.
        val params = AjaxParams()
        params.put("id", messageId)
        params.put("request_flag", flag)
        params.put("role_type", roleType)

        // A null array sends no permission keys. Otherwise seven positions map to the same keys as
        // saveCirclePermission, and a shorter array throws IndexOutOfBoundsException.
        if (permissions != null) {
            params.put("my_info", permissions[0])
            params.put("my_measuring", permissions[1])
            params.put("my_topic", permissions[2])
            params.put("my_attention", permissions[3])
            params.put("topic_measuring", permissions[4])
            params.put("measurement_show_flag", permissions[5])
            params.put("diary_show_flag", permissions[6])
        }
        val observable = circleRepository.memberAcceptOrRefuseCircleInvitation(params)
        return prepareThread(observable)
    }

    /**
     * Synchronous and not wrapped in an Observable; returns whatever the mapper gives for the
     * stored entity, which may be null.
     */
    fun getLocalCircle(serverId: Long): CircleModel? {
        val localCircle = circleRepository.get(serverId)
        return circleModelMapper.transform(localCircle)
    }

    /**
     * Same as the id overload, but the lookup uses a String code.
     */
    fun getLocalCircle(code: String): CircleModel? {
        val localCircle = circleRepository.get(code)
        return circleModelMapper.transform(localCircle)
    }
}
