/*
 * Wraps the user, contact, group and account-binding endpoints in calls that return RxJava
 * Observables. The object extends QNApi and supplies createService, which builds UserStoreApi from
 * the inherited retrofit. Each public method forwards its arguments to the matching UserStoreApi
 * method. Calls whose response body is ApiResult<Any> finish with prepareForStatus() and yield
 * ApiResult.Status. Typed responses go through prepare(), and raw or mapped ones through
 * prepareThread(). One getUserDetail overload can answer from the local userDao before going to
 * the network.
 */
package com.torravel.health.user.store

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.base.prepareThread
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.user.User
import com.torravel.health.domain.user.dao.UserDao
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.ForceBindBean
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.ManageGroupModel
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.result.ContactResult
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.result.UserPermission

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

object UserStore : QNApi<UserStore.UserStoreApi>() {

    /**
     * The getter returns a new lambda on each read, and that lambda calls retrofit.create for the
     * UserStoreApi interface.
     */
    override val createService: () -> UserStore.UserStoreApi
        get() = { retrofit.create(UserStoreApi::class.java) }

    /**
     * 添加分组
     */
    fun addGroup(name: String, order: Int): Observable<GroupModel> {
        // The typed ApiResult<GroupModel> passes through prepare(), so callers get a GroupModel
        // rather than a Status.
        return service.addGroup(name, order).prepare()
    }


    /**
     * 修改组名
     */
    fun updateGroup(name: String, id: Long): Observable<ApiResult.Status> {
        return service.updateGroup(name, id).prepareForStatus()
    }

    /**
     *分组排序
     */
    fun updateView(models: List<ManageGroupModel>, newModels: List<ManageGroupModel>): Observable<ApiResult.Status> {
        // Each group's position in newModels becomes its group_order. For example, groups with
        // serverIds 7, 3 and 9 give 7→0, 3→1 and 9→2. An empty newModels gives an empty list.
        var list = ArrayList<HashMap<String, Any>>(newModels.size)

        for (i in newModels.indices) {
            HashMap<String, Any>().apply {
                put("user_group_id", newModels[i].serverId)
                put("group_order", i)
                list.add(this)
            }
        }

        // The whole list is sent as one JSON string in the single form field groups_order, not as
        // separate fields.
        return service.updateView(Gson().toJson(list)).prepareForStatus()
    }

    /**
     * 删除分组
     */
    fun deleteGroup(id: Long): Observable<ApiResult.Status> {
        return service.deleteGroup(id).prepareForStatus()
    }

    /**
     *分组切换
     */
    fun changeGroup(groupId: Long, userId: Long): Observable<ApiResult.Status> {
        return service.changeGroup(groupId, userId).prepareForStatus()
    }

    /**
     *用户权限设置
     */
    fun setPermission(userPermission: UserPermission, requestFlag: String, userId: Long): Observable<ApiResult.Status> {
        // The four permission flags are matched by position to my_info, measure_flag, my_attention
        // and my_measuring. All four are Int, so swapping the arguments would still compile but
        // would send the wrong flags.
        return service.setPermission(userPermission.lookInfoFlag,
                userPermission.measureFlag,
                userPermission.autoPublishMd, userPermission.lookMeasureData,
                requestFlag,
                userId).prepareForStatus()
    }

    fun getContacts(time: String?, groupFlag: String? = null): Observable<ContactResult> {
        return service.getContacts(time, groupFlag).prepare()
    }

    /**
     * By default no club_id is sent and page 1 is requested.
     */
    fun getUserDetail(userId: Long?, code: String?, clubId: Long? = null, page: Int = 1): Observable<UserDetailResult> {
        return service.getUserDetail(userId, code, clubId, page).prepare()
    }

    /**
     * This shared mapper serves the cached branch of getUserDetail, while getUserFromDb builds its
     * own mapper on every call.
     */
    val mapper = UserModelMapper()
    fun getUserFromDb(serverId: Long): UserModel {
        // The query matches the serverId column and uses unique(), so it expects at most one row
        // for that serverId.
        return UserModelMapper().transform(userDao.queryBuilder().where(UserDao.Properties.serverId.eq(serverId)).unique())
    }

