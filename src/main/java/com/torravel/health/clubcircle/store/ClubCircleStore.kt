/*
 * Exposes the club circle server endpoints as RxJava Observables for the rest of the app.
 * ClubCircleApi declares each request with Retrofit annotations built from the path constants, and
 * createService turns that interface into the service object. Each public function forwards its
 * arguments to one service call and passes the result through prepare, prepareForStatus or
 * prepareThread. Calls that only report success return ApiResult.Status, and the rest return the
 * decoded model. myCircleList also writes the fetched circle list into CircleDb before handing it
 * on.
 */
package com.torravel.health.clubcircle.store

import com.google.gson.annotations.SerializedName
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.store.CircleDb
import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.base.prepareThread
import com.torravel.health.clubcircle.apiresult.CircleConditionResult
import com.torravel.health.clubcircle.apiresult.ClassInfoResult
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.user.model.CurUser
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

object ClubCircleStore : QNApi<ClubCircleStore.ClubCircleApi>() {
    /**
     * Paths are const val because the Retrofit annotations below take them as arguments, and
     * annotation arguments must be compile-time constants. They are relative, so Retrofit resolves
     * them against the base URL of the retrofit instance.
     */
    const val URL_MY_CLUB_CIRCLE_LIST = "healths/my_attention_list.json"
    //圈子列表
    const val URL_CIRCLE_LIST = "clubs/club_list.json"
    //圈子信息
    const val URL_CLUB_INFO="clubs/club_info.json"
    //加入或者退出圈子
    const val URL_CLUB_JOIN_OR_EXIT="healths/club_join_exit_save.json"
    //创建圈子
    const val URL_CREATE_CIRCLE="healths/user_club_create.json"
    //获取优惠券
    const val URL_GET_COUPON="coupons/get_coupon.json"
    //修改权限
    const val URL_PURVIEW_CHANGE="healths/purview_change.json"
    //编辑圈子
    const val URL_USER_CLUB_EDIT="healths/user_club_edit.json"
    /**
     * Deletes a circle; userDismissClass posts to it.
     */
    const val URL_USER_CLUB_DEL="healths/user_club_del.json"
    const val URL_CLUB_DETAIL = "healths/club_detail.json"

    /**
     * Returns the conditions for joining a circle; getAddCircleCondition queries it.
     */
    const val URL_GET_REQUEST_FROM_CIRCLE="healths/club_join_premise.json"

    /**
     * This is a function rather than a ready service object, so retrofit.create runs only when the
     * function is invoked.
     */
    override val createService: () -> ClubCircleApi = {retrofit.create(ClubCircleApi::class.java)}

    fun getAddCircleCondition(circleId:Long):Observable<CircleConditionResult>{
        return service.getAddCircleCondition(circleId).prepare()
    }

    fun createCircle(userId:Long, avatar:String, clubName:String, description:String, backImages:String?, permission:Int):Observable<CircleModel>{
        return service.createCircle(userId, avatar, clubName, description, backImages, permission).prepare()
    }

    /**
     * With the default arguments the request carries club_id=0 and no club_code, because Retrofit
     * drops null query values. Pass clubId = null to look a circle up by its code alone.
     */
    fun getCircleDetail(clubId:Long?=0, clubCode:String?=null):Observable<CircleModel>{
        return service.getCircleDetail(clubId, clubCode).prepare()
    }

    /**
     * The five trailing flags default to 0, so they are sent as 0 unless the caller gives other
     * values. Passing an explicit null leaves that form field out. requestFlag and roleType are
     * forwarded unchanged as request_flag and role_type.
     */
    fun addOrExitClubCircle(requestFlag:Int, userId:Long, clubId:Long, roleType:Int, infoFlag:Int?=0, measureFlag:Int?=0, measureShowFlag:Int?=0, topicMeasureFlag:Int?=0,topicFlag:Int?=0):Observable<ApiResult.Status>{
        return service.addCircleOrExitRequest(requestFlag, userId, clubId, roleType, infoFlag, measureFlag, measureShowFlag, topicMeasureFlag,topicFlag).prepareForStatus()
    }


