/*
 * Resolves a chat id to a ChatUser for display, as an Observable. Group ids are answered from the
 * cache or the class-info endpoint. User ids go through four steps, in this order: the fixed
 * "admin" entry, the local user repository, the cache, then the users endpoint. Cached entries are
 * ChatUser objects serialized by the shared Gson instance. They are stored under
 * key_cache_chat_info_prefix plus the chat id, and only a server user lookup writes them.
 */
package com.torravel.health.chat.store

import com.google.gson.Gson
import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.base.prepareThread
import com.torravel.health.domain.base.http.ApiConnection
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl
import com.torravel.health.system.model.ChatUser
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

object ChatStore: QNApi<ChatStore.ChatApi>(){
    /**
     * The cache read and the cache write both build their key from this prefix, so changing it
     * leaves existing entries unreachable.
     */
    const val key_cache_chat_info_prefix = "key_cache_chat_info_"
    val userRepository = UserRepositoryImpl()
    override val createService: () -> ChatApi = { retrofit.create(ChatApi::class.java) }

    data class GetUserInfoWithChatIdResult(val users_info:List<ChatUserResult>)
    data class ChatUserResult(val user_id:Long, val avatar:String,
                              val account_name:String, val role_type:Int,
                              val gender:Int, val remark:String, val class_remark:String)

    //class_code String
    data class ClassGroupChatInfoResult(val class_code:String, val class_avatar:String, val class_name:String)
    data class ChatClassInfoWithChatIdResult(val class_info_ary:List<ClassGroupChatInfoResult>)

    private val cache = ApiConnection.getInstance().getaCache()
    val gson = Gson()

    /**
     * Each endpoint takes a vararg of ids, and Retrofit sends them as repeated query parameters.
     * The callers below pass one id.
     */
    interface ChatApi{
        @GET("users/get_users_info.json")
        fun getUserInfo(@Query("username_im") vararg chatIds: String): Observable<ApiResult<GetUserInfoWithChatIdResult>>

        @GET("classes/get_class_base_info.json")
        fun getGroupChatInfo(@Query("class_group_code") vararg classGroupCode: String): Observable<ApiResult<ChatClassInfoWithChatIdResult>>
    }

    /**
     * Returns the first source that yields a result. When userCache is false, only the cache is
     * skipped; the local repository and the admin case still apply.
     */
    public fun getChatUserInfo(chatId: String, isGroup:Boolean = false, userCache:Boolean = true):Observable<ChatUser> {
        if (isGroup) {
            if (userCache) {
                val resultCache = getUserInfoWithCache(chatId)
                if (resultCache != null) {
                    return resultCache
                }
            }
            return service.getGroupChatInfo(chatId).prepare().map { result ->
                val info = ChatUser()
                // Only the first class entry is used. An empty list makes the [0] index throw
                // inside map, which RxJava delivers to subscribers as an error.
                val chatInfo = result.class_info_ary[0]
                info.chatId = chatId
                info.isGroup = true
                info.avatar = chatInfo.class_avatar
                info.name = chatInfo.class_name
                info
            }
        }else {
            // The "admin" id never reaches the repository, cache or server. It gets a fixed name
            // and roleType -1.
            if(chatId == "admin"){
                val info = ChatUser()
                info.name = "轻牛"
                info.chatId  = chatId
                info.roleType = -1
                return Observable.just(info).prepareThread()
            }

            //先从本地中获取数据,本地中没有再从服务器中获取数据
            val user = userRepository.getLocalUserByChatId(chatId)
            if(user != null){
                val info = ChatUser()
                info.userId = user.serverId
                info.avatar = user.avatar
                // A non-empty alias wins over accountName. The local path leaves roleType unset.
                info.name = if(StringUtils.isNotEmpty(user.alias)) user.alias else user.accountName
                info.chatId = user.chatId
                info.gender = user.gender.toInt()
                return Observable.just(info).prepareThread()
            }

            if (userCache) {
                val resultCache = getUserInfoWithCache(chatId)
                if (resultCache != null) {
                    return resultCache
                }
            }
            return service.getUserInfo(chatId).prepare().map { result ->
                val chatInfo = result.users_info[0]
                val info = ChatUser()
                info.userId = chatInfo.user_id
                info.avatar = chatInfo.avatar
                info.name = chatInfo.account_name
                info.gender = chatInfo.gender
                info.roleType = chatInfo.role_type
                info.chatId = chatId
                // Only this server user path fills the cache, with a lifetime argument of 60*60 =
                // 3600.
                val chatJson = gson.toJson(info)
                cache.put(key_cache_chat_info_prefix+chatId, chatJson, 60*60)
                info
            }
        }
    }

    /**
     * Returns null when no entry exists for the key, so the caller falls through to the server.
     */
    private fun getUserInfoWithCache(chatId:String): Observable<ChatUser>? {
        val chatJson = cache.getAsString(key_cache_chat_info_prefix+chatId)
        if(chatJson != null){
            val chatUser = gson.fromJson(chatJson, ChatUser::class.java)
            return Observable.just(chatUser).prepareThread()
        }
        return null
    }

}