    /**
     * This overload differs from the one above by its Boolean third parameter. It returns a
     * UserModel rather than the raw UserDetailResult.
     */
    fun getUserDetail(userId: Long?, code: String?, useCache: Boolean = false): Observable<UserModel> {
        // Only when useCache is true is the local table checked. If the user is found there, no
        // request is made.
        if (useCache) {
            var user: User? = null
            // A non-null userId wins over code. load() looks the user up by the table's key,
            // whereas getUserFromDb matches the serverId column.
            if (userId != null) {
                user = userDao.load(userId)
            } else if (code != null) {
                user = userDao.queryBuilder().where(UserDao.Properties.code.eq(code)).build().unique()
            }
            if (user != null) {
                return Observable.just(mapper.transform(user))
            }
        }

        // This path runs when there is no cache hit or useCache is false. It asks for page 1
        // without a club id and maps data to a UserModel. The fetched user is not written into
        // userDao here.
        return service.getUserDetail(userId, code, null, 1).map { it.data.toUserModel() }.prepareThread()
    }

    /**
     * 用户好友申请
     */
    fun requestAddFriend(cattleCode: String, groupId: Long, userPermission: UserPermission): Observable<ApiResult.Status> {
        // The flags use the same order as setPermission, and group_flag is always sent as 2.
        return service.requestAddFriend(userPermission.lookInfoFlag,
                userPermission.measureFlag,
                userPermission.autoPublishMd, userPermission.lookMeasureData, 2, cattleCode, groupId).prepareForStatus()
    }

    /**
     * Lazy, so DbHelper.daoSession is read on the first DAO use rather than when the object is
     * created. The session has to be available by then.
     */
    val userDao: UserDao by lazy {
        DbHelper.daoSession.userDao
    }

    /**
     * 强制用户绑定
     */
    fun forceBindAccount(wxOpenid: String?, unionid: String?, phone: String?, bindType: String): Observable<ForceBindBean> {
        // bindType is sent as the coercive_flag field. Null account ids are left out, because
        // Retrofit skips @Field values that are null.
        return service.forceBindAccount(wxOpenid, unionid, phone, bindType).prepare()
    }

    /**
     * 用户绑定
     */
    fun BindAccount(wxOpenid: String?, wbOpenid: String?, qqOpenid: String?, phone: String?): Observable<ApiResult.Status> {
        // Only the non-null ids among wxOpenid, wbOpenid, qqOpenid and phone reach the form body.
        return service.BindAccount(wxOpenid, wbOpenid, qqOpenid, phone).prepareForStatus()
    }

    /**
     * 用户解绑
     */
    fun UnBindAccount(wxOpenId: String?, wbOpenid: String?, qqOpenid: String?): Observable<ApiResult.Status> {
        // Like BindAccount, each null openid is simply omitted from the request.
        return service.unBindAccount(wxOpenId, wbOpenid, qqOpenid).prepareForStatus()
    }

    /**
     * 删除联系人
     */
    fun deleteUser(followUserId: Long): Observable<ApiResult.Status> {
        // followUserId is posted as follow_user_id to the relation-cancel endpoint.
        return service.deleteUser(followUserId).prepareForStatus()
    }

    /**
     * 下载数据
     */
    fun getTestContacts(time: String?, groupFlag: String? = null): Observable<JsonObject> {
        // This hits the same contacts endpoint as getContacts but keeps the body as a raw
        // JsonObject. It uses prepareThread() instead of prepare(), because there is no ApiResult
        // wrapper to unwrap.
        return service.getTestContacts(time, groupFlag).prepareThread()
    }

    /* 联系人 */
    const val KEY_USER_CONTACTS = "users/contacts.json"

    /**
     * Both getUserDetail overloads use this path.
     */
    const val KEY_USER_DETAIL = "users/user_detail.json"

    /* 分组添加 */
    const val KEY_ADD_GROUP_NAME = "users/add_group_name.json"

    /* 分组更新 */
    const val KEY_UPDATE_GROUP = "users/update_group_name.json"

    /* 分组排序 */
    const val KEY_UPDATE_GROUP_ORDER = "users/update_group_order.json"

    /* 分组删除 */
    const val KEY_DELETE_GROUP = "users/delete_group.json"

    /* 分组切换 */
    const val KEY_CHANGE_GROUP = "users/change_group.json"

    /* 权限修改 */
    const val KEY_PURVIEW_CHANGE = "healths/purview_change.json"

    /**
     * Used by requestAddFriend. Like the permission and relation-cancel paths, it sits under
     * healths/ rather than users/.
     */
    const val KEY_USER_RELATION_REQUEST = "healths/user_relation_request.json"

    //强制绑定
    const val KEY_FORCE_ACCOUNT_BIND = "users/coercive_bind.json"

    //用户绑定
    const val KEY_USER_ACCOUNT_BIND = "users/account_bind.json"

    //用户解绑
    const val KEY_USER_ACCOUNT_UNBIND = "users/account_unbind.json"

