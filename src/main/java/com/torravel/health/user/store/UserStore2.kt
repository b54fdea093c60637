/*
 * Wraps the user, group, contact, account-binding and relation HTTP endpoints in a singleton so
 * callers get RxJava observables of unwrapped results instead of raw responses. UserStore2 gives
 * its ApiClient base a factory that builds the Retrofit implementation of UserApi. Each public
 * method calls the inherited service and narrows the ApiResult, either with extractData to get the
 * payload or with extractStatus to get an ApiResult.Body. loadUserModel is the one method that
 * also reads the local user table through UserDao, and it answers from there before going to the
 * network when asked.
 */
package com.torravel.health.user.store

import com.google.gson.Gson
import com.torravel.health.base.ApiClient
import com.torravel.health.base.ApiResult
import com.torravel.health.base.applySchedulers
import com.torravel.health.domain.base.dao.DbHelper
import com.torravel.health.domain.user.UserProfile
import com.torravel.health.domain.user.dao.UserDao
import com.torravel.health.user.mapper.UserMapper
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.GroupModel2
import com.torravel.health.user.model.User
import com.torravel.health.user.result.ContactResult
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.result.UserPermission
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

object UserStore2 : ApiClient<UserStore2.UserApi>() {
    /**
     * Each call builds an implementation from the inherited retrofit instance; serviceFactory
     * hands this lambda to the base class.
     */
    private val apiProvider: () -> UserApi = { retrofit.create(UserApi::class.java) }
    /**
     * Lazy, so DbHelper.daoSession is first touched when this field is read, such as by
     * loadUserModel's cache lookup, not when the object is initialised.
     */
    val userDao: UserDao by lazy { DbHelper.daoSession.userDao }
    /**
     * Used only by the cache path of loadUserModel, to turn a stored UserProfile into a User.
     */
    private val mapper = UserMapper()

    interface UserApi {
        @FormUrlEncoded
        @POST("users/add_group_name.json")
        fun addGroupName(@Field("name") name: String,
                         @Field("group_order") group_order: Int): Observable<ApiResult<GroupModel>>

        @FormUrlEncoded
        @POST("users/update_group_name.json")
        fun updateGroupName(@Field("name") name: String,
                            @Field("id") id: Long): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST("users/update_group_order.json")
        fun updateGroupOrder(@Field("groups_order") groups_order: String): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST("users/delete_group.json")
        fun deleteGroup(@Field("id") id: Long): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST("users/change_group.json")
        fun changeGroup(@Field("user_group_id") user_group_id: Long,
                        @Field("user_id") user_id: Long): Observable<ApiResult<Any>>

        // Arguments are positional: changePurview below passes lookInfoFlag, measureFlag,
        // autoPublishMd and lookMeasureData into my_info, measure_flag, my_attention and
        // my_measuring in that order, so reordering these parameters silently swaps permissions.
        @FormUrlEncoded
        @POST("healths/purview_change.json")
        fun changePurview(@Field("my_info") my_info: Int,
                          @Field("measure_flag") measure_flag: Int,
                          @Field("my_attention") my_attention: Int,
                          @Field("my_measuring") my_measuring: Int,
                          @Field("request_flag") request_flag: String,
                          @Field("follow_user_id") follow_user_id: Long): Observable<ApiResult<Any>>


        // Both query values are nullable; a null one is dropped from the URL rather than sent
        // empty.
        @GET("users/contacts.json")
        fun fetchContacts(@Query("last_updated_at") last_updated_at: String?,
                          @Query("user_group_flag") user_group_flag: String?
        ): Observable<ApiResult<ContactResult>>

        @GET("users/user_detail.json")
        fun fetchUserDetail(@Query("user_id") user_id: Long?,
                            @Query("code") code: String?,
                            @Query("club_id") club_id: Long?,
                            @Query("page") page: Int,
        ): Observable<ApiResult<UserDetailResult>>


        // Because null fields are dropped, only the identifiers the caller supplies reach the
        // server.
        @FormUrlEncoded
        @POST("users/account_bind.json")
        fun bindAccount(@Field("wx_openid") wx_openid: String?,
                        @Field("wb_openid") wb_openid: String?,
                        @Field("qq_openid") qq_openid: String?,
                        @Field("phone") phone: String?): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST("users/account_unbind.json")
        fun unbindAccount(@Field("wx_openid") wx_openid: String?,
                          @Field("wb_openid") wb_openid: String?,
                          @Field("qq_openid") qq_openid: String?): Observable<ApiResult<Any>>


        @FormUrlEncoded
        @POST("healths/user_relation_cancel.json")
        fun cancelRelation(@Field("follow_user_id") follow_user_id: Long): Observable<ApiResult<Any>>

        // Takes the four permission fields in the same order as changePurview, followed by
        // group_flag, the target account name and the group id.
        @FormUrlEncoded
        @POST("healths/user_relation_request.json")
        fun requestRelation(@Field("my_info") my_info: Int,
                            @Field("measure_flag") measure_flag: Int,
                            @Field("my_attention") my_attention: Int,
                            @Field("my_measuring") my_measuring: Int,
                            @Field("group_flag") group_flag: Int,
                            @Field("request_account_name") request_account_name: String,
                            @Field("user_group_id") user_group_id: Long): Observable<ApiResult<Any>>


    }

