/*
 * Wraps the topic and discovery requests of TopicService in Rx Observables that run on the IO
 * scheduler and deliver on the Android main thread. Calls that only report success go through
 * prepareForStatus, and calls that return data go through prepare or map the response's data. List
 * and discovery loads are cached only when there is no lastUpdateTime and a user is logged in. In
 * that case the network stream is subscribed at once into an ObservableApiCache keyed by the
 * user's serverId, and the cache's observable is returned. Later pages skip the cache.
 */
package com.torravel.health.airhealth.store

import com.google.gson.reflect.TypeToken
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.result.DiscoveryCircleResult
import com.torravel.health.airhealth.result.DiscoveryRecommendResult
import com.torravel.health.base.ApiResult
import com.torravel.health.base.ObservableApiCache
import com.torravel.health.base.QNApi
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.util.getLongFormat
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Date

/**
 * 话题相关接口
 */
object TopicStore:QNApi<TopicService>() {
    /**
     * Supplies the TopicService built from retrofit, which the calls below reach through service.
     */
    override val createService: () -> TopicService = { retrofit.create(TopicService::class.java) }

    /**
     * 置顶,加精,乐享推荐话题
     */
    fun manageTopic(topicId:Long,topFlag:Int?=null,hotFlag:Int?=null,essenceFlag:Int?=null,recommendFlag:Int?=null):Observable<ApiResult.Status> {
        return service.manageTopic(topicId, topFlag, hotFlag, essenceFlag, recommendFlag).prepareForStatus()
    }
    /**
     *
     * @param[viewId] 查看指定用户的话题
     */
    fun topicList(topicClass:String,circleId:Long?=null,viewId:Long?=null,keyword:String?=null,tag:String?=null,lastUpdateTime: java.util.Date?=null,useCache:Boolean=false): Observable<List<TopicModel>>{
        // A null lastUpdateTime means a first load; otherwise it is sent in getLongFormat form.
        val observable=service.topicList(topicClass,circleId,viewId,keyword,tag,lastUpdateTime?.getLongFormat())
                .subscribeOn(Schedulers.io())
                .map { it.data.topicList }

        // The network request starts here, at call time, not when the caller subscribes.
        return if (lastUpdateTime==null&&CurUser.masterUser!=null){//首次加载且有当前用户时走缓存
            // Zero ids and blank strings are left out of the key, so null and 0 share a cache
            // entry. Example: user 7, topicClass "hot" and circleId 3 give
            // "cache_key_topic_list_7_hot_circle_id_3".
            val cacheName=StringBuilder("cache_key_topic_list_${CurUser.masterUser!!.serverId}_")
            cacheName.append(topicClass+"_")
            if(circleId!=null&&circleId!=0L) cacheName.append("circle_id_${circleId}_")
            if(viewId!=null&&viewId!=0L) cacheName.append("user_id_${viewId}_")
            if(keyword!=null&& keyword.isNotBlank()) cacheName.append("keyword_${keyword}_")
            if(tag!=null&& tag.isNotBlank()) cacheName.append("tag_${tag}_")
            // Drops the trailing underscore. One is always present because topicClass is appended
            // with "_".
            cacheName.deleteCharAt(cacheName.length-1)
            ObservableApiCache(cacheName.toString(),object : TypeToken<List<TopicModel>>(){},useCache)
                    .let {
                        observable.subscribe(it.subscriber)
                        it.observable.observeOn(AndroidSchedulers.mainThread())
                    }
        } else {
            observable.observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     *根据方案获取话题列表
     */
    fun topicList(topicPloy:TopicPloy,lastUpdateTime: java.util.Date?=null,useCache:Boolean=false):Observable<List<TopicModel>>{
        // A circleId of 0 falls back to circle?.serverId, and a userId of 0 becomes null, so
        // neither narrows the query.
        return TopicStore.topicList(topicPloy.topicClass,if(topicPloy.circleId!=0L)topicPloy.circleId else topicPloy.circle?.serverId,if(topicPloy.userId!=0L)topicPloy.userId else null,topicPloy.keyWord,topicPloy.tag,lastUpdateTime,useCache)
    }

    /**
     * 查看话题(详细)
     * @param[page] 查看话题时,评论页数,不传默认为1
     */
    fun topicDetail(topicId:Long,showDetail:Boolean=false,page:Int=1):Observable<TopicModel>{
        // The server takes the detail flag as 1 or 0.
        return service.topicDetail(topicId, if (showDetail) 1 else 0, page).prepare()
    }


    /**
     * 点赞相关
     */
    fun doTopicPraise(topicId:Long,isPraise:Boolean):Observable<ApiResult.Status>{
        return service.doTopicPraise(topicId, if (isPraise) 1 else 0).prepareForStatus()
    }
    /**
     * 收藏相关
     */
    fun doTopicCollect(topicId: Long,isCollect: Boolean):Observable<ApiResult.Status>{
        return service.doTopicCollect(topicId, if (isCollect) 1 else 0).prepareForStatus()
    }

    /**
     * 发表话题
     * @param[circleId] 话题所属圈子id,可为空
     * @param[content] 内容
     * @param[imgList] 图片地址列表
     * @param[remindUserList] 提醒谁看的用户id列表
     * @param[dataId] 此话题是从哪个页面发表来的
     */
    fun publishTopic(circleId:Long?=null,content:String="",imgList:List<String>?=null,remindUserList:List<Long>?=null,dataId:Long?=null,topicType:Int?=null):Observable<TopicModel>{
        // Needs a logged-in masterUser; otherwise the !! throws. The lists are sent as
        // comma-joined strings, for example [1,2] becomes "1,2". The returned model gets the
        // requested circleId, or 0.
        return service.publishTopic(circleId, CurUser.masterUser!!.accountName, content, imgList?.joinToString(","),remindUserList?.joinToString(","),dataId,topicType).prepare().doOnNext { it.circleId=circleId?:0 }
    }

    /**
     * Pages here default to 0, while topicDetail's comment page defaults to 1.
     */
    fun praiseUserList(topicId: Long,page: Long=0): Observable<List<TopicUserModel>> {
        return service.praiseUserList(topicId,page).prepare().map {it.list}
    }

    /**
     * 删除话题
     */
    fun doDeleteTopic(topicId:Long): Observable<ApiResult.Status>{
        return service.doDeleteTopic(topicId).prepareForStatus()
    }
    /**
     * 删除评论
     */
    fun doDeleteReply(topicId:Long,replyId:Long): Observable<ApiResult.Status>{
        return service.doDeleteReply(topicId,replyId).prepareForStatus()
    }
    /**
     * 话题举报
     * @param[topicId] 话题id
     */
    fun doReport(topicId: Long): Observable<ApiResult.Status>{
        return service.doReport(topicId).prepareForStatus()
    }

    /**
     * 评论圈话题
     * @param[topicId] 话题id
     * @param[topicReply] 回复实体
     *
     */
    fun doReply(topicId: Long,topicReply:TopicReplyModel,userId:Long):Observable<TopicReplyModel>{
        // Sends the image's enlarge value and the target user's id. On success it changes the
        // caller's topicReply: the local time is set, and the server's id and image list are
        // copied in, so the object shown matches the stored reply.
        return service.doReply(topicId,topicReply.content,userId,topicReply.imageModel?.enlarge,topicReply.groupId,topicReply.toReplyId,topicReply.toUser?.userId).prepare().doOnNext { it->
            val data=it
            topicReply.time= Date()
            topicReply.serverId=data.serverId
            topicReply.imageModelList=data.imageModelList
        }
    }

    /**
     * 最新热门
     */
    fun discoveryRecommend(topicPloy: TopicPloy,lastUpdateTime: java.util.Date?,useCache:Boolean=false):Observable<DiscoveryRecommendResult>{
        // Only topicPloy.tag is sent, yet the cache key holds just the user id, so different tags
        // share one cached result.
        return service.discoverRecommend(topicPloy.tag,lastUpdateTime?.getLongFormat()).subscribeOn(Schedulers.io())
                .map { it.data }
                .let { apiObservable ->
                    if (lastUpdateTime==null&&CurUser.masterUser!=null) {
                        ObservableApiCache("topic_main_${CurUser.masterUser!!.serverId}",DiscoveryRecommendResult::class.java,useCache).let {
                            apiObservable.subscribe(it.subscriber)
                            it.observable.observeOn(AndroidSchedulers.mainThread())
                        }
                    } else { apiObservable.observeOn(AndroidSchedulers.mainThread()) }
                }
    }
    /**
     * 全部圈子
     */
    fun discoveryCircle(lastUpdateTime: java.util.Date?=null,useCache:Boolean=false, page:Int): Observable<DiscoveryCircleResult> {
        // Only page is sent, and the second argument is always 1; lastUpdateTime decides only
        // whether the cache is used.
        return service.discoveryCircle(page,1).subscribeOn(Schedulers.io())
                .map { it.data }
                .let { apiObservable ->
                    if (lastUpdateTime==null&&CurUser.masterUser!=null) {
                        ObservableApiCache("circle_main_${CurUser.masterUser!!.serverId}",DiscoveryCircleResult::class.java,useCache).let {
                            // A non-empty clubList is saved to CircleDb before the result reaches
                            // the cache. An empty list is skipped, so the stored joined circles
                            // are not cleared.
                            apiObservable.doOnNext { t -> if (t.clubList.isNotEmpty()) CircleDb.saveJoinedCircleList(t.clubList) }
                                    .subscribe(it.subscriber)
                            it.observable.observeOn(AndroidSchedulers.mainThread())
                        }
                    } else { apiObservable.observeOn(AndroidSchedulers.mainThread()) }
                }
    }
}