    // 删除联系人
    const val KEY_USER_RELATION_CANCEL = "healths/user_relation_cancel.json"

    interface UserStoreApi {

        /* 获取联系人 */
        @GET(KEY_USER_CONTACTS)
        fun getContacts(@Query("last_updated_at") time: String?,
                        @Query("user_group_flag") groupFlag: String?): Observable<ApiResult<ContactResult>>

        /**
         * It shares the getContacts URL and parameters, and differs only in the declared body
         * type.
         */
        @GET(KEY_USER_CONTACTS)
        fun getTestContacts(@Query("last_updated_at") time: String?,
                            @Query("user_group_flag") groupFlag: String?): Observable<JsonObject>

        /**
         * The query parameter names must match the server's: user_id, code, club_id and page.
         */
        @GET(KEY_USER_DETAIL)
        fun getUserDetail(@Query("user_id") userId: Long?, @Query("code") code: String?,
                          @Query("club_id") clubId: Long?, @Query("page") page: Int): Observable<ApiResult<UserDetailResult>>

        /**
         * Only this POST, forceBindAccount and the two GETs declare a body type other than
         * ApiResult<Any>.
         */
        @FormUrlEncoded
        @POST(KEY_ADD_GROUP_NAME)
        fun addGroup(@Field("name") name: String, @Field("group_order") order: Int): Observable<ApiResult<GroupModel>>

        @FormUrlEncoded
        @POST(KEY_UPDATE_GROUP)
        fun updateGroup(@Field("name") name: String, @Field("id") id: Long): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST(KEY_UPDATE_GROUP_ORDER)
        fun updateView(@Field("groups_order") json: String): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST(KEY_DELETE_GROUP)
        fun deleteGroup(@Field("id") id: Long): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST(KEY_CHANGE_GROUP)
        fun changeGroup(@Field("user_group_id") groupId: Long, @Field("user_id") userId: Long): Observable<ApiResult<Any>>

        /**
         * The parameter attentionFlag receives UserPermission.autoPublishMd, and measureDataFlag
         * receives lookMeasureData.
         */
        @FormUrlEncoded
        @POST(KEY_PURVIEW_CHANGE)
        fun setPermission(@Field("my_info") infoFlag: Int,
                          @Field("measure_flag") measureFlag: Int,
                          @Field("my_attention") attentionFlag: Int,
                          @Field("my_measuring") measureDataFlag: Int,
                          @Field("request_flag") requestFlag: String,
                          @Field("follow_user_id") followUserId: Long): Observable<ApiResult<Any>>

        /**
         * groupFlag here is an Int, whereas setPermission takes requestFlag as a String.
         */
        @FormUrlEncoded
        @POST(KEY_USER_RELATION_REQUEST)
        fun requestAddFriend(@Field("my_info") infoFlag: Int,
                             @Field("measure_flag") measureFlag: Int,
                             @Field("my_attention") attentionFlag: Int,
                             @Field("my_measuring") measureDataFlag: Int,
                             @Field("group_flag") groupFlag: Int,
                             @Field("code") cattleCode: String,
                             @Field("user_group_id") groupId: Long): Observable<ApiResult<Any>>

        /**
         * The caller's bindType arrives here as coercive_flag.
         */
        @FormUrlEncoded
        @POST(KEY_FORCE_ACCOUNT_BIND)
        fun forceBindAccount(@Field("wx_openid") wxOpenid: String?, @Field("unionid") unionid: String?,
                             @Field("phone") phone: String?, @Field("coercive_flag") coercive_flag: String): Observable<ApiResult<ForceBindBean>>

        /**
         * All four ids are nullable, and any null field is dropped from the form.
         */
        @FormUrlEncoded
        @POST(KEY_USER_ACCOUNT_BIND)
        fun BindAccount(@Field("wx_openid") wxOpenid: String?, @Field("wb_openid") wbOpenid: String?,
                        @Field("qq_openid") qqOpenid: String?, @Field("phone") phone: String?): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST(KEY_USER_ACCOUNT_UNBIND)
        fun unBindAccount(@Field("wx_openid") wxOpenid: String?, @Field("wb_openid") wbOpenid: String?,
                          @Field("qq_openid") qqOpenid: String?): Observable<ApiResult<Any>>

        /**
         * This posts the same follow_user_id field name that setPermission uses.
         */
        @FormUrlEncoded
        @POST(KEY_USER_RELATION_CANCEL)
        fun deleteUser(@Field("follow_user_id") followUserId: Long): Observable<ApiResult<Any>>

    }
}