    /**
     * Supplies the factory above; every method below goes through the inherited service built from
     * it.
     */
    override fun serviceFactory(): () -> UserApi = apiProvider

    fun addGroupName(name: String, group_order: Int): Observable<GroupModel> = service.addGroupName(name, group_order).extractData()
    fun updateGroupName(name: String, id: Long): Observable<ApiResult.Body> = service.updateGroupName(name, id).extractStatus()

    /**
     * Sends the whole new ordering, where each group's index in newModels becomes its group_order.
     * For newModels holding groups with ids 7 then 3, Gson produces a JSON array of two objects,
     * id 7 with order 0 and id 3 with order 1. That array travels as the single groups_order form
     * field.
     */
    fun updateGroupOrder(models: List<GroupModel2>, newModels: List<GroupModel2>): Observable<ApiResult.Body> {
        val mapList = ArrayList<HashMap<String, Any>>(newModels.size)
        for (i in newModels.indices) {
            val m = HashMap<String, Any>()
            m.put("user_group_id", newModels[i].groupId)
            m.put("group_order", i)
            mapList.add(m)
        }

        return service.updateGroupOrder(Gson().toJson(mapList)).extractStatus()
    }

    fun deleteGroup(id: Long): Observable<ApiResult.Body> = service.deleteGroup(id).extractStatus()
    fun changeGroup(groupId: Long, userId: Long): Observable<ApiResult.Body> = service.changeGroup(groupId, userId).extractStatus()
    fun changePurview(userPermission: UserPermission, requestFlag: String, followUserId: Long): Observable<ApiResult.Body>
            = service.changePurview(
            userPermission.lookInfoFlag, userPermission.measureFlag, userPermission.autoPublishMd,
            userPermission.lookMeasureData, requestFlag, followUserId
    ).extractStatus()

    /**
     * group_flag defaults to null, so a one-argument call omits user_group_flag from the request.
     */
    fun fetchContacts(last_updated_at: String?, group_flag: String? = null): Observable<ContactResult> {
        return service.fetchContacts(last_updated_at, group_flag).extractData()
    }

    fun fetchUserDetail(userId: Long?, code: String?, clubId: Long?, page: Int): Observable<UserDetailResult> {
        return service.fetchUserDetail(userId, code, clubId, page).extractData()
    }

    /**
     * With includeCache set, the lookup uses userId when it is non-null and code only otherwise; a
     * found row is mapped and returned at once. A miss, includeCache false, or both keys null
     * falls through to fetching page 1 of the user detail with no club id.
     */
    fun loadUserModel(userId: Long?, code: String?, includeCache: Boolean): Observable<User> {
        if (includeCache) {
            // Look the user up in the local database first, by id or else by code
            var user: UserProfile? = null
            if (userId != null) {
                user = userDao.load(userId)
            } else if (code != null) {
                user = userDao.queryBuilder().where(UserDao.Properties.code.eq(code)).build().unique()
            }

            if (user != null) {
                // Observable.just emits on the subscriber's thread. Only the network path below is
                // passed through applySchedulers.
                return Observable.just(mapper.toUser(user))
            }
        }

        // The response data is first converted by toUserModel, then copied into a new User.
        // Several names differ, for example alias becomes nickName, dressWeight becomes
        // referenceWeight and serverId becomes userId. The fetched user is not written to userDao
        // here, so a later cached call still misses.
        return service.fetchUserDetail(userId, code, null, 1).map { it.data.toUserModel() }.map { model ->
            User().apply {
                this.userId = model.serverId
                login = model.phone
                accountName = model.accountName
                nickName = model.alias
                height = model.height
                gender = model.gender
                birthday = model.birthday
                profileType = model.userType
                sign = model.sign
                avatarUrl = model.avatar
                waistline = model.waistline
                hip = model.hip
                weight = model.weight
                referenceWeight = model.dressWeight
                correctionEnabled = model.dressWeightEnable
                groupId = model.groupId
            }
        }.applySchedulers()
    }

    /**
     * Like updateGroupName, the inferred return type comes from extractStatus.
     */
    fun bindAccount(wx_openid: String?, wb_openid: String?, qq_openid: String?, phone: String?) = service.bindAccount(wx_openid, wb_openid, qq_openid, phone).extractStatus()
    fun unbindAccount(wx_openid: String?, wb_openid: String?, qq_openid: String?) = service.unbindAccount(wx_openid, wb_openid, qq_openid).extractStatus()

    fun cancelRelation(follow_user_id: Long) = service.cancelRelation(follow_user_id).extractStatus()
    /**
     * Sends the permissions in changePurview's order, with group_flag fixed at 2, plus the
     * target's account name and group id.
     */
    fun requestRelation(name: String, user_group_id: Long, userPermission: UserPermission) =
            service.requestRelation(userPermission.lookInfoFlag,
                    userPermission.measureFlag,
                    userPermission.autoPublishMd, userPermission.lookMeasureData,
                    2, name, user_group_id).extractStatus()
}