    /**
     * 保存圈子编辑信息
     */
    fun saveEditCircle(circle:CircleModel, imgs:List<String>):Observable<ApiResult.Status>{
        // Joins the image URLs with commas and no trailing separator. For example, ["a","b","c"]
        // gives "a,b,c", and a single item gives just that item. An empty list gives an empty
        // string, because its lastIndex is -1 and the loop never runs.
        val imgsStr=
        StringBuilder().apply {
            imgs.forEachIndexed {i, s ->
                append(s)
                if(i!=(imgs.lastIndex)){
                    append(',')
                }
            }
        }.toString()
        // Arguments map by position onto the form fields: serverId becomes club_id,
        // circlePermission becomes club_purview, circleBgUrl becomes back_images, and the joined
        // string becomes img_list.
        return service.saveEditCircle(circle.avatar, circle.serverId, circle.circlePermission, circle.name, circle.description, circle.circleBgUrl, imgsStr, circle.contact, circle.address, circle.tel).prepareForStatus()
    }

    fun userDismissClass(clubId:Long):Observable<ApiResult.Status>{
        return service.userDismissClass(clubId).prepareForStatus()
    }

    /**
     * Always requests page 1. A null requestFlag or keyWord leaves that query parameter out of the
     * request.
     */
    fun getClubCircleList(requestFlag:String?, keyWord:String?=null):Observable<ClubCircleResult> {
        return service.getClubCircleList(requestFlag, keyWord, 1).prepare()
    }

    fun getClubInfo(classId:Long?, page:Int?=1, searchKey:String?=null):Observable<ClassInfoResult>{
        return  service.getClubInfo(classId, page, searchKey).prepare()
    }

    fun myCircleList():Observable<List<CircleModel>>{
        // If no master user is set, the request is sent with user_id 0.
        val observable=service.myCircleList(CurUser.masterUser?.serverId?:0)
                .map {it.data.circleList}
                .doOnNext {CircleDb.saveJoinedCircleList(it)}
        // doOnNext sits before prepareThread, so CircleDb receives each emitted list before
        // downstream subscribers see it. A failed request emits no list, so it writes nothing to
        // CircleDb.
        return observable.prepareThread()
    }

    /**
     * models is read by position: index 0 goes to my_info and index 1 to my_measuring for every
     * circle, and index 2 is never sent. An institution circle needs at least two entries and
     * sends null for topic_measuring and measurement_show_flag, which Retrofit then omits. Any
     * other circle needs at least five entries, with index 3 sent as topic_measuring and index 4
     * as measurement_show_flag. A shorter list throws IndexOutOfBoundsException.
     */
    fun savePurview(clubCircle:CircleModel, models:List<PurViewModel>):Observable<*>{
        if(clubCircle.isInstitution()){
            return service.savePurView("club", clubCircle.serverId, models[0].value, models[1].value, null, null).prepareForStatus()
        }else{
            return service.savePurView("club", clubCircle.serverId, models[0].value, models[1].value, models[3].value, models[4].value).prepareForStatus()
        }
    }

    /**
     * Retrofit interface in which every call returns the server payload wrapped in ApiResult.
     * myCircleList reads .data from that wrapper itself.
     */
    interface ClubCircleApi{
        @GET(URL_MY_CLUB_CIRCLE_LIST)
        fun myCircleList(@Query("user_id")userId:Long):Observable<ApiResult<CircleListResult>>

        @GET(URL_CIRCLE_LIST)
        fun getClubCircleList(@Query("request_flag")requestFlag:String?,
                                @Query("key")keyWord:String?, @Query("page")page:Int?):Observable<ApiResult<ClubCircleResult>>

