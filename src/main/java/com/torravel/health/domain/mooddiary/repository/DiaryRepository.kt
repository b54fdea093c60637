/*
 * Wraps the diary network API as RxJava observables. List responses go through DiaryJsonMapper.
 * Add and edit responses write the server-assigned diary id and image ids back onto the caller's
 * MoodDiary, which is then emitted. Delete and share hand the raw JSON response through unchanged.
 */
package com.torravel.health.domain.mooddiary.repository

import com.google.gson.JsonObject
import com.torravel.health.domain.base.http.AjaxParams
import com.torravel.health.domain.base.http.ApiConnection
import com.torravel.health.domain.mooddiary.MoodDiary
import com.torravel.health.domain.mooddiary.mapper.DiaryJsonMapper
import com.torravel.health.domain.mooddiary.net.DiaryApi
import com.torravel.health.domain.mooddiary.net.impl.DiaryApiImpl
import rx.Observable

object DiaryRepository {

    internal var diaryApi:DiaryApi = DiaryApiImpl(ApiConnection.getInstance())

    internal var diaryJsonMapper = DiaryJsonMapper()

    fun getDiaryList(userId:Long):Observable<List<MoodDiary>>{
        // Only the "diaries" array of the response reaches the mapper.
        return diaryApi.getDiaryList(userId).map {
            diaryJsonMapper.transform(it.getAsJsonArray("diaries"))
        }
    }

    fun addDiary(params: AjaxParams, diary: MoodDiary):Observable<MoodDiary>{
        return diaryApi.addDiary(params).map{

            val diaryIdArr = it.getAsJsonArray("diary_ids")
            // Only the first entry of diary_ids is read. An empty array throws here, and inside
            // map that reaches subscribers as onError.
            val diaryIdObj = diaryIdArr.get(0).asJsonObject
            diary.diaryId = diaryIdObj.get("diary_id").asLong

            val imgServerIdArr = diaryIdObj.getAsJsonArray("diary_image_ids")

            // i walks the returned image ids in order and advances only for images whose serverId
            // is still 0. Images with serverIds [5, 0, 0] and ids [11, 12] end as [5, 11, 12].
            // Fewer ids than new images throws.
            var i = 0
            diary.images.forEach{
                if(it.serverId == 0L){
                    it.serverId = imgServerIdArr.get(i).asLong
                    i++
                }
            }

            diary
        }
    }

    fun editDiary(params: AjaxParams, diary: MoodDiary):Observable<MoodDiary>{
        // Parses the response exactly as addDiary does, so images that already carry a server id
        // keep it.
        return diaryApi.editDiary(params).map{

            val diaryIdArr = it.getAsJsonArray("diary_ids")
            val diaryIdObj = diaryIdArr.get(0).asJsonObject
            diary.diaryId = diaryIdObj.get("diary_id").asLong

            val imgServerIdArr = diaryIdObj.getAsJsonArray("diary_image_ids")

            var i = 0
            diary.images.forEach{
                if(it.serverId == 0L){
                    it.serverId = imgServerIdArr.get(i).asLong
                    i++
                }
            }

            diary
        }
    }

    fun deleteDiary(serverId:Long):Observable<JsonObject>{
        return diaryApi.deleteDiary(serverId)
    }

    fun shareDiary(params: AjaxParams):Observable<JsonObject> {
        return diaryApi.shareDiary(params)
    }

}
