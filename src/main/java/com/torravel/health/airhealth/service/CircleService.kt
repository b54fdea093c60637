/*
 * A singleton that wraps the AirHealthApi calls for circles. Most public methods take an
 * Observable from the repository, pass it through prepareThread (inherited from
 * ScheduledPresenter), and often convert the result with one of the nested Func1 mappers. Those
 * mappers share this object's transformer fields and userMapper, and RankingMapper also reads and
 * writes preferenceStore. Several calls use !! on masterUser and on the circle's serverId, so they
 * throw NullPointerException until a master user is set and the circle has a server id.
 */
package com.torravel.health.airhealth.service

import com.common.lang.tuple.Quadruple
import com.google.gson.JsonObject
import com.torravel.health.airhealth.circle.CircleCompareInfo
import com.torravel.health.airhealth.circle.CircleInvitee
import com.torravel.health.airhealth.circle.CircleMember
import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.airhealth.circle.ManagedMember
import com.torravel.health.airhealth.circle.PermissionItem
import com.torravel.health.airhealth.transformer.AirHealthConverter
import com.torravel.health.airhealth.transformer.CircleMemberTransformer
import com.torravel.health.airhealth.transformer.MemberGroupTransformer
import com.torravel.health.airhealth.transformer.SelfMemberTransformer
import com.torravel.health.airhealth.transformer.UserTransformer
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.domain.airhealth.ItemGroup
import com.torravel.health.domain.airhealth.SelfMember
import com.torravel.health.domain.airhealth.repository2.AirHealthApi
import com.torravel.health.domain.airhealth.repository.impl.AirHealthApiImpl
import com.torravel.health.domain.core.exception.BusinessException
import com.torravel.health.domain.presenter.ScheduledPresenter
import com.torravel.health.domain.config.RequestParams
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.domain.user.UserProfile
import com.torravel.health.user.mapper.UserMapper
import com.torravel.health.user.model.User
import com.torravel.health.user.model.UserManager
import rx.Observable
import rx.functions.Func1

object CircleService : ScheduledPresenter() {

    /**
     * Single repository instance used by every call here, including RankingMapper's parseTopList.
     */
    val circleRepository: AirHealthApi = AirHealthApiImpl()
    val userMapper = UserMapper()
    private val circleMemberTransformer = CircleMemberTransformer()

    val circleTransformer = AirHealthConverter()

    val memberGroupTransformer = MemberGroupTransformer()

    val selfMemberTransformer = SelfMemberTransformer()

    val userTransformer = UserTransformer()

    private val userManager = UserManager
    /**
     * Only RankingMapper touches this, to remember the previous ranking for each circle.
     */
    val preferenceStore = PrefsManager.getInstanceOrNull()

        fun shake(circleModel: CircleModel): Observable<JsonObject> {
            // Sends the circle's server id together with the master user's server id; both are
            // forced with !!.
            return prepareThread(circleRepository.shake(circleModel.serverId!!, userManager.masterUser!!.serverId))
        }

        fun shakeTo(circleModel: CircleModel, user: User): Observable<Any> {
            return prepareThread(circleRepository.shakeTo(circleModel.serverId!!, user.serverId))
        }

    fun shakeStart(model: CircleModel): Observable<List<User>> {
        val source = circleRepository.shakeStart(model.serverId!!)
        // Here map is attached after prepareThread, while getCompareRanking and the self-member
        // methods map the source first and then pass it to prepareThread.
        val userList = prepareThread(source).map(ShakeUserMapper)
        return userList
    }

    /**
     * Stateless singleton reused across calls; it only delegates to the shared
     * userMapper.airTransform.
     */
    object ShakeUserMapper : Func1<List<UserProfile>, List<User>> {
        override fun call(t: List<UserProfile>): List<User> {
            return toUsers(t)
        }

        private fun toUsers(upfiles: List<UserProfile>): List<User> {
            return userMapper.airTransform(upfiles)
        }
    }

    object PremiseMapper : Func1<JsonObject, CircleModel> {
        override fun call(t: JsonObject): CircleModel {
            return toPremiseModel(t)
        }