        @GET(URL_CLUB_INFO)
        fun getClubInfo(@Query("club_id")classId:Long?, @Query("page")page:Int?, @Query("key")key:String?):Observable<ApiResult<ClassInfoResult>>

        @FormUrlEncoded
        @POST(URL_CREATE_CIRCLE)
        fun createCircle(@Field("user_id")userId:Long, @Field("avatar")avatar:String, @Field("club_name")clubName:String, @Field("description")description:String,
                         @Field("back_images")backImages:String?, @Field("club_purview")permission:Int):Observable<ApiResult<CircleModel>>

        @FormUrlEncoded
        @POST(URL_CLUB_JOIN_OR_EXIT)
        fun addCircleOrExitRequest(@Field("request_flag")flag:Int, @Field("user_id")userId:Long,
                                   @Field("club_id")clubId:Long, @Field("role_type")diaryId:Int, @Field("my_info")infoFlag:Int?, @Field("my_measuring")measureFlag:Int?, @Field("measurement_show_flag")measureShowFlag:Int?, @Field("topic_measuring")topicMeasureFlag:Int?,
                                   @Field("my_topic")topicFlag:Int?):Observable<ApiResult<Any>>


        @FormUrlEncoded
        @POST(URL_PURVIEW_CHANGE)
        fun savePurView(@Field("request_flag")flag:String, @Field("club_id")clubId:Long, @Field("my_info")infoFlag:Int, @Field("my_measuring")measureId:Int, @Field("topic_measuring")attentionId:Int?,
                         @Field("measurement_show_flag")showId:Int?):Observable<ApiResult<Any>>


        @FormUrlEncoded
        @POST(URL_PURVIEW_CHANGE)
        fun saveSelfCirclePurView(@Field("request_flag")flag:String, @Field("club_id")clubId:Long, @Field("my_info")infoFlag:Int, @Field("my_measuring")measureId:Int,
                        @Field("my_topic")topicId:Int,
                        @Field("my_attention")attentionId:Int,
                        @Field("topic_measuring")asyncTopicId:Int,
                        @Field("measurement_show_flag")showId:Int,
                        @Field("diary_show_flag")diaryId:Int
        ):Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST(URL_USER_CLUB_EDIT)
        fun saveEditCircle(@Field("avatar")avatar: String?, @Field("club_id")clubId: Long, @Field("club_purview")circlePermission: Int, @Field("club_name")clubName: String, @Field("description")description: String?, @Field("back_images")backImages: String?,
                           @Field("img_list")imgLists: String?,@Field("contact")contact: String?, @Field("address")address: String?, @Field("tel")tel: String?):Observable<ApiResult<Any>>

        /**
         * Only the club id is sent, and the request does not include a user id.
         */
        @FormUrlEncoded
        @POST(URL_USER_CLUB_DEL)
        fun userDismissClass(@Field("club_id")clubId: Long):Observable<ApiResult<Any>>

        @GET(URL_GET_REQUEST_FROM_CIRCLE)
        fun getAddCircleCondition(@Query("club_id")clubId:Long):Observable<ApiResult<CircleConditionResult>>

        /**
         * Both parameters are nullable, so either lookup key can be left out of the query.
         */
        @GET(URL_CLUB_DETAIL)
        fun getCircleDetail(@Query("club_id")clubId: Long?, @Query("club_code")clubCode: String?):Observable<ApiResult<CircleModel>>

        /**
         * Gson fills circleList from the my_club key of the response data.
         */
        data class CircleListResult(
                @SerializedName("my_club")
                val circleList:List<CircleModel>
        )
    }

    /**
     * Result type of getClubCircleList: recommend_club_ary fills recommendClubAry and club_ary
     * fills clubList, and only clubList is declared nullable.
     */
    data class ClubCircleResult(
            @SerializedName("recommend_club_ary")
            val recommendClubAry:List<CircleModel>,
            @SerializedName("club_ary")
            val clubList:List<CircleModel>?
    )

}