        /**
         * Builds a CircleModel that holds only the premise text and the permission list, and
         * leaves other fields at their defaults. For example,
         * {"premise_content":"x","user_purview":[{"name":"a","value":1}]} yields one PurViewModel
         * with name a and value 1. A missing key makes Gson's get return null, so the following
         * asString or asJsonArray throws.
         */
        private fun toPremiseModel(json: JsonObject): CircleModel {
            val model = CircleModel()
            val set = ArrayList<PurViewModel>()
            model.premiseContent = json.get("premise_content").asString
            val purViews = json.get("user_purview").asJsonArray
            // With an empty array the range is 0..-1, so the loop does not run and purViewList is
            // empty.
            for (i in 0..purViews.size() - 1) {
                val purView = PurViewModel()
                val obj = purViews[i].asJsonObject
                purView.name = obj.get("name").asString
                purView.value = obj.get("value").asInt
                set.add(purView)
            }
            model.purViewList = set
            return model
        }
    }


        fun getAttentionList(userId: Long): Observable<JsonObject> {
            return prepareThread(circleRepository.getAttentionList(userId))
        }


        /**
         * Calls the same getAddCircleCondition endpoint as the next method, but converts the JSON
         * into a CircleModel through PremiseMapper.
         */
        fun getCircleDetail(circleId: Long): Observable<CircleModel> {
            return prepareThread(circleRepository.getAddCircleCondition(circleId)).map(PremiseMapper)
        }

        fun getAddCircleCondition(circleId: Long): Observable<JsonObject> {
            return prepareThread(circleRepository.getAddCircleCondition(circleId))
        }

            fun getCompareRanking(circleId: Long, requestFlag: String, type: Int): Observable<Quadruple<List<CircleCompareInfo>, Int, Int, Float>> {
                val masterUser = userManager.masterUser!!
                val gender = masterUser.gender.toInt()
                // The master user's gender, as an Int, goes to RankingMapper along with type;
                // RankingMapper compares the two to decide whether a score ranking is stored.
                return prepareThread(circleRepository.getCircleCompare(circleId, requestFlag, masterUser.serverId, type).map(RankingMapper(requestFlag, gender, type,circleId)))
            }

            /**
             * Synchronous, with no prepareThread, so it runs on the caller's thread; findClub's
             * result is transformed directly.
             */
            fun getCircleByCode(code:String) : CircleModel{
                val circleModel = circleRepository.findClub(code).let {
                    circleTransformer.transform(it)
                }
                return circleModel
            }

            /**
             * 根据二维码找俱乐部
             */
    fun getScanCircleDetail(code: String): Observable<CircleModel> {
        val source = circleRepository.getScanCircleDetail(code)
        var result = prepareThread(source).map(ScanCircleMapper)
        return result
    }

    object ScanCircleMapper : Func1<JsonObject, CircleModel> {
        override fun call(t: JsonObject): CircleModel {
            return toScanCircle(t)
        }

        private fun toScanCircle(json: JsonObject): CircleModel {
            // Without club_id the mapper throws BusinessException 50000; an exception thrown
            // inside map ends the Observable with onError.
            if (!json.has("club_id")) {
                throw BusinessException(50000, "无效的二维码")
            }
            return circleTransformer.transform(json)
        }
    }

            /**
             * 请求加入俱乐部
             */
            fun joinCircle(requestFlag: Int, clubId: Long, models: List<PermissionItem>): Observable<Any> {
                // Needs at least five PermissionItems, in the order info, measuring, topic,
                // notice, attention. Fewer throws IndexOutOfBoundsException and any extras are
                // ignored.
                val requestParams = RequestParams()
                requestParams.put("my_info", models[0].value)
                requestParams.put("my_measuring", models[1].value)
                requestParams.put("my_topic", models[2].value)
                requestParams.put("my_notice", models[3].value)
                requestParams.put("my_attention", models[4].value)

                requestParams.put("request_flag", requestFlag)
                requestParams.put("club_id", clubId)
                // role_type is always sent as 0 for a join request.
                requestParams.put("role_type", 0)

                return prepareThread(circleRepository.getCircleJoin(requestParams))
            }

    fun getSelfCircleMembers(circleId: Long): Observable<List<CircleMember>> {
        return prepareThread(circleRepository.getSelfCircleMembers(circleId).map(SelfMemberMapper))
    }

    object SelfMemberMapper : Func1<List<SelfMember>, List<CircleMember>>{
        override fun call(t: List<SelfMember>): List<CircleMember> {
            return toSelfMembers(t)
        }

        /**
         * Converts the repository's SelfMember list through the shared selfMemberTransformer.
         */
        fun toSelfMembers(list: List<SelfMember>):List<CircleMember>{
            return selfMemberTransformer.transform(list)
        }
    }


    fun getSelfCircleMemberGroups(circleId: Long,userId :Long): Observable<List<CircleInvitee>> {
        val source = circleRepository.getSelfCircleMemberGroups(circleId,userId)
        return prepareThread(source.map(MemberGroupMapper))
    }

    object MemberGroupMapper : Func1<List<ItemGroup>, List<CircleInvitee>>{
        override fun call(t: List<ItemGroup>): List<CircleInvitee> {
            return toMemberGroups(t)
        }

        /**
         * userTransformer turns each ItemGroup list into invitees for the invite screen.
         */
        fun toMemberGroups(list:List<ItemGroup>) : List<CircleInvitee>{
            return userTransformer.transform(list)
        }

    }


    /**
     * 发送邀请
     */
            fun sendInviteFriend(list: List<ManagedMember>?, circleModel: CircleModel): Observable<JsonObject> {
                val requestParams = RequestParams()
                requestParams.put("club_id", circleModel.serverId!!)
                requestParams.put("club_name", circleModel.clubName)
                requestParams.put("user_id", userManager.masterUser!!.serverId)
                // The empty branch means a null or empty list leaves user_list out of the request
                // entirely, rather than sending an empty string.
                if (list == null || list.size == 0) {
                }else{
                    val builder = StringBuilder()
                    // Joins the ids with commas and no trailing comma: ids 3, 7 and 9 give
                    // "3,7,9".
                    for (i in 0..list.size - 1) {
                        builder.append(list.get(i).userId)
                        if (i < list.size - 1) builder.append(",")
                    }
                    requestParams.put("user_list", builder.toString())
                }
                return prepareThread(circleRepository.sendInviteFriend(requestParams))
            }

            fun getSelfCircleRanking(circleId: Long, rankType: Long): Observable<JsonObject> {
                // rankType is forwarded unchanged, along with the master user's server id.
                return prepareThread(circleRepository.selfCircleRanking(circleId, rankType, userManager.masterUser!!.serverId))
            }

            /**
             * A new instance is created for each getCompareRanking call, so its flag, gender, type
             * and circleId are fixed for that request.
             */
            class RankingMapper (private val requestFlag: String, private val gender: Int, private val type: Int, val circleId: Long) : Func1<JsonObject, Quadruple<List<CircleCompareInfo>, Int, Int, Float>> {
                override fun call(t: JsonObject): Quadruple<List<CircleCompareInfo>, Int, Int, Float> {
                    return toRankingResult(t)
                }

                private fun toRankingResult(json: JsonObject): Quadruple<List<CircleCompareInfo>, Int, Int, Float> {
                    val editor = preferenceStore.editConfig()
                    // Reading my.ranking throws if the response lacks "my" or "ranking".
                    val ranking = json.get("my").asJsonObject.get("ranking").asInt
                    var lastRanking = 0
                    // The key is chosen by requestFlag. "score" reads and saves only when gender
                    // equals type; otherwise lastRanking stays 0 and nothing is stored.
                    // "measurement" uses the measure key, and any other flag falls to the
                    // got_kicked key. For example, with circleId 12, flag measurement, a stored 5
                    // and a new ranking 3: lastRanking becomes 5 and self_circle_compare_measure12
                    // is set to 3. An absent key reads as 0, so the first call reports 0.
                    if (requestFlag == "score") {
                        if (gender == type) {
                            lastRanking = preferenceStore.getInt("self_circle_compare_score"+circleId, 0)
                            editor.putInt("self_circle_compare_score"+circleId, ranking)
                            editor.apply()
                        }
                    } else if (requestFlag == "measurement") {
                        lastRanking = preferenceStore.getInt("self_circle_compare_measure"+circleId, 0)
                        editor.putInt("self_circle_compare_measure"+circleId, ranking)
                        editor.apply()
                    } else {
                        lastRanking = preferenceStore.getInt("self_circle_compare_got_kicked"+circleId, 0)
                        editor.putInt("self_circle_compare_got_kicked"+circleId, ranking)
                        editor.apply()
                    }

                    // parseTopList pulls the ranking list out of the same JSON, and
                    // memberGroupTransformer turns it into CircleCompareInfo items.
                    val source = memberGroupTransformer.transform(circleRepository.parseTopList(json))
                    // Result order: the converted list, the current ranking, the previously stored
                    // ranking, and my.value as a Float.
                    return Quadruple<List<CircleCompareInfo>, Int, Int, Float>().apply {
                        list = source
                        // This reads the same my.ranking value that was saved to preferences
                        // above.
                        second = json.get("my").asJsonObject.get("ranking").asInt
                        third = lastRanking
                        fourth = json.get("my").asJsonObject.get("value").asFloat
                    }
                }
            }


        }
